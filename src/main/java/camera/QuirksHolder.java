package camera;

import b0.a_2;

import app.camera.core.o_2;

import z.r_2;
import z.t_2;
import z.u_2;

public class QuirksHolder {
  /**
   * Volatile, so a value set in the registry callback is seen by every thread.
   */
  public static volatile u_2 quirks;

  static {
    t_2.a().b(a_2.a(), registry -> {
      quirks = new u_2(QuirkFactory.createQuirks(registry));

      o_2.a("DeviceQuirks", "extensions DeviceQuirks = " + u_2.b(quirks));
    });
  }

  public static <T extends r_2> T getQuirk(Class<T> clazz) {
    return quirks.a(clazz);
  }

}
