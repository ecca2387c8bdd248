/*
 * A list item that plays one voice clip through the PlayerFragment that the PlayerHost supplies.
 * togglePlayback picks pausePlayback or play. play either resumes a clip the player already holds
 * or asks the player to load and prepare it; the prepare callback then positions the player and
 * calls startPlayback. The playing flag is shared between the UI and a polling thread that mirrors
 * the playback position until the flag turns false. setSoundPoolProvider and setVoiceData must be
 * called before play, which reads both fields.
 */
package jp.obtarel.showroom.feature.profile.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util3.DateTimeUtils;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.VoiceData;

import camera.media.PlayerFragment;
import camera.media.PlayerHost;

public class RoomProfileMediaVoiceItemView extends RelativeLayout {
    public final int maxProgress;
    public TextView dateText;
    /**
     * Volatile because the polling thread reads this flag while setIsPlaying writes it from other
     * threads; the loop stops only when it sees false.
     */
    public volatile boolean playing;
    public ImageView playButton;
    /**
     * Optional; every place that reports duration or progress checks it for null first.
     */
    public PlaybackListener progressListener;
    public SeekBar seekBar;
    public PlayerHost soundPoolProvider;
    public Button button;
    public ProgressBar preparingIndicator;
    public VoiceData voiceData;

    public interface PlaybackListener {
        void onDurationChanged(String url, int duration);

        void onProgressChanged(String url, int progress);
    }

    public RoomProfileMediaVoiceItemView(Context context) {
        super(context);
        this.maxProgress = 100;
    }

    public final void play() {
        if (this.playing) {
            return;
        }
        String strId = this.voiceData.m;
        PlayerFragment playerFragment = this.soundPoolProvider.getPlayerFragment();
        // Without a player fragment nothing starts, and the button keeps its play icon.
        if (playerFragment == null) {
            return;
        }
        // Resume a paused voice instead of loading it again.
        if (playerFragment.isLoaded(this.voiceData.m) && this.seekBar.getProgress() != 0) {
            startPlayback();
            return;
        }
        try {
            playerFragment.loadAndPrepare(1.0f, strId, new PlayerFragment.PlayerCallbacks() {
                @Override
                public void onRelease() {
                    RoomProfileMediaVoiceItemView.this.setIsPlaying(false);
                    RoomProfileMediaVoiceItemView.this.preparingIndicator.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    RoomProfileMediaVoiceItemView.this.setIsPlaying(false);
                    RoomProfileMediaVoiceItemView.this.seekBar.setProgress(0);
                    if (RoomProfileMediaVoiceItemView.this.progressListener != null) {
                        RoomProfileMediaVoiceItemView.this.progressListener.onProgressChanged(RoomProfileMediaVoiceItemView.this.voiceData.m, 0);
                    }
                }

                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    RoomProfileMediaVoiceItemView.this.preparingIndicator.setVisibility(View.INVISIBLE);
                    RoomProfileMediaVoiceItemView.this.setIsPlaying(false);
                    return true;
                }

                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {
                }

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    RoomProfileMediaVoiceItemView.this.preparingIndicator.setVisibility(View.INVISIBLE);
                    // An enabled seek bar means setSeekBar already received a positive duration,
                    // so the player seeks to the saved progress. Otherwise the bar is sized to the
                    // clip first; for example, a 30000 ms clip gives max 30000 and progress 0.
                    if (RoomProfileMediaVoiceItemView.this.seekBar.isEnabled()) {
                        mediaPlayer.seekTo(RoomProfileMediaVoiceItemView.this.seekBar.getProgress());
                    } else {
                        RoomProfileMediaVoiceItemView.this.setSeekBar(mediaPlayer.getDuration(), 0);
                    }
                    RoomProfileMediaVoiceItemView.this.startPlayback();
                }
            });
            // onPrepared, onError or onRelease hide the indicator again. If loadAndPrepare throws,
            // the exception is discarded and the indicator is never shown.
            this.preparingIndicator.setVisibility(View.VISIBLE);
        } catch (Exception unused) {
        }
    }

    private void startPlayback() {
        if (this.playing) {
            return;
        }
        PlayerFragment playerFragment = this.soundPoolProvider.getPlayerFragment();
        if (playerFragment == null) {
            return;
        }
        // The flag is set before the polling thread starts so that its first loop check sees true;
        // in the other order the thread could exit at once.
        setIsPlaying(true);
        startProgressUpdates();
        playerFragment.startPlayer(this.voiceData.m);
    }

    private void stopPlayback() {
        if (!this.playing) {
            return;
        }
        PlayerFragment playerFragment = this.soundPoolProvider.getPlayerFragment();
        if (playerFragment != null) {
            playerFragment.stopPlayer(this.voiceData.m);
        }
        // Unlike pausing, stopping resets progress to 0, so the next play loads the clip again
        // instead of resuming it.
        this.seekBar.setProgress(0);
        PlaybackListener playbackListener = this.progressListener;
        if (playbackListener != null) {
            playbackListener.onProgressChanged(this.voiceData.m, 0);
        }
        setIsPlaying(false);
    }

    public void pausePlayback() {
        if (!this.playing) {
            return;
        }
        PlayerFragment playerFragment = this.soundPoolProvider.getPlayerFragment();
        if (playerFragment != null) {
            playerFragment.pausePlayer(this.voiceData.m);
        }
        setIsPlaying(false);
    }

    // Polls the playback position every 100 ms while playing and mirrors it on the seek bar.
    public final void startProgressUpdates() {
        // The Handler binds to the calling thread's Looper, so seek bar updates are posted back to
        // that thread while positions are read on the new thread.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                PlayerFragment playerFragment = RoomProfileMediaVoiceItemView.this.soundPoolProvider.getPlayerFragment();
                if (playerFragment == null) {
                    return;
                }
                // Each pass posts the position to the seek bar and calls the listener directly
                // from this background thread, not through the handler.
                while (RoomProfileMediaVoiceItemView.this.playing) {
                    final int position = playerFragment.getPosition(RoomProfileMediaVoiceItemView.this.voiceData.m);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            RoomProfileMediaVoiceItemView.this.seekBar.setProgress(position);
                        }
                    });
                    if (RoomProfileMediaVoiceItemView.this.progressListener != null) {
                        RoomProfileMediaVoiceItemView.this.progressListener.onProgressChanged(RoomProfileMediaVoiceItemView.this.voiceData.m, position);
                    }
                    try {
                        // An interruption is printed and the loop continues; only the playing flag
                        // ends it.
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public void togglePlayback() {
        if (this.playing) {
            pausePlayback();
        } else {
            play();
        }
    }

    public void setIsPlaying(boolean playing) {
        this.playing = playing;
        if (playing) {
            this.playButton.setImageResource(R.drawable.icon_pause);
        } else {
            this.playButton.setImageResource(R.drawable.icon_play);
        }
    }

    public void setSeekBar(int duration, int progress) {
        // A duration of 0 or less disables the bar, and onPrepared relies on that state to choose
        // between sizing the bar and seeking.
        if (duration <= 0) {
            this.seekBar.setEnabled(false);
        } else {
            this.seekBar.setEnabled(true);
        }
        this.seekBar.setMax(duration);
        this.seekBar.setProgress(progress);
        PlaybackListener playbackListener = this.progressListener;
        if (playbackListener != null) {
            playbackListener.onDurationChanged(this.voiceData.m, duration);
            this.progressListener.onProgressChanged(this.voiceData.m, progress);
        }
        // Each call installs a new listener. Only releasing a drag seeks the player, using bar
        // progress whose units match the duration set as max.
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                PlayerFragment playerFragment = RoomProfileMediaVoiceItemView.this.soundPoolProvider.getPlayerFragment();
                if (playerFragment == null) {
                    return;
                }
                playerFragment.seekPlayer(RoomProfileMediaVoiceItemView.this.voiceData.m, seekBar.getProgress());
            }
        });
    }

    public void setSoundPoolProvider(PlayerHost playerHost) {
        this.soundPoolProvider = playerHost;
    }

    public void setVoiceData(VoiceData voiceData) {
        // Rebinding while a clip plays stops it first, so the player does not keep running a clip
        // this view no longer tracks.
        if (voiceData != null && this.playing) {
            stopPlayback();
        }
        this.voiceData = voiceData;
        // ts is scaled from seconds to milliseconds, so 1500000000 becomes 1500000000000;
        // voiceData must not be null here.
        long timeMillis = voiceData.ts * 1000L;
        this.dateText.setText(DateTimeUtils.formatDate(timeMillis, 2, true) + "\n" + DateTimeUtils.formatTime(timeMillis));
    }
}
