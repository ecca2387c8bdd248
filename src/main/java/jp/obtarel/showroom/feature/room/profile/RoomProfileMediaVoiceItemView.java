/*
 * A list-row view that plays one voice clip through the VoicePlayer from its SoundPoolProvider,
 * showing the clip's date, a seek bar and a play/pause button. play() asks the player to prepare
 * the clip keyed by voiceData.m, and the listener's onPrepared restores or sets up the seek bar
 * and then calls resume(). resume() raises the volatile playing flag and starts a background
 * thread that polls the position while that flag stays true, so every stop path ends polling by
 * calling setIsPlaying(false). Duration and position are also broadcast on the app event bus as
 * DurationEvent and ProgressEvent, keyed by voice id. The widget fields must be bound before any
 * method here runs.
 */
package jp.obtarel.showroom.feature.room.profile;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.VoiceData;

import lib.base.app.AppContainer;
import lib.base.app.media.sound.SoundPoolProvider;
import lib.base.app.media.sound.VoicePlayer;
import lib.base.app.util.DateFormatter;

public class RoomProfileMediaVoiceItemView extends RelativeLayout {

    /**
     * Posted on the app event bus by setSeekBar; when play() supplies the value it comes from
     * MediaPlayer.getDuration, which is in milliseconds.
     */
    public static class DurationEvent {
        public String voiceId;
        public int duration;

        public DurationEvent(String voiceId, int duration) {
            this.voiceId = voiceId;
            this.duration = duration;
        }
    }

    /**
     * Posted on every seek-bar update, by the polling loop about every 100 ms while playing, and
     * with 0 on completion or rewind.
     */
    public static class ProgressEvent {
        public String voiceId;
        public int progress;

        public ProgressEvent(String voiceId, int progress) {
            this.voiceId = voiceId;
            this.progress = progress;
        }
    }

    public TextView dateTextView;

    public SeekBar seekBar;

    public ImageView playButton;

    public ProgressBar preparingIndicator;

    public SoundPoolProvider soundPoolProvider;
    public VoiceData voiceData;
    /**
     * Written on the UI thread and read by the polling thread; volatile lets the loop see false
     * and exit.
     */
    public volatile boolean playing;

    public RoomProfileMediaVoiceItemView(Context context) {
        super(context);
    }

    public void setSoundPoolProvider(SoundPoolProvider soundPoolProvider) {
        this.soundPoolProvider = soundPoolProvider;
    }

    /**
     * If a new clip is bound while the old one plays, the old clip is rewound first; otherwise it
     * would keep playing under the new row's data.
     */
    public void setVoiceData(VoiceData voiceData) {
        if (voiceData != null && playing) {
            stopAndRewind();
        }
        this.voiceData = voiceData;

        // ts is in seconds; widening to long before multiplying avoids int overflow, e.g.
        // 1,600,000,000 * 1000 exceeds Integer.MAX_VALUE.
        long time = ((long)voiceData.ts) * 1000;
        String dateString = DateFormatter.formatDate(time, 2, true) + '\n';
        dateString += DateFormatter.formatTime(time);
        dateTextView.setText(dateString);
    }

    public void setIsPlaying(boolean playing) {
        this.playing = playing;
        if (playing) {
            playButton.setImageResource(R.drawable.icon_pause);
        } else {
            playButton.setImageResource(R.drawable.icon_play);
        }
    }

    /**
     * A duration of 0 or less disables the bar. play() later reads isEnabled() as a sign that the
     * duration is already known, so it can skip calling this again.
     */
    public void setSeekBar(int duration, int progress) {
        if (duration <= 0) {
            seekBar.setEnabled(false);
        } else {
            seekBar.setEnabled(true);
        }

        seekBar.setMax(duration);
        seekBar.setProgress(progress);

        AppContainer.getInstance().getEventBus().post(new DurationEvent(voiceData.m, duration));
        AppContainer.getInstance().getEventBus().post(new ProgressEvent(voiceData.m, progress));

        // The listener is replaced on each call, and only releasing the thumb seeks, so dragging
        // does not issue a stream of seeks.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                VoicePlayer player = soundPoolProvider.getPlayer();
                if (player == null) {
                    return;
                }
                player.seekTo(voiceData.m, seekBar.getProgress());
            }
        });
    }

    public void togglePlayback() {
        if (playing) {
            stopPlayback();
        } else {
            play();
        }
    }

    /**
     * The seek bar keeps its position here, so a later play() can continue from that point instead
     * of starting over.
     */
    public void stopPlayback() {
        if (!playing) {
            return;
        }

        VoicePlayer player = soundPoolProvider.getPlayer();
        if (player != null) {
            player.stop(voiceData.m);
        }

        setIsPlaying(false);
    }

    /**
     * A null player makes this return silently, leaving the button on the play icon.
     */
    public final void play() {
        if (playing) {
            return;
        }

        String voiceId = voiceData.m;
        VoicePlayer player = soundPoolProvider.getPlayer();
        if (player == null) {
            return;
        }

        // Already loaded and paused mid-way: just continue from the current position.
        if (player.isPlaying(voiceData.m) && seekBar.getProgress() != 0) {
            resume();
            return;
        }

        VoicePlayer.Listener listener = new VoicePlayer.Listener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // If the bar is enabled, it already holds a position, e.g. 5000 ms after a stop,
                // and the freshly prepared player jumps there. Otherwise the duration is learned
                // now and the bar starts at 0.
                preparingIndicator.setVisibility(INVISIBLE);
                if (seekBar.isEnabled()) {
                    mp.seekTo(seekBar.getProgress());
                } else {
                    setSeekBar(mp.getDuration(), 0);
                }
                resume();
            }

            @Override
            public void onStopped() {
                setIsPlaying(false);
                preparingIndicator.setVisibility(INVISIBLE);
            }

            // The bar goes back to 0, so the next play() takes the prepare path instead of the
            // resume shortcut.
            @Override
            public void onCompletion(MediaPlayer mp) {
                setIsPlaying(false);
                seekBar.setProgress(0);
                AppContainer.getInstance().getEventBus().post(new ProgressEvent(voiceData.m, 0));
            }

            @Override
            public void onSeekComplete(MediaPlayer mp) {
            }

            // Returning true tells MediaPlayer the error was handled, so it does not go on to call
            // onCompletion.
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                preparingIndicator.setVisibility(INVISIBLE);
                setIsPlaying(false);
                return true;
            }
        };

        // The spinner is shown only when play() does not throw; a thrown exception is swallowed
        // and the view stays idle.
        try {
            player.play(1, voiceId, listener);
            preparingIndicator.setVisibility(VISIBLE);
        } catch (Exception ex) {
            return;
        }
    }

    public final void resume() {
        if (playing) {
            return;
        }

        VoicePlayer player = soundPoolProvider.getPlayer();
        if (player == null) {
            return;
        }

        // playing must be true before the thread starts, or its while loop would exit at once.
        setIsPlaying(true);
        startProgressUpdates();
        player.resume(voiceData.m);
    }

    // Polls the playback position every 100 ms while playing and mirrors it to the seek bar.
    public final void startProgressUpdates() {
        // The Handler binds to the calling thread's looper, so seek-bar updates run back on the UI
        // thread; this must be called from a looper thread.
        final Handler handler = new Handler();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                VoicePlayer player = soundPoolProvider.getPlayer();
                if (player == null) {
                    return;
                }

                // The loop ends within about 100 ms of playing turning false; the event-bus post
                // runs on this background thread.
                while (playing) {
                    final int progress = player.getProgress(voiceData.m);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            seekBar.setProgress(progress);
                        }
                    });
                    AppContainer.getInstance().getEventBus().post(new ProgressEvent(voiceData.m, progress));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        thread.start();
    }

    /**
     * Does nothing unless playing; otherwise it rewinds the clip and resets the bar and listeners
     * to 0.
     */
    public final void stopAndRewind() {
        if (!playing) {
            return;
        }

        VoicePlayer player = soundPoolProvider.getPlayer();
        if (player != null) {
            player.rewind(voiceData.m);
        }

        seekBar.setProgress(0);
        AppContainer.getInstance().getEventBus().post(new ProgressEvent(voiceData.m, 0));
        setIsPlaying(false);
    }
}
