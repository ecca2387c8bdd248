/*
 * Creates a new MediaRecorder bound to the given Context on each call.
 */
package app.audio;

import android.content.Context;
import android.media.MediaRecorder;

public final class RecorderFactory {
  public static MediaRecorder create(Context context) {
    return new MediaRecorder(context);
  }
}
