/*
 * A balloon in the room menu for the current event or support goal. updateGauge chooses one of
 * four displays from eventAndSupport: an event gauge for a ranking or quest, a support gauge drawn
 * as a pie, the event's image, or a regular event's level image. Each display sets which of the
 * gauge, event image and regular event image is visible, and fills the text rows. The child view
 * fields are set elsewhere before updateGauge can run. The view starts invisible through
 * hideAndRefresh; animateOpen shows it, animateClose removes it from its parent, and
 * showEventDialog opens a dialog built from roomId and eventAndSupport.
 */
package jp.obtarel.showroom.feature.room.menu.event;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.squareup.picasso.Picasso;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.AspectRatioImageView;
import jp.obtarel.showroom.net.value.Event;
import jp.obtarel.showroom.net.value.EventAndSupport;
import jp.obtarel.showroom.net.value.QuestState;
import jp.obtarel.showroom.net.value.Ranking;
import jp.obtarel.showroom.net.value.RegularEvent;
import jp.obtarel.showroom.net.value.Support;

import app.util3.AndroidUtils;
import jp.obtarel.showroom.util.ImageUtil;
import jp.obtarel.showroom.util.Logger;

/**
 * A view of item in balloon anchor.
 */
@SuppressWarnings("unused")
public class EventBalloonView extends FrameLayout {

    public ImageView gaugeImage;

    public LinearLayout nextStateLabels;

    public TextView nextStateLabel;

    public TextView nextStateText;

    public TextView targetPointRemainLabel;

    public TextView targetPointRemainText;

    public LinearLayout textsContainer;

    public ImageView regularEventImage;

    public AspectRatioImageView eventImage;
    
    public FrameLayout eventGauge;

    /**
     * Passed to the dialog by showEventDialog, and included in the warning logged when a quest has
     * no support.
     */
    public int roomId;
	/**
	 * Data read by every display branch; it must be non-null before updateGauge or showEventDialog
	 * runs.
	 */
	public EventAndSupport eventAndSupport;
	/**
	 * Manager in which showEventDialog shows the dialog.
	 */
	public FragmentManager fragmentManager;

    public void hideAndRefresh() {
        // INVISIBLE keeps the balloon's layout space while its content is refilled; animateOpen
        // later makes it visible.
        setVisibility(View.INVISIBLE);
        updateGauge();
    }

    public void showEventDialog() {
        // The dialog receives the same room id and data that the balloon shows.
        EventDialogFragment_.builder().roomId(roomId).eventAndSupport(eventAndSupport)
                .build().show(fragmentManager, "event_dialog");
    }

    public void animateClose(final Runnable onClosed) {
        AnimatorSet anim = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.event_balloon_close);
        // Binds the loaded animator to this instance, so it animates this view.
        anim.setTarget(this);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The removal is posted to the current thread's message queue rather than done
                // inside the animator callback, so the parent's children change only after the
                // callback returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // If the view has already left its parent, nothing is removed and onClosed
                        // does not run, so a second close ends silently. Otherwise onClosed must
                        // be non-null.
                        if (EventBalloonView.this.getParent() != null) {
                            ((ViewGroup) EventBalloonView.this.getParent()).removeView(EventBalloonView.this);
                            onClosed.run();
                        }
                    }
                });
            }
        });
        anim.start();
    }

    public void animateOpen() {
        AnimatorSet anim = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.event_balloon_open);
        anim.setTarget(this);
        anim.start();
        // Made visible right after the animation starts, because hideAndRefresh left the view
        // INVISIBLE.
        setVisibility(View.VISIBLE);
    }



    /**
     * Draws a support goal as a pie over the gauge cover with the points still needed, or shows a
     * cleared state once the goal is met. In both cases it hides the next-state row.
     */
    private void setupSupportGauge(Support s) {
        eventGauge.setVisibility(VISIBLE);
        eventImage.setVisibility(GONE);
        regularEventImage.setVisibility(GONE);
        textsContainer.setVisibility(View.VISIBLE);
        Drawable gaugeCover = getResources().getDrawable(R.drawable.event_gauge);
        // The pie is drawn only while the goal is unmet. At or past the goal, the plain cover
        // drawable stands for a full gauge.
        if (s.current_point < s.goal_point) {
            Drawable gaugeBackground = getResources().getDrawable(R.drawable.circle_primary_dark);
            int gaugeSize = getResources().getDimensionPixelSize(R.dimen.room_event_gauge_large);
            // The sweep starts at -90 and covers current_point / goal_point of 360 degrees, in
            // float arithmetic: 300 of 1200 points gives 300 * 360 / 1200 = 90 degrees.
            Bitmap gaugeBitmap = ImageUtil.getPieMaskedBitmap(
                    gaugeCover, gaugeBackground, gaugeSize, gaugeSize, -90, s.current_point * 360.0F / s.goal_point);
            gaugeImage.setImageBitmap(gaugeBitmap);

            targetPointRemainLabel.setText(AndroidUtils.getLocalizedString(R.string.L_TO_ACHIEVE_TARGET));
            targetPointRemainLabel.setVisibility(View.VISIBLE);
            // Points still needed, for example 1200 - 300 = 900.
            targetPointRemainText.setText(AndroidUtils.getLocalizedString(R.string.L_X_POINT, s.goal_point - s.current_point));
        } else {
            gaugeImage.setImageDrawable(gaugeCover);
            targetPointRemainLabel.setVisibility(View.GONE);
            targetPointRemainText.setText(AndroidUtils.getLocalizedString(R.string.L_SUPPORT_CLEAR));
        }
        nextStateLabels.setVisibility(View.GONE);
    }

    public void updateGauge() {
        // The branches are tried in order, so data with both an event gauge and a support gauge
        // shows the event gauge. If no branch matches, the views keep what they showed before.
        if (eventAndSupport.hasEventGauge()) {
            Event event = eventAndSupport.event;
            eventGauge.setVisibility(VISIBLE);
            eventImage.setVisibility(GONE);
            regularEventImage.setVisibility(GONE);
            textsContainer.setVisibility(View.VISIBLE);

            QuestState eventQuestState = event.quest;
            // A null quest takes the ranking path, so ranking must then be non-null.
            if (eventQuestState == null) {
                Ranking ranking = event.ranking;
                // First place has no next rank, so it uses its own gauge image and shows its own
                // rank without the next label.
                if (ranking.rank == 1) {
                    gaugeImage.setImageResource(R.drawable.event_rank_gauge_1st);
                    nextStateLabel.setVisibility(View.GONE);
                    nextStateText.setText(String.valueOf(ranking.rank));
                } else {
                    gaugeImage.setImageResource(R.drawable.event_rank_gauge);
                    nextStateLabel.setText(AndroidUtils.getLocalizedString(R.string.L_NEXT));
                    nextStateLabel.setVisibility(View.VISIBLE);
                    nextStateText.setText(String.valueOf(ranking.next_rank));
                }
                // Both ranking cases show the points gap to next_rank.
                targetPointRemainLabel.setText(AndroidUtils.getLocalizedString(R.string.L_TO_RANK_X, ranking.next_rank));
                targetPointRemainLabel.setVisibility(View.VISIBLE);
                targetPointRemainText.setText(AndroidUtils.getLocalizedString(R.string.L_X_POINT, ranking.gap));
            } else {
                Drawable gaugeCover = getResources().getDrawable(R.drawable.event_gauge);
                Drawable gaugeBackground = getResources().getDrawable(R.drawable.circle_primary_dark);
                int gaugeSize = getResources().getDimensionPixelSize(R.dimen.room_event_gauge_large);
                // This only logs; the null support is handled just below by falling back to the
                // event image.
                if (eventQuestState.support == null) {
                    Logger.warn("quest.support is null @ room " + roomId + ", event " + event.event_id);
                }
                Support s = eventQuestState.support;
                if (s == null) {
                    bindEventInfo();
                } else {
                    // A positive next_level gets the level display. A level of 0 or below is shown
                    // as a plain support goal instead.
                    if (s.next_level > 0) {
                        // Same pie as in setupSupportGauge, with the sweep current_point * 360 /
                        // goal_point degrees from -90. Here it is drawn even when the goal is
                        // achieved.
                        Bitmap gaugeBitmap = ImageUtil.getPieMaskedBitmap(
                                gaugeCover, gaugeBackground, gaugeSize, gaugeSize, -90, s.current_point * 360.0F / s.goal_point);
                        gaugeImage.setImageBitmap(gaugeBitmap);
                        // When achieved, the level is shown with the cleared text and the points
                        // label is hidden.
                        if (s.is_achieved) {
                            nextStateLabel.setText(AndroidUtils.getLocalizedString(R.string.L_LV));
                            nextStateText.setText(String.valueOf(s.next_level));
                            nextStateLabels.setVisibility(View.VISIBLE);

                            targetPointRemainText.setText(AndroidUtils.getLocalizedString(R.string.L_SUPPORT_CLEAR));
                            targetPointRemainLabel.setVisibility(View.GONE);
                        } else {
                            nextStateLabel.setText(AndroidUtils.getLocalizedString(R.string.L_LV));
                            nextStateLabels.setVisibility(View.VISIBLE);
                            nextStateLabel.setVisibility(View.VISIBLE);
                            nextStateText.setText(String.valueOf(s.next_level));

                            // Points left to the next level, computed as goal_point -
                            // current_point.
                            targetPointRemainText.setText(AndroidUtils.getLocalizedString(R.string.L_X_POINT, s.goal_point - s.current_point));
                            targetPointRemainLabel.setText(AndroidUtils.getLocalizedString(R.string.L_TO_ACHIEVE_TARGET));
                            targetPointRemainLabel.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A next_level of 0 or below reuses the plain support display.
                        setupSupportGauge(s);
                    }
                }
            }
            // Runs after every event-gauge branch, so the next-state row ends up visible even
            // after setupSupportGauge has hidden it.
            nextStateLabels.setVisibility(View.VISIBLE);
        } else if (eventAndSupport.hasSupportGauge()) {
            // A support goal without an event gauge.
            setupSupportGauge(eventAndSupport.support);
        } else if (eventAndSupport.hasEvent()){
            // An event without a gauge shows its image instead.
            bindEventInfo();
        } else if (eventAndSupport.hasRegularEvent()) {
            RegularEvent regularEvent = eventAndSupport.regular_event;
            // Regular events show a level image, loaded by Picasso, in place of the gauge.
            eventGauge.setVisibility(GONE);
            eventImage.setVisibility(GONE);
            regularEventImage.setVisibility(View.VISIBLE);
            textsContainer.setVisibility(View.VISIBLE);
            Picasso.get().load(regularEvent.level_image).into(regularEventImage);
            // A next_level_point of 0 shows the cleared text. Any other value is shown as the
            // points to the next level.
            if (regularEvent.next_level_point == 0) {
                targetPointRemainLabel.setVisibility(View.GONE);
                targetPointRemainText.setText(AndroidUtils.getLocalizedString(R.string.L_SUPPORT_CLEAR));
            } else {
                targetPointRemainLabel.setVisibility(View.VISIBLE);
                targetPointRemainLabel.setText(R.string.L_TO_NEXT_LEVEL);

                targetPointRemainText.setText(AndroidUtils.getLocalizedString(R.string.L_X_POINT, regularEvent.next_level_point));
            }
        }
    }

    /**
     * Shows the event's image in place of any gauge, with the participating-events text and no
     * points label. It is also the fallback when a quest has no support. It reads
     * eventAndSupport.event, which must be non-null.
     */
    public final void bindEventInfo() {
        Event event = eventAndSupport.event;
        eventGauge.setVisibility(GONE);
        eventImage.setVisibility(View.VISIBLE);
        regularEventImage.setVisibility(GONE);
        targetPointRemainLabel.setVisibility(View.GONE);
        targetPointRemainText.setText(AndroidUtils.getLocalizedString(R.string.L_USER_PARTICIPATING_EVENTS));
        textsContainer.setVisibility(View.VISIBLE);
        // Picasso loads the image asynchronously into eventImage.
        Picasso.get().load(event.image).into(eventImage);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setEnabled(boolean enabled) {

        super.setEnabled(enabled);

        // The alpha property holds the final value, 1.0 when enabled and 0.7 when disabled, while
        // the 300 ms alpha animation plays the change.
        setAlpha(enabled ? 1.0f : 0.7f);
        Animation animation = new AlphaAnimation(enabled ? 0.7f : 1.0f, enabled ? 1.0f : 0.7f);
        animation.setDuration(300);
        startAnimation(animation);
    }

	/**
	 * Only stores the data; updateGauge or hideAndRefresh must run to redraw the balloon.
	 */
	public void setEventAndSupport(EventAndSupport eventAndSupport) {
		this.eventAndSupport = eventAndSupport;
	}
    
    /**
     * No child views exist yet at this point. They are bound later, so methods that touch them
     * must wait until then.
     */
    public EventBalloonView(Context context, int roomId, EventAndSupport eventAndSupport,
    		FragmentManager fragmentManager) {
        super(context);
        this.roomId = roomId;
        this.eventAndSupport = eventAndSupport;
        this.fragmentManager = fragmentManager;
    }
}
