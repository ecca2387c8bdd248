/*
 * Builds the list of CameraX extensions quirks to enable for the running device. Each of seven
 * quirk types is offered to QuirkSettings.shouldEnableQuirk together with the result of that
 * type's own static load() check. An instance is created only for the types the settings approve.
 * QuirksHolder calls this from its settings observer and wraps the returned list in a Quirks
 * object for lookup by class.
 */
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

import androidx.camera.core.impl.Quirk;
import androidx.camera.core.impl.QuirkSettings;

public class QuirkFactory {
  /**
   * Returns a new list on every call. A quirk is added only when its registry.shouldEnableQuirk
   * check returns true, and at most once. Entries follow the order of the checks below. The list
   * is empty when no check passes.
   */
  public static List<Quirk> createQuirks(QuirkSettings registry) {
    List<Quirk> quirks = new ArrayList<>();

    // The settings receive both the class and its load() result, and their answer alone decides
    // whether the quirk is added.
    if (registry.shouldEnableQuirk(ExtensionDisabledQuirk.class, ExtensionDisabledQuirk.load())) {
      quirks.add(new ExtensionDisabledQuirk());
    }

    if (registry.shouldEnableQuirk(CrashWhenOnDisableTooSoon.class, CrashWhenOnDisableTooSoon.load())) {
      quirks.add(new CrashWhenOnDisableTooSoon());
    }

    if (registry.shouldEnableQuirk(GetAvailableKeysNeedsOnInit.class, GetAvailableKeysNeedsOnInit.load())) {
      quirks.add(new GetAvailableKeysNeedsOnInit());
    }

    if (registry.shouldEnableQuirk(CaptureOutputSurfaceOccupiedQuirk.class, CaptureOutputSurfaceOccupiedQuirk.load())) {
      quirks.add(new CaptureOutputSurfaceOccupiedQuirk());
    }

    if (registry.shouldEnableQuirk(EnsurePostviewFormatEquivalenceQuirk.class, EnsurePostviewFormatEquivalenceQuirk.load())) {
      quirks.add(new EnsurePostviewFormatEquivalenceQuirk());
    }

    if (registry.shouldEnableQuirk(AvoidPostviewAvailabilityCheckQuirk.class, AvoidPostviewAvailabilityCheckQuirk.load())) {
      quirks.add(new AvoidPostviewAvailabilityCheckQuirk());
    }

    if (registry.shouldEnableQuirk(AvoidCaptureProcessProgressAvailabilityCheckQuirk.class, AvoidCaptureProcessProgressAvailabilityCheckQuirk.load())) {
      quirks.add(new AvoidCaptureProcessProgressAvailabilityCheckQuirk());
    }

    // Example: if only the second and sixth checks pass, the result is [CrashWhenOnDisableTooSoon,
    // AvoidPostviewAvailabilityCheckQuirk] in that order.
    return quirks;
  }
}
