/*
 * Renders an event's status panel in one of two fixed modes chosen at construction: ranking (rank,
 * points, gap to the next rank, update interval) or quest level. The level mode shows the support
 * gauge drawn as a circular arc, the points still needed, the next level and a quest list. Field
 * views are bound by the subclass, which then calls refresh. Later, setEvent swaps the event and
 * renders again, and the same render fills or hides the blocks each time, so repeated calls leave
 * a consistent state.
 */
package jp.obtarel.showroom.feature.room.menu.event;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.Event;
import jp.obtarel.showroom.data.source.remote.net.value.QuestState;
import jp.obtarel.showroom.data.source.remote.net.value.Ranking;
import jp.obtarel.showroom.data.source.remote.net.value.Support;
import jp.obtarel.showroom.feature.room.ShowRoomActivity;
import jp.obtarel.showroom.pref.Pref;

import core.base.app.AppContainer;
import core.base.app.util.GaugeBitmaps;
import core.base.app.util.StringResources;
import core.base.app.util.WebViewHelper;

public class EventStateTabView extends FrameLayout {

	/**
	 * Fixed for the life of the view; render reads it to choose the ranking or the level layout.
	 */
	public int tabIndex;
	public Event event;
	public FragmentManager fragmentManager;

	public LinearLayout rootLayout;

	public TextView stateLabel;
	public TextView stateValue;

	public TextView eventDescription;
	public LinearLayout eventDescriptionBlock;

	public LinearLayout targetPointBlock;

	public TextView totalPointText;
	public LinearLayout totalPointBlock;

	public TextView nextStateText;
	public TextView nextStateLabel;
	public RelativeLayout nextStateLabels;

	public TextView targetPointRemainText;
	public TextView updateIntervalText;
	public TextView targetPointRemainLabel;

	public ImageView circleGauge;

	public TextView targetPointText;
	public TextView supportDescription;
	public LinearLayout supportGaugeBlock;

	public RelativeLayout levelSupportUserBlock;

	public QuestListView questListView = null;

	/**
	 * Taken from AppContainer so render can read the ranking update interval from the app config.
	 */
	public App app;

	public EventStateTabView(final Context context, final int tabIndex, final Event event,
			FragmentManager fragmentManager) {
		super(context);
		app = AppContainer.getApp();
		Pref pref = app.pref;

		this.tabIndex = tabIndex;
		this.event = event;
		this.fragmentManager = fragmentManager;
	}

	public void refresh() {
		render();
	}

	/**
	 * Only meaningful in level mode, where event.quest is read for the contributor list URL.
	 */
	public void openContributorList(){
		((ShowRoomActivity) getContext()).openUrlWithManager(event.quest.contributor_list_url, fragmentManager);
	}

	// tabIndex 0 はランキング、1 はレベルの状態を表示する
	public void render() {
		int pointForSupport = 0;
		switch (tabIndex) {
		case 0:
			// Dereferenced without a null check; the cell adds the ranking tab for type 1 events
			// only when ranking is non-null.
			Ranking ranking = event.ranking;
			stateLabel.setText(StringResources.getString(R.string.L_CURRENT_RANK));
			stateValue.setText(StringResources.getString(R.string.L_RANK_X, ranking.rank));

			totalPointBlock.setVisibility(View.VISIBLE);
			totalPointText.setText(WebViewHelper.formatPoint(ranking.point));
			if (ranking.text != null && !ranking.text.isEmpty()) {
				eventDescription.setText(ranking.text);
				eventDescriptionBlock.setVisibility(View.VISIBLE);
			} else
			{
				eventDescriptionBlock.setVisibility(View.GONE);
			}

			// First place has no higher rank, so the gauge uses the first-place image, repeats the
			// current rank where the next rank would go, and hides the "next" label.
			if (ranking.rank == 1){
				circleGauge.setImageResource(R.drawable.event_rank_gauge_1st);
				nextStateText.setText(StringResources.getString(R.string.L_RANK_X, ranking.rank));
				nextStateLabel.setVisibility(View.GONE);
			}
			else{
				circleGauge.setImageResource(R.drawable.event_rank_gauge);
				nextStateLabel.setVisibility(View.VISIBLE);
				nextStateText.setText(StringResources.getString(R.string.L_RANK_X, ranking.next_rank));
			}
			nextStateLabels.setVisibility(View.VISIBLE);

			targetPointRemainLabel.setText(StringResources.getString(R.string.L_TO_RANK_X, ranking.next_rank));
			targetPointRemainText.setText(StringResources.getString(R.string.L_X_POINT,ranking.gap));

			updateIntervalText.setVisibility(View.VISIBLE);
			updateIntervalText.setText(StringResources.getString(R.string.L_X_UPDATE_INTERVAL, app.getConfig().ranking_update_interval));
			// These two blocks belong to the level layout and are hidden in ranking mode.
			targetPointBlock.setVisibility(View.GONE);
			levelSupportUserBlock.setVisibility(View.GONE);
			supportGaugeBlock.setVisibility(View.VISIBLE);

			break;
		case 1:
			// Dereferenced without a null check, as in ranking mode.
			QuestState quest = event.quest;

			stateLabel.setText(StringResources.getString(R.string.L_CURRENT_LEVEL));
			stateValue.setText(StringResources.getString(R.string.L_LV_X2,quest.quest_level));

			Support support = quest.support;
			if (quest.text != null && !quest.text.isEmpty()) {
				eventDescription.setText(quest.text);
				eventDescriptionBlock.setVisibility(View.VISIBLE);
			} else {
				eventDescriptionBlock.setVisibility(View.GONE);
			}
			// Without a support, the gauge and total points are hidden and pointForSupport stays 0
			// for the quest list.
			if (support == null) {
				supportGaugeBlock.setVisibility(View.GONE);
				totalPointBlock.setVisibility(View.GONE);
			} else {
				supportGaugeBlock.setVisibility(View.VISIBLE);

				Drawable g = getResources().getDrawable(R.drawable.event_gauge);

				Drawable colorGauge = getResources().getDrawable(R.drawable.circle_primary_dark);

				int gaugeSizePixel = getResources().getDimensionPixelSize(R.dimen.room_event_gauge_large);
				// The sweep is current_point*360/goal_point in float, starting at -90 degrees. For
				// example, 250 of 1000 gives 90 degrees; the float division means a zero goal does
				// not throw.
				Bitmap bitmap = GaugeBitmaps.create(g, colorGauge, gaugeSizePixel, gaugeSizePixel, -90, support.current_point*360f/support.goal_point);
				circleGauge.setImageBitmap(bitmap);

				targetPointText.setText(StringResources.getString(R.string.L_X_POINT, support.goal_point));
				if (support.title != null && !support.title.isEmpty()) {
					supportDescription.setText(support.title);
					supportDescription.setVisibility(View.VISIBLE);
				} else {
					supportDescription.setVisibility(View.GONE);
				}

				if (!support.is_achieved) {
					// Remaining points are the difference, e.g. 1000 - 250 shows 750.
					targetPointRemainText.setText(StringResources.getString(R.string.L_X_POINT,
							(support.goal_point - support.current_point)));
					targetPointRemainLabel.setText(StringResources.getString(R.string.L_TO_ACHIEVE_TARGET));
					targetPointRemainLabel.setVisibility(View.VISIBLE);
				} else { // 達成
					targetPointRemainText.setText(StringResources.getString(R.string.L_SUPPORT_CLEAR));
					targetPointRemainLabel.setVisibility(View.GONE);
				}

				// A next_level above 0 means a further level exists; otherwise this gauge is the
				// last stage and the total and next-level rows are hidden.
				if (support.next_level > 0) {
					totalPointBlock.setVisibility(View.VISIBLE);
					totalPointText.setText(StringResources.getString(R.string.L_X_POINT,
							support.current_point));

					nextStateLabels.setVisibility(View.VISIBLE);
					if (!support.is_achieved) {
						nextStateLabel.setText(R.string.L_NEXT);
						nextStateText.setText(StringResources.getString(R.string.L_LV_X2,
								support.next_level));
					} else { // 達成
						// Once achieved, the label reads "cleared" and the current quest level is
						// shown instead of next_level.
						nextStateLabel.setText(R.string.L_CLEARED);
						nextStateText.setText(StringResources.getString(R.string.L_LV_X2,
								quest.quest_level));
					}
				} else { // この支援ゲージが最終段階
					totalPointBlock.setVisibility(View.GONE);
					nextStateLabels.setVisibility(View.GONE);
				}

				pointForSupport = support.current_point;
			}
			// The list is created and added to rootLayout only once; later renders update it in
			// place so the layout never gets a second list.
			if (questListView == null) {
				questListView = QuestListView_.build(getContext(), quest.quest_list, pointForSupport);
				rootLayout.addView(questListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			} else {
				questListView.setQuests(quest.quest_list, pointForSupport);
			}

			updateIntervalText.setVisibility(View.GONE);
			break;
		}
	}

	public void setEvent(Event event) {
		this.event = event;
		render();
	}
}
