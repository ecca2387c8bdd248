/*
 * Screens an action against requirements in a fixed order: minimum API level, then system
 * features, then runtime permissions. A failed check shows a dialog whose button calls back().
 * Passing every check starts the success intent and finishes the activity. Each requirement field
 * is set to null as it is checked, so a rerun of checkAndGo after permissions are granted goes
 * straight on to go().
 */
package jp.obtarel.showroom.feature.vr360.util;

import android.content.Intent;
import android.os.Build;
import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.helper.DialogHelper;
import jp.obtarel.showroom.helper.DialogHelper_;
import jp.obtarel.showroom.util.CommonUtil;

/**
 * パーミッションの問い合わせを行う
 *
 */
public class PermissionInquiryActivity extends AppCompatActivity {
    protected Requirement<Integer> leastApiLevel;
    protected Requirement<String[]> permissions;
    protected Requirement<String[]> systemFeatures;
    protected Intent success;
    protected Intent failure;
    protected DialogHelper dialogHelper;

    public void onAfterViews() {
        // Starts the check chain.
        checkAndGo();
    }

    final void checkAndGo() {
        if ( leastApiLevel != null) {
            // Copying the field and then nulling it means each requirement is tested at most once
            // per instance.
            final Requirement<Integer> leastApiLevel = this.leastApiLevel;
            this.leastApiLevel = null;
            // Example: content 21 on a device running SDK 19 shows the message and stops.
            if (Build.VERSION.SDK_INT < leastApiLevel.content) {
                showErrorDialog(leastApiLevel.message);
                return;
            }
        }
        if (systemFeatures != null) {
            final Requirement<String[]> systemFeatures = this.systemFeatures;
            this.systemFeatures = null;
            // The first missing feature stops the loop, and later features are not checked.
            for (String feature : systemFeatures.content) {
                if (!getPackageManager().hasSystemFeature(feature)) {
                    showErrorDialog(systemFeatures.message);
                    return;
                }
            }
        }
        if (permissions != null) {
            final Requirement<String[]> permissions = this.permissions;
            this.permissions = null;
            // checkAndGo is passed as the continuation. Because the permissions field is already
            // null, a rerun proceeds to go().
            CommonUtil.checkPermissionAndExec(this, permissions.content, REQUEST_CODE, this::checkAndGo);
            return;
        }

        go();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // An empty grantResults (interrupted request) counts as not granted.
                if (grantResults.length == 0 || !CommonUtil.isAllPermissionGranted(grantResults)) {
                    // Both the dialog's button and its other callback leave through back().
                    dialogHelper.showResourcePermissionLackDialog(this, (d, which) -> back(), this::back, null);
                    break;
                }

                // restart
                checkAndGo();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    final void back() {
        // The failure intent is optional, but the activity finishes either way.
        if (failure != null) {
            startActivity(failure);
        }
        finish();
    }

    private void go() {
        startActivity(success);
        finish();
    }

    private void showErrorDialog(String message) {
        // The dialog's OK button leads to back().
        DialogHelper_.getInstance_(this).showOkDialog(this, CommonUtil.str(R.string.approval_address), message, (d, r) -> back());
    }


    /**
     * Result codes other than this one are passed on to the superclass.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * One requirement plus the message shown when it fails. The one-argument constructor leaves
     * the message null, and the content type must itself be Serializable.
     */
    public static class Requirement<T extends Serializable> implements Serializable {
        public Requirement(T content, String message) {
            this.content = content;
            this.message = message;
        }

        public Requirement(T content) {
            this(content, null);
        }

        final T content;
        final String message;
    }
}
