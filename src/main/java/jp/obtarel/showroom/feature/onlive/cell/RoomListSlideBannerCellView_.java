package jp.obtarel.showroom.feature.onlive.cell;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jp.obtarel.showroom.R;

import viewinject.ViewBinder;
import viewinject.ViewFinder;
import viewinject.SuppressionScope;

/**
 * There is no create factory here. The layout and RecyclerView exist only after onFinishInflate
 * runs.
 */
public final class RoomListSlideBannerCellView_
    extends RoomListSlideBannerCellView
    implements ViewFinder, ViewBinder
{

    private boolean inflated = false;
    private final SuppressionScope binder = new SuppressionScope();

    public RoomListSlideBannerCellView_(Context context) {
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
        this.recyclerView = ((RecyclerView) finder.findChildView(R.id.recycler_view));
        // Must follow the lookup, because it configures recyclerView. The adapter is attached
        // before any setup call.
        setupRecyclerView();
    }

    @Override
    public void onFinishInflate() {
        // Inflation and binding happen once, even if onFinishInflate is called again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.live_list_slide_banner, this);
            binder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
