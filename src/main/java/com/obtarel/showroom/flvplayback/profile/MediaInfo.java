/*
 * Base type that lets a track's media report whether it is video or audio.
 */
package com.obtarel.showroom.flvplayback.profile;

public abstract class MediaInfo {
    public enum Kind {
        VIDEO,
        AUDIO
    }

    abstract Kind getKind();
}
