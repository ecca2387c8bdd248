/*
 * Assigns each of four dependencies directly to a SeltaNixFragment field, through one static
 * method per field and with no checks. The parameter names differ from the fields: session goes to
 * jsonNetworkClient, and viewModel, a UserHelper, goes to userHelper.
 */
package fragments;

import app.net.ApiClient;
import app.util3.UserHelper;
import jp.obtarel.showroom.feature.seltanix.fragment.SeltaNixFragment;
import jp.obtarel.showroom.pref.SeltaNixPref;
import jp.obtarel.showroom.pref.UserPref;

public final class SeltaNixFragmentInjections{
  public static void injectPref(SeltaNixFragment instance, SeltaNixPref pref) {
    instance.seltaNixPref = pref;
  }

  public static void injectSession(SeltaNixFragment instance, ApiClient session) {
    instance.jsonNetworkClient = session;
  }

  public static void injectUserPref(SeltaNixFragment instance, UserPref userPref) {
    instance.userPref = userPref;
  }

  public static void injectViewModel(SeltaNixFragment instance, UserHelper viewModel) {
    instance.userHelper = viewModel;
  }
}
