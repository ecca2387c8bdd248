/*
 * Lists the regions held by the app and lets the user switch between them. afterViews fills the
 * list and remembers the region flagged as current. A click on a different row opens a
 * non-cancelable RegionChangingDialogFragment, animating from the current flag to the new one,
 * while the region change request runs. On success, the new region list and the availability flag
 * are stored and a RegionChangedEvent is posted. The dialog is dismissed and the check marks are
 * moved only once its animation is satisfied; on error, the dialog is dismissed and a toast is
 * shown.
 */
package jp.obtarel.showroom.feature.region;

import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.BaseFragment;
import jp.obtarel.showroom.base.SimpleListAdapter;
import jp.obtarel.showroom.feature.navigation.SRWebViewFragment;
import jp.obtarel.showroom.net.JsonNetworkClient;
import jp.obtarel.showroom.net.NetworkException;
import jp.obtarel.showroom.net.OnJsonResponseHandler;
import jp.obtarel.showroom.net.value.ErrorResponse;
import jp.obtarel.showroom.net.value.Region;
import jp.obtarel.showroom.net.value.RegionsResponse;
import jp.obtarel.showroom.pref.RegionPref_;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.UiUtil;

public class RegionSelectFragment extends BaseFragment {

    /**
     * app, regionPref, jsonNetworkClient, toolbar and listView are not assigned in this class;
     * RegionSelectFragment_ fills them in before afterViews runs.
     */
    protected App app;

    protected RegionPref_ regionPref;

    protected JsonNetworkClient jsonNetworkClient;

    protected Toolbar toolbar;
    protected ListView listView;
    private RegionListAdapter adapter;

    /**
     * Replaced only after a switch succeeds and the dialog animation is satisfied.
     */
    Region currentRegion;

    class RegionListAdapter extends SimpleListAdapter<Region> {

        public RegionListAdapter(Context context, List arrayList) {
            super(context, arrayList);
        }

        @Override
        protected long getItemIdFromItem(Region r) { return r.name.hashCode(); }
        @Override
        public View newView(Context C, Region r, ViewGroup VG) { return RegionItemView_.build(C); }

        @Override
        public void bindView(View v, Context C, Region r) {
            RegionItemView riv = (RegionItemView) v;
            riv.bind(r);
        }
    }

    protected void afterViews() {
        setupToolBar(toolbar);

        // リストビューを設定
        List<Region> regionList = app.getRegionList();
        adapter = new RegionListAdapter(getActivity(), regionList);
        listView.setAdapter(adapter);


        // カレントのリージョンを探す
        for (Region r : regionList) {
            // Only the first region with is_current set is kept. If none is set, currentRegion
            // keeps its earlier value.
            if (r.is_current) {
                currentRegion = r;
                break;
            }
        }
    }

    protected void listViewItemClicked(final int position) {
        final Region item = (Region) adapter.getItem(position);
        // A click on the region that is already current does nothing; the comparison uses
        // Region.equals.
        if (!currentRegion.equals(item)) {
            final RegionChangingDialogFragment fragment = RegionChangingDialogFragment_.builder()
                    .fromFlagUrl(currentRegion.flag_image_url)
                    .toFlagUrl(item.flag_image_url)
                    .build();
            // Because the dialog is not cancelable, it stays up until one of the callbacks below
            // dismisses it.
            fragment.setCancelable(false);
            fragment.show(getFragmentManager(), "RegionChangingDialogFragment");

            jsonNetworkClient.setRegion(item, new OnJsonResponseHandler<RegionsResponse>() {
                @Override
                public void onSuccess(final RegionsResponse response) {
                    // The new region is stored and announced as soon as the response arrives,
                    // without waiting for the animation. Only the dismissal, the currentRegion
                    // update and the check marks wait for it.
                    regionPref.isRegionSelectAvailable().put(response.is_opened_region_select);
                    app.setRegionList(response.regions);
                    app.post(new SRWebViewFragment.RegionChangedEvent());

                    fragment.waitForAnimation(new RegionChangingDialogFragment.AnimationSatisfiedCallback() {
                        @Override
                        public void onAnimationSatisfied() {
                            fragment.dismiss();
                            // currentRegion changes only here, so a failed or invalid request
                            // keeps the old region and leaves the check marks as they were.
                            currentRegion = item;
                            changeCheckedItem(position);
                        }
                    });
                }

                @Override
                public void onInvalid(ErrorResponse errorResponse) {
                    // Errors are logged, and only a generic error title is shown to the user.
                    Logger.errorf(errorResponse.errorMessage());
                    fragment.dismiss();
                    UiUtil.showToast(App_.getInstance().getApplicationContext(), getString(R.string.error_unknown_title));
                }

                @Override
                public void onFailure(NetworkException e) {
                    Logger.errorf(e);
                    fragment.dismiss();
                    UiUtil.showToast(App_.getInstance().getApplicationContext(), getString(R.string.error_unknown_title));
                }
            });
        }
    }

    final void changeCheckedItem(int position) {
        // Only rows currently attached as children are touched. The child showing adapter position
        // position is checked and every other child is unchecked.
        final int lastViewPosition = listView.getChildCount();
        for (int i = 0; i < lastViewPosition; i++) {
            final RegionItemView itemView = (RegionItemView) listView.getChildAt(i);

            // Example: with first visible position 10, child index 3 shows adapter position 13.
            // Clicking position 13 therefore checks that child and unchecks every other attached
            // row.
            if (position == listView.getFirstVisiblePosition() + i) {
                itemView.setChecked(true);
            } else {
                itemView.setChecked(false);
            }
        }
    }
}
