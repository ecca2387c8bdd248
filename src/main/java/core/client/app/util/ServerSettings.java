/*
 * Shows a dialog listing ServerConfig's server URLs and switches to the one that is tapped.
 */
package core.client.app.util;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.obtarel.showroom.net.ServerConfig;

public final class ServerSettings {

    /**
     * Lets the developer pick the server; the activity restarts on it.
     */
    public static void open(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setItems(ServerConfig.getServerURLs(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index into getServerURLs; the third row stores
                        // 2. recreate then rebuilds the activity on the new choice.
                        ServerConfig.setServer(which);
                        activity.recreate();
                    }
                })
                .show();
    }
}
