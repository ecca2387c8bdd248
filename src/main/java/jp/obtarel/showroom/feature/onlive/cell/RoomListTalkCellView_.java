/*
 * Inflates the room_list_room layout into the talk cell, then binds its child views and click
 * handling once and disables the card's corner-overlap padding. The constructor registers this
 * view with its own OnViewChangedNotifier. onFinishInflate inflates the layout and notifies that
 * notifier, which runs onViewChanged. The static create method runs onFinishInflate itself for
 * instances built in code.
 */
package jp.obtarel.showroom.feature.onlive.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomListTalkCellView_
    extends RoomListTalkCellView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    public static RoomListTalkCellView create(Context context) {
        RoomListTalkCellView_ instance = new RoomListTalkCellView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public RoomListTalkCellView_(Context context) {
        super(context);
        injectDependencies();
    }

    private void injectDependencies() {
        // Registration goes to this.binder only while it is the current notifier; the previous one
        // is put back afterward.
        OnViewChangedNotifier binder = OnViewChangedNotifier.replaceNotifier(this.binder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(binder);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        // The cast to T is unchecked, so a wrong view type shows up as ClassCastException where
        // the result is used.
        return ((T) findViewById(viewId));
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.card = ((CardView) finder.internalFindViewById(R.id.card));
        this.roomImage = ((ImageView) finder.internalFindViewById(R.id.room_image));
        this.labelView = finder.internalFindViewById(R.id.label);
        this.labelIcon = ((ImageView) finder.internalFindViewById(R.id.label_icon));
        this.labelText = ((TextView) finder.internalFindViewById(R.id.label_text));
        this.mainName = ((TextView) finder.internalFindViewById(R.id.main_name));
        this.subName = ((TextView) finder.internalFindViewById(R.id.sub_name));
        this.playingOverlay = finder.internalFindViewById(R.id.playingOverlay);
        this.barTextBackground = finder.internalFindViewById(R.id.bar_text_bg);
        this.officialIcon = ((ImageView) finder.internalFindViewById(R.id.official_icon));
        this.startTime = ((TextView) finder.internalFindViewById(R.id.start_time));
        // A click on the card posts the selection event; a layout without the card view gets no
        // click handling.
        View view_card = this.card;
        if (view_card!= null) {
            view_card.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    RoomListTalkCellView_.this.postSelection();
                }
            });
        }
        // Runs last so the card field is already assigned.
        setupCard();
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a second onFinishInflate from inflating the layout again and duplicating
        // children.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.room_list_room, this);
            binder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
