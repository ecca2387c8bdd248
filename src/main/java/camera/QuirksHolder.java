/*
 * Keeps the current device quirks in a volatile static field that is rebuilt through QuirkFactory
 * each time the observed QuirkSettingsHolder delivers settings; getQuirk looks up one quirk type
 * in that field.
 */
package camera;

import androidx.camera.core.Logger;
import androidx.camera.core.impl.Quirk;
import androidx.camera.core.impl.QuirkSettingsHolder;
import androidx.camera.core.impl.Quirks;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;

public class QuirksHolder {
  public static volatile Quirks quirks;

  static {
    // directExecutor runs the callback on the delivering thread, and the volatile field makes each
    // new Quirks visible to readers on other threads.
    QuirkSettingsHolder.instance().observe(CameraXExecutors.directExecutor(), registry -> {
      quirks = new Quirks(QuirkFactory.createQuirks(registry));

      Logger.d("DeviceQuirks", "extensions DeviceQuirks = " + Quirks.toString(quirks));
    });
  }

  public static <T extends Quirk> T getQuirk(Class<T> clazz) {
    return quirks.get(clazz);
  }

}
