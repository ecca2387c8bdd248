/*
 * Builds one row of the voting result list in code. create constructs the view with its context
 * and item, then calls onFinishInflate itself, which inflates the row layout into this view and
 * fires injectHelper. That triggers onViewChanged, which looks up the gift icon, rate gauge and
 * rate text and calls refresh. The inflated flag keeps the layout from being inflated twice if
 * onFinishInflate runs again.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.VotingResultItem;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VotingResultListItem_
    extends VotingResultListItem
    implements HasViews, OnViewChangedListener
{

    public boolean inflated = false;
    public final OnViewChangedNotifier injectHelper = new OnViewChangedNotifier();

    public VotingResultListItem_(Context context, VotingResultItem item) {
        super(context, item);
        injectDependencies();
    }

    public static VotingResultListItem create(Context context, VotingResultItem item) {
        VotingResultListItem_ instance = new VotingResultListItem_(context, item);
        // Needed because a view constructed in code never receives onFinishInflate from the
        // framework, so without this call the row would stay empty.
        instance.onFinishInflate();
        return instance;
    }

    private void injectDependencies() {
        // injectHelper is current only while this listener is registered; the previous notifier is
        // restored at once.
        OnViewChangedNotifier oldContext = OnViewChangedNotifier.replaceNotifier(injectHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(oldContext);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own children, which exist only after onFinishInflate has inflated
        // the layout.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews viewfinder) {
        giftImage = ((GiftImageView) viewfinder.internalFindViewById(R.id.gift_icon));
        progressBar = ((ProgressBar) viewfinder.internalFindViewById(R.id.rate_gauge));
        rateText = ((TextView) viewfinder.internalFindViewById(R.id.rate_text));
        refresh();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // Static View.inflate with this as root adds the layout's children directly to this
            // view.
            inflate(getContext(), R.layout.voting_result_list_item, this);
            injectHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
