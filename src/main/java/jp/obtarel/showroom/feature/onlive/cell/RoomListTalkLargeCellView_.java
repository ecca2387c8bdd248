package jp.obtarel.showroom.feature.onlive.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import viewinject.ViewBinder;
import viewinject.ViewFinder;
import viewinject.SuppressionScope;

/**
 * There is no create factory. Views and offsets exist only after onFinishInflate runs.
 */
public final class RoomListTalkLargeCellView_
    extends RoomListTalkLargeCellView
    implements ViewFinder, ViewBinder
{

    private boolean inflated = false;
    private final SuppressionScope binder = new SuppressionScope();

    public RoomListTalkLargeCellView_(Context context) {
        super(context);
        injectDependencies();
    }

    private void injectDependencies() {
        // Registers under this view's own scope, then restores the previous one.
        SuppressionScope binder = SuppressionScope.replace(this.binder);
        SuppressionScope.register(this);
        SuppressionScope.replace(binder);
    }

    @Override
    public <T extends View> T findChildView(int viewId) {
        return ((T) findViewById(viewId));
    }

    @Override
    public void onViewChanged(ViewFinder finder) {
        this.roomImage = ((ImageView) finder.findChildView(R.id.room_image));
        this.mainName = ((TextView) finder.findChildView(R.id.main_name));
        this.subName = ((TextView) finder.findChildView(R.id.sub_name));
        this.followButton = ((ImageButton) finder.findChildView(R.id.follow_button));
        this.officialIcon = ((ImageView) finder.findChildView(R.id.official_icon));
        // The card is looked up only to attach the click. No field keeps it.
        View view_card = (View) finder.findChildView(R.id.card);
        if (view_card!= null) {
            view_card.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    RoomListTalkLargeCellView_.this.postSelection();
                }
            });
        }
        // The follow button is wired only if the layout contains it.
        View view_followButton = this.followButton;
        if (view_followButton!= null) {
            view_followButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    RoomListTalkLargeCellView_.this.onFollowClick();
                }
            });
        }
        // Runs after the lookups and, because of the inflated guard, only once per view, so the
        // offsets are never applied twice.
        applyOffsets();
    }

    @Override
    public void onFinishInflate() {
        // Inflation, lookups and offsets happen once, even if onFinishInflate is called again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.room_list_room_large, this);
            binder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
