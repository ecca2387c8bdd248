/*
 * Assigns a SeltaNixPref directly to a TutorialDialogFragment's seltaNixPref field through one
 * static method, with no null check.
 */
package fragments;

import jp.obtarel.showroom.feature.seltanix.fragment.TutorialDialogFragment;
import jp.obtarel.showroom.pref.SeltaNixPref;

public final class SeltaNixContentInjections{
  public static void injectPref(TutorialDialogFragment instance, SeltaNixPref pref) {
    instance.seltaNixPref = pref;
  }
}
