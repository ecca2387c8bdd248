/*
 * Shows a developer dialog with a single checkbox that switches the web view inspector flag kept
 * by ServerConfig.
 */
package core.client.app.util;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.obtarel.showroom.net.ServerConfig;

public final class DebugMenu {

    /**
     * Switches the web view inspector on or off.
     */
    public static void open(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMultiChoiceItems(new String[]{"Web inspector"}, new boolean[]{ServerConfig.getEnableInspector()},
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // Each tap writes the new checked state straight to ServerConfig,
                                // with no confirm button. The box starts from the stored value
                                // read when the dialog opens.
                                ServerConfig.setEnableInspector(isChecked);
                            }
                        })
                .show();
    }
}
