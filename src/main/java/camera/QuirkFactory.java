package camera;

import androidx.camera.extensions.internal.compat.quirk.AvoidCaptureProcessProgressAvailabilityCheckQuirk;
import androidx.camera.extensions.internal.compat.quirk.AvoidPostviewAvailabilityCheckQuirk;
import androidx.camera.extensions.internal.compat.quirk.CaptureOutputSurfaceOccupiedQuirk;
import androidx.camera.extensions.internal.compat.quirk.CrashWhenOnDisableTooSoon;
import androidx.camera.extensions.internal.compat.quirk.EnsurePostviewFormatEquivalenceQuirk;
import androidx.camera.extensions.internal.compat.quirk.ExtensionDisabledQuirk;
import androidx.camera.extensions.internal.compat.quirk.GetAvailableKeysNeedsOnInit;

import java.util.ArrayList;
import java.util.List;

import z.r_2;
import z.s_2;

public class QuirkFactory {
  /**
   * Returns a new list on every call. A quirk is added only when its registry.a check returns
   * true, and at most once. Entries follow the order of the checks below. The list is empty when
   * no check passes.
   */
  public static List<r_2> createQuirks(s_2 registry) {
    List<r_2> quirks = new ArrayList<>();

    if (registry.a(ExtensionDisabledQuirk.class, ExtensionDisabledQuirk.e())) {
      quirks.add(new ExtensionDisabledQuirk());
    }

    if (registry.a(CrashWhenOnDisableTooSoon.class, CrashWhenOnDisableTooSoon.a())) {
      quirks.add(new CrashWhenOnDisableTooSoon());
    }

    if (registry.a(GetAvailableKeysNeedsOnInit.class, GetAvailableKeysNeedsOnInit.a())) {
      quirks.add(new GetAvailableKeysNeedsOnInit());
    }

    if (registry.a(CaptureOutputSurfaceOccupiedQuirk.class, CaptureOutputSurfaceOccupiedQuirk.a())) {
      quirks.add(new CaptureOutputSurfaceOccupiedQuirk());
    }

    if (registry.a(EnsurePostviewFormatEquivalenceQuirk.class, EnsurePostviewFormatEquivalenceQuirk.a())) {
      quirks.add(new EnsurePostviewFormatEquivalenceQuirk());
    }

    if (registry.a(AvoidPostviewAvailabilityCheckQuirk.class, AvoidPostviewAvailabilityCheckQuirk.a())) {
      quirks.add(new AvoidPostviewAvailabilityCheckQuirk());
    }

    if (registry.a(AvoidCaptureProcessProgressAvailabilityCheckQuirk.class, AvoidCaptureProcessProgressAvailabilityCheckQuirk.a())) {
      quirks.add(new AvoidCaptureProcessProgressAvailabilityCheckQuirk());
    }

    return quirks;
  }
}
