/*
 * Handles a click in the server choice dialog. It switches to the chosen server, logs out any user
 * and clears every WebView cookie. It then finishes and restarts the current activity with its own
 * intent, so the screen loads again against the new server.
 */
package jp.obtarel.showroom.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.CookieManager;

import jp.obtarel.showroom.helper.UserHelper_;
import jp.obtarel.showroom.net.ServerConfig;

final class ServerSelectionClickListener implements DialogInterface.OnClickListener {
	final Activity activity;
	
	ServerSelectionClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
		// which is the clicked item's position, passed unchanged as the server index.
		ServerConfig.setServer(which);
		
		UserHelper_ userHelper = UserHelper_.getInstance_(activity);
        if (userHelper.isUserLoggedIn()) {
            userHelper.logout();
        }

        CookieManager.getInstance().removeAllCookie();
		
        dialog.dismiss();
        // The intent is read before finish, so the same intent starts the new instance.
        Intent intent = activity.getIntent();
        activity.finish();
        activity.startActivity(intent);
    }
}
