package jp.obtarel.showroom.feature.onlive.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import jp.obtarel.showroom.R;

import viewinject.ViewFinder;
import viewinject.SuppressionScope;

public final class RoomListTalkCellView_
    extends RoomListTalkCellView
    implements ViewFinder, viewinject.ViewBinder
{

    private boolean inflated = false;
    private final SuppressionScope binder = new SuppressionScope();

    /**
     * A view built in code gets no inflation callback, so onFinishInflate is called here to
     * inflate the layout and bind views.
     */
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
        this.card = ((CardView) finder.findChildView(R.id.card));
        this.roomImage = ((ImageView) finder.findChildView(R.id.room_image));
        this.labelView = finder.findChildView(R.id.label);
        this.labelIcon = ((ImageView) finder.findChildView(R.id.label_icon));
        this.labelText = ((TextView) finder.findChildView(R.id.label_text));
        this.mainName = ((TextView) finder.findChildView(R.id.main_name));
        this.subName = ((TextView) finder.findChildView(R.id.sub_name));
        this.playingOverlay = finder.findChildView(R.id.playingOverlay);
        this.barTextBackground = finder.findChildView(R.id.bar_text_bg);
        this.officialIcon = ((ImageView) finder.findChildView(R.id.official_icon));
        this.startTime = ((TextView) finder.findChildView(R.id.start_time));
        // A click is wired only if the layout contains the card. Tapping it posts the currently
        // bound talk.
        View view_card = this.card;
        if (view_card!= null) {
            view_card.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    RoomListTalkCellView_.this.postSelection();
                }
            });
        }
        // Must run after the lookups, because setupCard dereferences card.
        setupCard();
    }

    @Override
    public void onFinishInflate() {
        // Inflation, lookups and the click wiring happen once, even if onFinishInflate runs again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.room_list_room, this);
            binder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
