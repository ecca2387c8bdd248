package jp.obtarel.showroom.feature.onlive.cell;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import viewinject.ViewBinder;
import viewinject.ViewFinder;
import viewinject.SuppressionScope;

public final class RoomListNoticeCellView_
    extends RoomListNoticeCellView
    implements ViewFinder, ViewBinder
{

    private boolean inflated = false;
    private final SuppressionScope binder = new SuppressionScope();

    /**
     * A view built in code gets no inflation callback, so onFinishInflate is called here to
     * inflate the layout and bind views.
     */
    public static RoomListNoticeCellView create(Context context) {
        RoomListNoticeCellView_ instance = new RoomListNoticeCellView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public RoomListNoticeCellView_(Context context) {
        super(context);
        injectDependencies();
    }

    private void injectDependencies() {
        // Registers under this view's own scope, then restores the previous scope for the caller.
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
        this.messageView = ((TextView) finder.findChildView(R.id.label_text));
    }

    @Override
    public void onFinishInflate() {
        // Inflation and binding happen once, even if onFinishInflate runs again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.live_list_notice, this);
            binder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
