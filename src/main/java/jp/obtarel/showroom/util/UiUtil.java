/*
 * Static UI helpers: loading a WebView with status headers, centered toasts, progress dialogs,
 * syncing tab labels with a pager adapter, refresh spinner colors, navigation bar height,
 * dp-to-pixel conversion, sound loading, fade animations and removal of layout listeners. Every
 * toast overload ends in showToast(Context, String, int), and those without a Context use the
 * application context. Progress dialogs are not cancelable, so callers must pair
 * showProgressDialog with hideProgressDialog.
 */
package jp.obtarel.showroom.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.SoundPool;
import android.os.Build;
import androidx.annotation.IntDef;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.net.NetworkUtil;
import jp.obtarel.showroom.view.SRProgressDialog;

public class UiUtil {
    /**
     * Property names usable with ObjectAnimator.
     */
    public static final String TRANSLATION_X = "translationX";
    public static final String TRANSLATION_Y = "translationY";

    /**
     * Lint limits values to the three View visibilities; playFadeOutAnimation uses it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({View.VISIBLE, View.INVISIBLE, View.GONE})
    public @interface Visibility {}

    public static void loadUrl(WebView webView, String url) {
        // A new map for each call; NetworkUtil fills in the headers, which go only with this
        // request.
        HashMap<String, String> extraHeaders = new HashMap<String, String>();
        NetworkUtil.putUserStatusHeaders(extraHeaders);
        webView.loadUrl(url, extraHeaders);
    }

    /**
     * Short toasts; overloads with no Context use the application context, so they work without an
     * Activity.
     */
    public static void showToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId, int length) {
        showToast(App_.getInstance().getApplicationContext().getResources().getString(resId), length);
    }

    public static void showToast(String text) {
        showToast(App_.getInstance().getApplicationContext(), text);
    }

    public static void showToast(String text, int length) {
        showToast(App_.getInstance().getApplicationContext(), text, length);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getResources().getString(resId));
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Every toast is centered with no offset.
     */
    public static void showToast(Context context, String text, int length) {
        Toast toast = Toast.makeText(context, text, length);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Error toasts are the same as the others but stay on screen longer.
     */
    public static void showErrorToast(String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    public static void showErrorToast(int resId) {
        showToast(CommonUtil.str(resId), Toast.LENGTH_LONG);
    }

    public static ProgressDialog showLoadingDialog(final Activity activity) {
        return showProgressDialog(activity, activity.getString(R.string.progress_dialog_loading));
    }

    public static ProgressDialog showProgressDialog(final Activity activity) {
        return showProgressDialog(activity, null);
    }

    /**
     * A null or empty msg leaves the dialog without a message.
     */
    public static ProgressDialog showProgressDialog(final Activity activity, final String msg) {
        ProgressDialog dialog =  new SRProgressDialog(activity);
        if (msg != null && !msg.isEmpty()){
            dialog.setMessage(msg);
        }
        // Back cannot dismiss the dialog, so it stays until hideProgressDialog is called.
        dialog.setCancelable(false);
        showProgressDialog(dialog);
        return dialog;
    }

    public static void showProgressDialog(final ProgressDialog dialog) {
        // Null or already showing dialogs are ignored, so repeated calls are harmless.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void hideProgressDialog(ProgressDialog dialog) {
        // dismiss throws IllegalArgumentException when the window is no longer attached; that case
        // is swallowed.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored){
                //do nothing
            }
        }
    }

    /**
     * Brings the tab count to the adapter's page count, then sets every title by position. With 5
     * tabs and 3 pages, tabs 4 and 3 are removed, then tabs 0 to 2 get titles.
     */
    public static void updateTabLabels(TabLayout tabLayout, PagerAdapter adapter) {
        int current = tabLayout.getTabCount();
        int target = adapter.getCount();
        if (current < target) {
            // New tabs go on the end and have no text until the loop below.
            for (int i = 0; i < target - current; i++) {
                tabLayout.addTab(tabLayout.newTab());
            }
        } else if (current > target) {
            // Removing from the end keeps the lower indices valid while the loop runs.
            for (int i = current - 1; i >= target; i--) {
                tabLayout.removeTabAt(i);
            }
        }

        for (int i = 0; i < target; i++) {
            tabLayout.getTabAt(i).setText(adapter.getPageTitle(i));
        }
    }

    public static void setupRefreshLayout(SwipeRefreshLayout refreshLayout) {
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.highlight_background);
        refreshLayout.setColorSchemeResources(R.color.spinner, R.color.spinner1, R.color.spinner2,
                R.color.spinner3, R.color.spinner4, R.color.spinner5, R.color.spinner6, R.color.spinner7);
    }

    public static int getNavBarHeight(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // A height is looked up only when the device has neither a hardware menu key nor a back
        // key; otherwise the result is 0.
        if (!hasMenuKey && !hasBackKey) {
            Resources resources = context.getResources();

            boolean isTablet = isTablet(context);
            boolean isOrientationPortrait = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

            int id;

            // In portrait, tablets and phones both use navigation_bar_height. In landscape,
            // tablets use the landscape height and phones use navigation_bar_width.
            if (isTablet) {
                id = resources.getIdentifier(isOrientationPortrait ?
                        "navigation_bar_height" : "navigation_bar_height_landscape",
                        "dimen", "android");
            } else {
                id = resources.getIdentifier(isOrientationPortrait ?
                        "navigation_bar_height" : "navigation_bar_width",
                        "dimen", "android");
            }

            // getIdentifier returns 0 when the system dimension does not exist, and then 0 is
            // returned.
            if (id > 0) {
                return context.getResources().getDimensionPixelSize(id);
            }
        }

        return 0;
    }

    private static boolean isTablet(Context context) {
        // Large and extra-large screen layouts count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static float dpToPixel(double dp) {
        // Pixels are dp times the screen's horizontal dots per inch divided by 160, rounded. For
        // example, 10 dp with xdpi 320 gives 20. The result is a float with no fraction.
        return Math.round(dp * App_.getInstance().getApplicationContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static Point newPointInDp(double xInDp, double yInDp) {
        // The casts only change the rounded floats to int.
        return new Point((int)(dpToPixel(xInDp)), (int)(dpToPixel(yInDp)));
    }

    public static int loadSoundFromAssets(SoundPool soundPool, String filePath) {
        // Returns -1 when the asset cannot be opened.
        int soundId = -1;
        try {
            AssetManager as = App_.getInstance().getApplicationContext().getAssets();
            AssetFileDescriptor descriptor = as.openFd(filePath);
            soundId = soundPool.load(descriptor, 1);
            descriptor.close();
        }
        catch (IOException e) {
            Logger.errorf(e);
        }
        return soundId;
    }

    public static ObjectAnimator playFadeInAnimation(final View view, int durationMs) {
        // The view becomes visible before alpha runs from 0 to 1, whatever its alpha was before.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.setDuration(durationMs);
        objectAnimator.start();
        return objectAnimator;
    }

    public static ObjectAnimator playFadeOutAnimation(final View view, int durationMs, @Visibility final int visibilityAfterAnimation) {
        // The view is made visible first, so the fade can be seen even if it was hidden.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.setDuration(durationMs);
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also runs after a cancel, so the view gets its final visibility in
            // either case.
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(visibilityAfterAnimation);
            }
        });
        return objectAnimator;
    }

    public static void removeFromGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        int ver = Build.VERSION.SDK_INT;
        // Below API 16 only the older method name exists; both remove the same listener.
        if (ver < Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }
}
