/*
 * Inflates the live_list_notice layout into the notice cell and binds its text view once. The
 * constructor registers this view with its own OnViewChangedNotifier. onFinishInflate then
 * inflates the layout and notifies that notifier, which runs onViewChanged to look up messageView.
 */
package jp.obtarel.showroom.feature.onlive.cell;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomListNoticeCellView_
    extends RoomListNoticeCellView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    /**
     * Calls onFinishInflate directly so an instance built in code has its layout and view binding
     * before it is returned.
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
        // Swaps in this view's notifier only while registering, then restores the previous one, so
        // the registration lands on this.binder alone.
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
        this.messageView = ((TextView) finder.internalFindViewById(R.id.label_text));
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation and binding happen once even if onFinishInflate runs again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.live_list_notice, this);
            binder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
