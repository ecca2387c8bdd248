/*
 * Inflates the live_list_slide_banner layout into the slide banner cell, binds its RecyclerView
 * and then runs setupRecyclerView, all once. Registration in the constructor ties onViewChanged to
 * this view's notifier, and onFinishInflate fires it after inflating. The list is configured only
 * when onFinishInflate runs.
 */
package jp.obtarel.showroom.feature.onlive.cell;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomListSlideBannerCellView_
    extends RoomListSlideBannerCellView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    public RoomListSlideBannerCellView_(Context context) {
        super(context);
        injectDependencies();
    }

    private void injectDependencies() {
        // The previous notifier is restored right after registering, so only this.binder holds
        // this listener.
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
        this.recyclerView = ((RecyclerView) finder.internalFindViewById(R.id.recycler_view));
        // Runs here because the layout manager, scroll listener and adapter all need the
        // RecyclerView just found.
        setupRecyclerView();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.live_list_slide_banner, this);
            binder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
