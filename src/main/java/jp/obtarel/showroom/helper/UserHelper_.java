/*
 * Subclass that fills UserHelper's protected fields from a Context. getInstance_ returns a new
 * instance on every call, and rebind swaps the Context and re-runs the same field setup against
 * it.
 */
package jp.obtarel.showroom.helper;

import android.content.Context;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.net.JsonNetworkClient_;
import jp.obtarel.showroom.pref.UserPref_;

public final class UserHelper_ extends UserHelper {
  private Context context_;

  private UserHelper_(Context context) {
    context_ = context;
    init_();
  }

  public static UserHelper_ getInstance_(Context context) {
    return new UserHelper_(context);
  }

  private void init_() {
    userPref = new UserPref_(context_);
    app = App_.getInstance();
    jsonNetworkClient = JsonNetworkClient_.getInstance_(context_);
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
