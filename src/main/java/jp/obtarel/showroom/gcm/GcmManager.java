package jp.obtarel.showroom.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.net.JsonNetworkClient_;
import jp.obtarel.showroom.net.NetworkException;
import jp.obtarel.showroom.net.OnJsonResponseHandler;
import jp.obtarel.showroom.net.value.ErrorResponse;
import jp.obtarel.showroom.net.value.ResultResponse;
import jp.obtarel.showroom.util.Logger;

import org.apache.commons.codec.binary.Hex;

/**
 * Keeps the GCM registration ID in the "GcmConfig" preferences together with the app version, the
 * device ID hash, the device name and the save time. The cached ID is reused only while all of
 * these still match.
 */
public class GcmManager {

    private static final String PROPERTY_GCM_REGISTERED_ID = "gcmRegisteredId";
    private static final String PROPERTY_GCM_REGISTERED_APP_VERSION = "gcmRegisteredAppVersion";
    private static final String PROPERTY_GCM_REGISTERED_DEVICE_ID = "gcmRegisteredDeviceId";
    private static final String PROPERTY_GCM_REGISTERED_DEVICE = "gcmRegisteredDevice";
    private static final String PROPERTY_GCM_REGISTERED_TIME = "gcmRegisteredTime";
    private final static String SENDER_ID = "YOUR_GCM_SENDER_ID";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * A stored ID older than this many milliseconds counts as absent, so the next handleOnCreate
     * registers again. For example, an ID saved at t=1,000,000 is used until t=1,060,000.
     */
    private static final long REGISTRATION_ID_EFFECTIVE_PERIOD = 60 * 1000; // 1 minute
    private static GcmManager sSharedObject = null;

    protected GoogleCloudMessaging mGcm;


    /**
     * The shared instance is created on the first call and returned on every later call.
     */
    public static GcmManager getSharedObject() {
        if (sSharedObject == null) {
            sSharedObject = new GcmManager();
        }
        return sSharedObject;
    }

    /**
     * mGcm is assigned only here, so this must run before registerInBackground. An empty cached ID
     * leads to a new registration; a valid one is sent to the backend again.
     */
    public void handleOnCreate(Activity activity) {
        // Check device for Play Services APK. If check succeeds, proceed with
        //  GCM registration.
        if (checkPlayServices(activity)) {
            // Uses the application context so the GCM instance does not keep the activity alive.
            mGcm = GoogleCloudMessaging.getInstance(activity.getApplicationContext());
            String regid = getRegistrationId();

            if (regid.isEmpty()) {
                registerInBackground();
            } else {
                sendRegistrationIdToBackend();
            }
        } else {
            Logger.infof("No valid Google Play Services APK found.");
        }
    }

    /**
     * Reads the ID back from preferences and applies the same validity checks, so nothing is sent
     * once it has expired. Invalid responses are ignored.
     */
    public void sendRegistrationIdToBackend() {
        final String registrationId = getRegistrationId();
        if (!registrationId.isEmpty()) {
            JsonNetworkClient_.getInstance_(App_.getInstance()).registerToken(registrationId,
                    new OnJsonResponseHandler<ResultResponse>() {
                @Override
                public void onSuccess(ResultResponse result) {
                    Logger.infof("register token successfully. " + registrationId);
                }

                @Override
                public void onInvalid(ErrorResponse result) {

                }

                @Override
                public void onFailure(NetworkException e) {
                    Logger.errorf(e);
                }
            });
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     *
     * @return success
     */
    private boolean checkPlayServices(Activity activity) {
        // Both failure paths return false, so no registration is attempted without Play Services.
        int resultCode = GooglePlayServicesUtil.
                isGooglePlayServicesAvailable(App_.getInstance());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Logger.infof("This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p>
     * If result is empty, the registration ID is not found, or its version does not match with current application version.
     *
     * @return registration ID, or empty string if there is no existing registration ID.
     */
    private String getRegistrationId() {
        final SharedPreferences prefs = getGCMPreferences();

        // check expire time
        long registeredTime = prefs.getLong(PROPERTY_GCM_REGISTERED_TIME, 0);
        // A missing save time reads as 0, so an ID that was never stored always counts as expired.
        // The checks run in order (time, ID, version, device ID, device name), and the first
        // failure returns "".
        if (System.currentTimeMillis() > registeredTime + REGISTRATION_ID_EFFECTIVE_PERIOD) {
            // It's expired
            Logger.infof("Registration ID internally expired.");
            return "";
        }

        String registrationId = prefs.getString(PROPERTY_GCM_REGISTERED_ID, "");
        if (registrationId.isEmpty()) {
            Logger.infof("Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_GCM_REGISTERED_APP_VERSION, 0);
        // versionCode changes with each update, which invalidates the cached ID.
        int currentVersion = getAppVersion();
        if (registeredVersion != currentVersion) {
            Logger.infof("App version changed.");
            return "";
        }

        // Check device id (e.g. backup/restore)
        String deviceId = prefs.getString(PROPERTY_GCM_REGISTERED_DEVICE_ID, "");
        // When no MAC address was available both at save time and now, both values are "" and they
        // count as a match.
        if (!deviceId.equals(getDeviceId())) {
            // Device Id changed. Backup/Restored
            Logger.infof("Device Id changed or invalid. (may be backup/restore)");
            return "";
        }

        // Check device name
        String device = prefs.getString(PROPERTY_GCM_REGISTERED_DEVICE, "");
        if (!device.equals(Build.DEVICE)) {
            // Device changed
            Logger.infof("Device changed. (may be backup/restore)");
            return "";
        }

        return registrationId;
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getGCMPreferences() {
        // Reads and writes share this file name; renaming it drops every stored registration.
        return App_.getInstance().getSharedPreferences("GcmConfig",
                Context.MODE_PRIVATE);
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private int getAppVersion() {
        try {
            PackageInfo packageInfo = App_.getInstance().getPackageManager()
                    .getPackageInfo(App_.getInstance().getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Registers the application with GCM servers asynchronously.
     * <p>
     * Stores the registration ID and the app versionCode in the application's
     * shared preferences.
     */
    private void registerInBackground() {

        // register() blocks on the network, so it runs on its own thread.
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String regid = mGcm.register(SENDER_ID);
                    // Persist the registration ID
                    storeRegistrationId(regid);
                    // Must follow storeRegistrationId, because the send reads the ID back from
                    // preferences and the fresh save time keeps it within the effective period.
                    sendRegistrationIdToBackend();

                } catch (IOException ex) {
                    Logger.errorf(ex);
                }
            }
        });
        thread.start();
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param regid registration ID
     */
    final void storeRegistrationId(String regid) {
        final SharedPreferences prefs = getGCMPreferences();
        int appVersion = getAppVersion();

        String deviceId = getDeviceId();
        String device = Build.DEVICE;

        Logger.infof("Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_GCM_REGISTERED_ID, regid);
        editor.putInt(PROPERTY_GCM_REGISTERED_APP_VERSION, appVersion);
        editor.putString(PROPERTY_GCM_REGISTERED_DEVICE_ID, deviceId);
        editor.putString(PROPERTY_GCM_REGISTERED_DEVICE, device);
        editor.putLong(PROPERTY_GCM_REGISTERED_TIME, System.currentTimeMillis());
        // commit() writes synchronously, so the send that follows on the same thread sees these
        // values.
        editor.commit();
    }


    private String getDeviceId() {
        // Get mac address for detect restore.
        final WifiManager manager = (WifiManager) App_.getInstance().getSystemService
                (Context.WIFI_SERVICE);
        final WifiInfo info = manager.getConnectionInfo();
        String macAddress = info.getMacAddress();
        // A null MAC address gives an empty device ID.
        if (macAddress == null) {
            return "";

        } else {
            MessageDigest sha1 = null;
            try {
                sha1 = MessageDigest.getInstance("SHA-1");
                // The ID is derived from the SHA-1 of the address's UTF-8 bytes, not from the raw
                // address.
                byte[] digest = sha1.digest(macAddress.getBytes("UTF-8"));
                macAddress = String.valueOf(Hex.encodeHex(digest));

            } catch (NoSuchAlgorithmException e) {
                Logger.errorf(e);
            } catch (UnsupportedEncodingException e) {
                Logger.errorf(e);
            }
            return macAddress;
        }
    }
}
