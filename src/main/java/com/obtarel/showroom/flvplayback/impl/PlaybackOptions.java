package com.obtarel.showroom.flvplayback.impl;

/**
 * Which of a stream's tracks a playback takes in.
 */
public interface PlaybackOptions {
    void setReceiveAudio(boolean receivesAudio);

    boolean receivesAudio();

    void setReceiveVideo(boolean receivesVideo);

    boolean receivesVideo();
}
