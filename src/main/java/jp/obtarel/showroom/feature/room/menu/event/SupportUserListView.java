/*
 * Lists supporters for an event in one of two modes: a contribution ranking or a list of support
 * users. Each is fetched from the room API for a chosen period and shown with the user's own point
 * total above it. setup records the event, mode and period. load then calls the endpoint for the
 * current mode, and the success callback replaces the list contents with one item view per user.
 * Nothing is fetched at construction, so a caller starts the first load through refresh or reload
 * once the views are bound.
 */
package jp.obtarel.showroom.feature.room.menu.event;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.ContributionRanking;
import jp.obtarel.showroom.data.source.remote.net.value.RankingUser;
import jp.obtarel.showroom.data.source.remote.net.value.SupportUser;
import jp.obtarel.showroom.data.source.remote.net.value.VelbeFen;

import app.core.shared.AppContainer;
import app.core.shared.data.source.remote.api.ApiCallback;
import app.core.shared.data.source.remote.api.RoomPresenter;
import app.core.shared.data.source.remote.api.RoomPresenterFactory;
import app.core.shared.ui.room.event.tab.Refreshable;
import app.core.shared.util.StringUtil;

import retrofit2.Call;
import retrofit2.Response;

public class SupportUserListView extends FrameLayout implements Refreshable {

    public TextView updateTermView;
    public TextView yourPointView;
    public LinearLayout userList;
    public App app = AppContainer.getApp();
    public RoomPresenter apiService;

    public int eventId;

    public int contributionPeriod;
    public int supportPeriod;
    public boolean isContributionRanking = false;

        /**
         * Throws AssertionError unless the context is an Activity.
         */
        public SupportUserListView(Context context, int eventId, boolean isContributionRanking, int period) {
            super(context);
            apiService = RoomPresenterFactory.getInstance();
            if (!(context instanceof Activity)) {
                throw new AssertionError(getClass().getSimpleName() + " require Activity as context");
            }
            setup(eventId, isContributionRanking, period);
        }

    /**
     * Clearing the list first also removes any progress bar that load placed at the top.
     */
    private void setContributionRanking(ContributionRanking ranking) {
        userList.removeAllViews();
        yourPointView.setText(StringUtil.getString(R.string.L_YOUR_SUPPORT_POINT_X_PT, ranking.my_point));
        for (RankingUser user : ranking.ranking) {
            userList.addView(SupportUserListItemView_.build(getContext(), user));
        }
    }

    private void setVelbeFen(VelbeFen velbeFen) {
        userList.removeAllViews();
        yourPointView.setText(StringUtil.getString(R.string.L_YOUR_SUPPORT_POINT_X_PT, velbeFen.my_point));
        for (SupportUser user : velbeFen.support_users) {
            userList.addView(SupportUserListItemView_.build(getContext(), user));
        }
    }

    @Override
    public void refresh() {
        load(true);
    }

    /**
     * Only contribution mode shows the update interval from the app config; the line is hidden
     * otherwise.
     */
    public void updateTermText() {
        if (isContributionRanking) {
            updateTermView.setText(StringUtil.getString(R.string.L_X_UPDATE_INTERVAL, app.getConfig().ranking_update_interval));
        }
        updateTermView.setVisibility(isContributionRanking ? VISIBLE : GONE);
    }

    // the period applies to the contribution ranking or to the support users, depending on the mode
    public final void setup(int eventId, boolean isContributionRanking, int period) {
        this.eventId = eventId;
        this.isContributionRanking = isContributionRanking;
        if (isContributionRanking) {
            // The period for the other mode keeps whatever value an earlier setup gave it, 0 by
            // default.
            contributionPeriod = period;
        } else {
            supportPeriod = period;
        }
    }

    /**
     * Unlike refresh, reload shows no progress bar while the request runs.
     */
    public void reload(int eventId, boolean isContributionRanking, int period) {
        setup(eventId, isContributionRanking, period);
        load(false);
    }

    public void load(boolean progress) {
        if (progress) {
            // The spinner goes at index 0 and stays until a success callback clears the list.
            userList.addView(new ProgressBar(getContext()), 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (isContributionRanking) {
            // Contribution mode queries the ranking endpoint with contributionPeriod; the other
            // branch queries support users with supportPeriod.
            apiService.getApi().getZenneLioRanking(eventId, contributionPeriod).enqueue(new ApiCallback<ContributionRanking>(null) {
                @Override
                public void onSuccess(Call<ContributionRanking> call, Response<ContributionRanking> response) {
                    setContributionRanking(response.body());

                }

            });
        } else {
            apiService.getApi().getVelbeFen(eventId, supportPeriod).enqueue(new ApiCallback<VelbeFen>(){
                @Override
                public void onSuccess(Call<VelbeFen> call, Response<VelbeFen> response) {
                    setVelbeFen(response.body());
                }
            });
        }
    }

}
