/*
 * Inflates the share-dialog layout into this view once, finds the progress bar, list and dividers
 * and stores them in the base fields, and moves setupListView onto the UI thread. create builds
 * the view from code and calls onFinishInflate by hand, because that callback only comes by itself
 * when a view is inflated from XML.
 */
package jp.obtarel.showroom.common.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareDialogView_ extends ShareDialogView implements HasViews, OnViewChangedListener {
    /**
     * Stops the child layout from being inflated twice, for example once by create and again by
     * the framework.
     */
    public boolean inflated = false;
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public ShareDialogView_(Context context) {
        super(context);
        initAnnotations();
    }

    @Override
    public void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            LinearLayout.inflate(getContext(), R.layout.view_share_dialog, this);
            // Notifying after inflation runs onViewChanged, which fills the view fields that
            // setupListView needs.
            this.viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static ShareDialogView create(Context context) {
        ShareDialogView_ view = new ShareDialogView_(context);
        view.onFinishInflate();
        return view;
    }

    public final void initAnnotations() {
        // Installs this view's notifier just long enough to register the view as its listener,
        // then restores the previous global notifier. Every constructor calls this.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews viewChangedListener) {
        this.progressBar = (ProgressBar) viewChangedListener.internalFindViewById(R.id.loading_indicator);
        this.listView = (ListView) viewChangedListener.internalFindViewById(R.id.list_view);
        this.topDivider = viewChangedListener.internalFindViewById(R.id.top_divider);
        this.bottomDivider = viewChangedListener.internalFindViewById(R.id.bottom_divider);
    }

    @Override
    public void setupListView(final ListAdapter listAdapter, final AdapterView.OnItemClickListener onItemClickListener) {
        // Hands the work to the UI thread executor with no delay, so callers on any thread may use
        // this; the list may be set up after this method returns.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Calls the base method directly; calling the overridden setupListView here would
                // post the task again without end.
                ShareDialogView_.super.setupListView(listAdapter, onItemClickListener);
            }
        }, 0L);
    }

    public ShareDialogView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAnnotations();
    }

    public ShareDialogView_(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initAnnotations();
    }
}
