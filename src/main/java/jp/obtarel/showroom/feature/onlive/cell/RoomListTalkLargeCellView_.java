/*
 * Inflates the room_list_room_large layout into the large talk cell, binds its views, wires the
 * card and follow button clicks and applies the cell offsets, all once. The constructor registers
 * this view with its own OnViewChangedNotifier. onFinishInflate inflates the layout and notifies
 * that notifier, which runs onViewChanged. Nothing is bound until onFinishInflate runs.
 */
package jp.obtarel.showroom.feature.onlive.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomListTalkLargeCellView_
    extends RoomListTalkLargeCellView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    public RoomListTalkLargeCellView_(Context context) {
        super(context);
        injectDependencies();
    }

    private void injectDependencies() {
        // Only this.binder receives the registration; the prior notifier is restored right after.
        OnViewChangedNotifier binder = OnViewChangedNotifier.replaceNotifier(this.binder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(binder);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return ((T) findViewById(viewId));
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.roomImage = ((ImageView) finder.internalFindViewById(R.id.room_image));
        this.mainName = ((TextView) finder.internalFindViewById(R.id.main_name));
        this.subName = ((TextView) finder.internalFindViewById(R.id.sub_name));
        this.followButton = ((ImageButton) finder.internalFindViewById(R.id.follow_button));
        this.officialIcon = ((ImageView) finder.internalFindViewById(R.id.official_icon));
        // The card is looked up only to attach the click that posts the selection and is not kept
        // in a field. Each click handler is skipped when the layout lacks its view.
        View view_card = (View) finder.internalFindViewById(R.id.card);
        if (view_card!= null) {
            view_card.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    RoomListTalkLargeCellView_.this.postSelection();
                }
            });
        }
        View view_followButton = this.followButton;
        if (view_followButton!= null) {
            view_followButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    RoomListTalkLargeCellView_.this.onFollowClick();
                }
            });
        }
        // Applied exactly once, because the inflated flag stops onViewChanged from running again.
        applyOffsets();
    }

    @Override
    public void onFinishInflate() {
        // Without the flag, a repeated onFinishInflate would inflate the layout a second time.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.room_list_room_large, this);
            binder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
