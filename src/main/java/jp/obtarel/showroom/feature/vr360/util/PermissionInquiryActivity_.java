/*
 * Launches a check of device requirements and reports the outcome through one of two intents. The
 * caller side is IntentBuilder_: each setter stores one value under its key constant, and
 * startForResult launches the screen. onCreate reads the same keys back into the inherited fields,
 * runs super.onCreate, then starts the checks with onAfterViews. The key constants are the only
 * link between what the builder writes and what onCreate reads.
 */
package jp.obtarel.showroom.feature.vr360.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

import jp.obtarel.showroom.helper.DialogHelper_;

/**
 * Subclass that reads the requirements and the two intents from the extras, then runs the checks.
 */
public final class PermissionInquiryActivity_ extends PermissionInquiryActivity {
    /**
     * Each key is both written by a builder setter and read in onCreate, so renaming one string
     * here changes both sides together.
     */
    public static final String LEAST_API_LEVEL_EXTRA = "leastApiLevel";
    public static final String PERMISSIONS_EXTRA = "permissions";
    public static final String SYSTEM_FEATURES_EXTRA = "systemFeatures";
    public static final String SUCCESS_EXTRA = "success";
    public static final String FAILURE_EXTRA = "failure";

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the helper is already set when the superclass's
        // onCreate and the checks run.
        dialogHelper = DialogHelper_.getInstance_(this);
        Bundle extras = getIntent().getExtras();
        // With no extras at all, none of the five fields is assigned here.
        if (extras != null) {
            // getSerializable returns null for a missing key, so an omitted requirement leaves its
            // field null. The cast checks only that the value is a Requirement, not its type
            // argument.
            leastApiLevel = (Requirement<Integer>) extras.getSerializable(LEAST_API_LEVEL_EXTRA);
            permissions = (Requirement<String[]>) extras.getSerializable(PERMISSIONS_EXTRA);
            systemFeatures = (Requirement<String[]>) extras.getSerializable(SYSTEM_FEATURES_EXTRA);
            // getParcelable likewise gives null when the caller did not set this intent.
            success = extras.getParcelable(SUCCESS_EXTRA);
            failure = extras.getParcelable(FAILURE_EXTRA);
        }
        // The fields are filled before this call, so the superclass already sees the requested
        // values.
        super.onCreate(savedInstanceState);
        // The screen has no layout, so the checks start once the activity is created.
        onAfterViews();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        public IntentBuilder_(Context context) {
            super(context, PermissionInquiryActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity can receive a result. Any other context starts the screen plainly,
            // requestCode is dropped, and no result comes back.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter returns the builder, so the calls chain before startForResult.
         */
        public IntentBuilder_ leastApiLevel(Requirement<Integer> leastApiLevel) {
            return super.extra(LEAST_API_LEVEL_EXTRA, leastApiLevel);
        }

        public IntentBuilder_ permissions(Requirement<String[]> permissions) {
            return super.extra(PERMISSIONS_EXTRA, permissions);
        }

        public IntentBuilder_ systemFeatures(Requirement<String[]> systemFeatures) {
            return super.extra(SYSTEM_FEATURES_EXTRA, systemFeatures);
        }

        public IntentBuilder_ success(Intent success) {
            return super.extra(SUCCESS_EXTRA, success);
        }

        public IntentBuilder_ failure(Intent failure) {
            return super.extra(FAILURE_EXTRA, failure);
        }
    }
}
