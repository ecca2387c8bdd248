/*
 * Plays the room owner's voice message inside a chat cell. setTalkData releases any earlier
 * player, creates a MediaPlayer for talk.m and prepares it asynchronously with the spinner
 * showing. current is the player the cell owns; player is non-null only once it is prepared and
 * usable. Callbacks ignore players that are no longer current. Stopping re-prepares the same
 * player, and rebinding or detaching releases it.
 */
package jp.obtarel.showroom.feature.seltanix.view.cell;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.TalkData;

import app.client.core.common.log.Logger;

/**
 * Cell View with room owner's voice message
 */
public class RoomOwnersVoiceCell extends MessageCell {
    /**
     * Set only by onPrepared and cleared on stop, error or release, so the play controls do
     * nothing while preparing.
     */
    public MediaPlayer player;

    /**
     * The player owned by this cell, prepared or still preparing. Null when there is none.
     */
    private MediaPlayer current;

    public ImageView playButton;
    public ProgressBar progressBar;
    public TextView label;
    public LinearLayout frame;


    public RoomOwnersVoiceCell(Context context) {
        super(context);

        // Create my view
        itemView = LayoutInflater.from(getContext()).inflate(
                R.layout.talk_voice_cell_room_owner, this);

        progressBar = (ProgressBar)itemView.findViewById(R.id.voice_prepare_progress);
        playButton = (ImageView) itemView.findViewById(R.id.btn_voice_play);
        playButton.setOnClickListener(v -> onPlayClick(v));

        label = (TextView) itemView.findViewById(R.id.label_voice);
        frame = (LinearLayout) itemView.findViewById(R.id.voice_player_frame);
        frame.setOnClickListener(v -> onFrameClick(v));
        frame.setOnLongClickListener(v -> onFrameLongClick(v));
    }

    private void onPlayClick(View v) {
        if (!hasPlayer()) {
            return;
        }
        if (!isPlaying()) {
            // not playing
            startPlayback();
        } else {
            resetPlayer();
        }
        // After a stop, player is null, so the pause icon stays until onPrepared switches it back
        // to play.
        updatePlayButton();
    }

    private void onFrameClick(View v) {
        if (listener != null) listener.onCellClick(this);
    }

    private boolean onFrameLongClick(View v) {
        if (listener != null) return listener.onCellLongClick(this);
        return false;
    }

    private void showCannotPlay() {
        Resources res = getResources();
        label.setText(res.getString(R.string.L_CANNOT_PLAY));
    }

    private void onPrepared(MediaPlayer mp) {
        // A late callback from a player already replaced by setTalkData is dropped, so this cell
        // does not play the previous talk's audio.
        if (mp != current) {
            return;
        }
        setLoading(false);
        player = mp;
        updatePlayButton();
    }

    private void onCompletion(MediaPlayer mp) {
        // A completed player reports not playing, so the icon returns to play; start on a
        // completed player plays again from the beginning.
        updatePlayButton();
    }

    private boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == current) {
            player = null;
            current = null;
        }
        setLoading(false);
        Logger.error("Cannot play voice: " + what + ", extra: " + extra);
        mp.reset();
        mp.release();

        post(RoomOwnersVoiceCell.this::showCannotPlay);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    public final void resetPlayer() {
        // reset the player; it is set again once prepared
        MediaPlayer p = player;
        player = null;

        if (p != null) {
            // A stopped player must be prepared again before start. Because it is still current,
            // onPrepared publishes it as player again.
            p.stop();
            p.prepareAsync();
        }
    }

    public final void startPlayback() {
        MediaPlayer p = player;
        if (p != null) {
            p.start();
        }
    }

    public final void setLoading(boolean loading) {
        final ProgressBar loader = progressBar;
        final ImageView button = playButton;
        if (loader == null || button == null) {
            return;
        }
        loader.setVisibility(loading ? VISIBLE : INVISIBLE);
        playButton.setVisibility(loading ? INVISIBLE : VISIBLE);
    }

    public final void updatePlayButton() {
        if (!hasPlayer()) {
            return;
        }

        Resources res = getResources();

        if (!isPlaying()) {
            playButton.setContentDescription(res.getText(R.string.L_PLAY_MESSAGE));
            playButton.setImageResource(R.drawable.icon_play);
        } else {
            playButton.setContentDescription(res.getText(R.string.L_STOP_MESSAGE));
            playButton.setImageResource(R.drawable.icon_pause);
        }
    }

    public final boolean isPlaying() {
        MediaPlayer p = player;
        return p != null && p.isPlaying();
    }

    public final boolean hasPlayer() {
        return player != null;
    }

    @Override
    public void onDetachedFromWindow() {
        // release the player
        MediaPlayer p = current;
        player = null;
        current = null;

        if (p == null) {
            super.onDetachedFromWindow();
            return;
        }

        if (p.isPlaying()) {
            p.stop();
        }
        p.reset();
        p.release();

        super.onDetachedFromWindow();
    }

    @Override
    public void setTalkData(TalkData talk) {
        super.setTalkData(talk);

        setLoading(true);

        releaseCurrentPlayer();
        final MediaPlayer mp = new MediaPlayer();
        // current is set before prepareAsync so onPrepared's identity check accepts this player.
        current = mp;
        try {
            mp.setDataSource(talk.m);
            mp.setOnPreparedListener(m -> onPrepared(m));
            mp.setOnCompletionListener(m -> onCompletion(m));
            mp.setOnErrorListener((m, w, e) -> onError(m, w, e));
            mp.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            current = null;
            mp.release();
            setLoading(false);
            showCannotPlay();
        }
    }

    private void releaseCurrentPlayer() {
        MediaPlayer p = current;
        player = null;
        current = null;
        if (p != null) {
            p.release();
        }
    }
}
