/*
 * Room follow button that shows one icon and tint while following and another while not. A click
 * toggles the state through SROperationUtil.toggleFollow. setup supplies the room id, name and
 * starting state; until the id is non-zero and the name non-null, clicks do nothing. During a
 * toggle the button is disabled and half transparent. On success it stores the new state, redraws
 * and tells the optional listener; on failure it only re-enables.
 */
package jp.obtarel.showroom.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.util.SROperationUtil;

public class SRFloatingFollowButton extends SRFloatingActionButton {
    /**
     * Changed only by setup and by a successful toggle callback, never ahead of the result.
     */
    boolean follow;
    int roomId;
    String roomName;
    FollowStateChangedListener listener;
    /**
     * Passed through to toggleFollow unchanged; true unless set otherwise.
     */
    private boolean showStateChangeToast = true;

    public SRFloatingFollowButton(Context context) {
        this(context, null);
    }

    public SRFloatingFollowButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRFloatingFollowButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against clicks before setup has supplied a usable room.
                if (roomId != 0 && roomName != null) {
                    toggleFollow();
                }
            }
        });
        // follow is still false here, so a new button shows the not-following icon and tint until
        // setup runs.
        updateFollowState();
    }

    public void setup(int roomId, String roomName, boolean initialFollowingState) {
        this.roomId = roomId;
        this.roomName = roomName;
        this.follow = initialFollowingState;
        updateFollowState();
    }

    public void setFollowStateChangedListener(FollowStateChangedListener listener) {
        this.listener = listener;
    }

    public void setShowStateChangeToast(boolean showStateChangeToast) {
        this.showStateChangeToast = showStateChangeToast;
    }

    final void toggleFollow() {
        SROperationUtil.toggleFollow(
                (Activity) getContext(), roomId, roomName, follow, new SROperationUtil.FollowChangeListener() {
                    @Override
                    public void onFollowChangeStarted(boolean startingFollowState) {
                        // Disabling blocks a second click from starting another toggle while this
                        // one is pending.
                        SRFloatingFollowButton.this.setEnabled(false);
                    }

                    @Override
                    public void onFollowChanged(boolean newState) {
                        SRFloatingFollowButton.this.follow = newState;
                        updateFollowState();
                        if (listener != null) listener.onFollowStateChanged(newState);
                        // Re-enabling comes after the listener call, so the button stays disabled
                        // while the listener runs.
                        SRFloatingFollowButton.this.setEnabled(true);
                    }

                    @Override
                    public void onFollowChangeFailed(boolean stoppingFollowState) {
                        // On failure, follow and the icon stay as they were, so the button still
                        // shows the state from before the click.
                        SRFloatingFollowButton.this.setEnabled(true);
                    }
                }, showStateChangeToast
        );
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Every enabled-state change also sets opacity: 1 when enabled, 0.5 when disabled.
        setAlpha(enabled ? 1f : .5f);
    }

    final void updateFollowState() {
        int img, bgColor;
        if (follow) {
            img = R.drawable.si_followed;
            bgColor = getResources().getColor(R.color.blue);
        } else {
            img = R.drawable.si_follow;
            bgColor = getResources().getColor(R.color.orange);
        }
        setImageResource(img);
        // Goes through the wrapper so the tint call carries the parent's NewApi suppression.
        setBackgroundTintListWrapper(ColorStateList.valueOf(bgColor));
    }

    public interface FollowStateChangedListener {
        void onFollowStateChanged(boolean newFollowState);
    }
}
