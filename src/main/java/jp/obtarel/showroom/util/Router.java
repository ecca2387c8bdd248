/*
 * Turns app deep-link URLs into in-app actions. A Router built by newRouter fills mRoutes in init
 * with one RouterCallback per path. open parses a URL, and when its scheme equals the router's
 * scheme it looks the callback up by the URI path and runs it with the query parameters flattened
 * into a map. Callbacks either post event objects through App_.getInstance(), call dispatch
 * helpers, or start activities and dialogs from the supplied Activity. URLs with other schemes go
 * to the system as ACTION_VIEW intents, or, for http/https URIs that NetworkUtil recognises, are
 * posted as an OpenURLEvent.
 */
package jp.obtarel.showroom.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.base.ISupportFragmentController;
import jp.obtarel.showroom.feature.billing.ShowGoldActivity;
import jp.obtarel.showroom.feature.billing.ShowGoldWrapperFragment;
import jp.obtarel.showroom.feature.navigation.NavigationActivity;
import jp.obtarel.showroom.feature.navigation.NavigationDrawerFragment;
import jp.obtarel.showroom.feature.onlive.OnLiveFragment_;
import jp.obtarel.showroom.feature.onlive.TalkFragment_;
import jp.obtarel.showroom.feature.region.RegionSelectFragment_;
import jp.obtarel.showroom.feature.room.profile.RoomProfileActivity_;
import jp.obtarel.showroom.feature.settings.LicenseDialogFragment_;
import jp.obtarel.showroom.feature.settings.SettingsWrapperFragment;
import jp.obtarel.showroom.feature.timetable.TimeTableFragment_;
import jp.obtarel.showroom.feature.user.LoginAndSignUpActivity_;
import jp.obtarel.showroom.feature.user.UserBaseFragment;
import jp.obtarel.showroom.helper.DispatchHelper_;
import jp.obtarel.showroom.helper.UserHelper_;
import jp.obtarel.showroom.media.MediaUtils;
import jp.obtarel.showroom.net.FacebookRequestClient;
import jp.obtarel.showroom.net.NetworkUtil;
import jp.obtarel.showroom.net.TwitterRequestClient;
import jp.obtarel.showroom.view.LogoutDialog;
import jp.obtarel.showroom.view.ModalFragment;

public class Router {
    public static final String ROOT_URL = "showroom:///onlives";
    /**
     * Route path to handler; keys are compared with the URI path exactly, including the leading
     * slash.
     */
    private final Map<String, RouterCallback> mRoutes = new HashMap<String, RouterCallback>();
    private final Context mContext;

    /**
     * Only URLs whose scheme equals this value are routed through mRoutes.
     */
    private final String mScheme;

    /**
     * Stores the application context rather than the caller's, so the router does not keep an
     * Activity; activities are passed to each open call instead. The public constructor does not
     * call init, so this factory is what fills the route table.
     */
    public static Router newRouter(Context context) {
        Router router = new Router(context.getApplicationContext(), "showroom");
        router.init();
        return router;
    }

    /**
     * Leaves the route table empty; callers using this constructor register routes with map
     * themselves. A null scheme is accepted here but makes every open call throw.
     */
    public Router(Context c, String scheme) {
        mContext = c;
        mScheme = scheme;
    }

    private void init() {
        map("/onlives", new RouterCallback() {
            @Override
            public void run(Context context, Activity activity, String url, Map<String, String> params) {
                // Tab-style routes post a DispatchFragmentEvent carrying a freshly built fragment
                // and the original URL; the callback itself never touches the activity.
                App_.getInstance().post(new NavigationDrawerFragment.DispatchFragmentEvent(OnLiveFragment_.builder().build(), url));
            }
        });
        map("/talks", new RouterCallback() {
            @Override
            public void run(Context context, Activity activity, String url, Map<String, String> params) {
                App_.getInstance().post(new NavigationDrawerFragment.DispatchFragmentEvent(TalkFragment_.builder().build(), url));
            }
        });
        map("/timetable", new RouterCallback() {
            @Override
            public void run(Context context, Activity activity, String url, Map<String, String> params) {
                App_.getInstance().post(new NavigationDrawerFragment.DispatchFragmentEvent(TimeTableFragment_.builder().build(), url));
            }
        });
        map("/room", new RouterCallback() {
            @Override
            public void run(Context context, Activity activity, String url, Map<String, String> params) {
                // room_id is null when the query lacks it and is passed on unchecked to the
                // dispatch helper.
                String roomId = params.get("room_id");
                DispatchHelper_.getInstance_(context).dispatchRoom(activity, roomId);
            }
        });
        map("/show_modal", new RouterCallback() {
            @Override
            public void run(Context context, Activity activity, String url, Map<String, String> params) {
                String modalUrl = params.get("url");
                // A missing or finishing activity ends the route here, before anything is opened.
                if (activity == null || activity.isFinishing()) return;

                // A non-null url that NetworkUtil does not treat as a service URI leaves the app
                // through an ACTION_VIEW intent; a missing handler is only logged, and the modal
                // is not shown in either case.
                if (modalUrl != null) {
                    Uri modalUri = Uri.parse(modalUrl);
                    if (!NetworkUtil.isShowroomUri(modalUri)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, modalUri);
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Logger.errorf(e);
                        }
                        return;
                    }
                }

                // Service URLs and a missing url both reach this point, so showDialog may receive
                // null.
                if (activity instanceof ISupportFragmentController) {
                    ModalFragment.getSharedObject().showDialog((ISupportFragmentController)activity, modalUrl);
                } else {
                    Logger.errorf("Activity should implement ISupportFragmentController");
                }
            }
        });
        map("/chat", new RouterCallback() {
            @Override
            public void run(Context context, Activity activity, String url, Map<String, String> params) {
                String roomId = params.get("room_id");
                DispatchHelper_.getInstance_(context).dispatchChat(activity, roomId);
            }
        });
        map("/fan_club", new RouterCallback() {
            @Override
            public void run(Context context, Activity activity, String url, Map<String, String> params) {
                String roomId = params.get("room_id");
                // room_id must be a decimal integer string; Integer.parseInt throws
                // NumberFormatException otherwise, and nothing here catches it. The /profile route
                // below behaves identically.
                RoomProfileActivity_.builder(activity).setRoomId(Integer.parseInt(roomId)).start();
            }
        });
        map("/profile", new RouterCallback() {
            @Override
            public void run(Context context, Activity activity, String url, Map<String, String> params) {
                String roomId = params.get("room_id");
                RoomProfileActivity_.builder(activity).setRoomId(Integer.parseInt(roomId)).start();
            }
        });
        map("/refresh_user_account", new RouterCallback() {
            @Override
            public void run(Context context, Activity activity, String url, Map<String, String> params) {
                App_.getInstance().post(new UserBaseFragment.LoginChangeEvent(false));
            }
        });
        map("/close_notice", new RouterCallback() {
            @Override
            public void run(Context context, Activity activity, String url, Map<String, String> params) {
                App_.getInstance().post(new NavigationActivity.ToggleDrawerEvent());
            }
        });
        map("/signup", new RouterCallback() {
            @Override
            public void run(Context context, Activity activity, String url, Map<String, String> params) {
                // The sign-up and login routes differ only in the view name handed to the same
                // activity builder.
                LoginAndSignUpActivity_.intentBuilder(activity).setCurrentView("SIGN_UP_VIEW").start();
            }
        });
        map("/login", new RouterCallback() {
            @Override
            public void run(Context context, Activity activity, String url, Map<String, String> params) {
                LoginAndSignUpActivity_.intentBuilder(activity).setCurrentView("LOGIN_VIEW").start();
            }
        });
        map("/logout", new RouterCallback() {
            @Override
            public void run(Context context, Activity activity, String url, Map<String, String> params) {
                new LogoutDialog(activity).show();
            }
        });
        map("/start_broadcast", new RouterCallback() {
            @Override
            public void run(Context context, Activity activity, String url, Map<String, String> params) {
                // NOTE: Notice if video call feature is not supported on the device.
                final int roomId = Integer.parseInt(params.get("room_id"));
                // Only this combination blocks the route: when isOwnRoom is true and the device
                // cannot publish, a toast is shown and nothing is dispatched; for any other room
                // the dispatch happens regardless of device capability.
                if (UserHelper_.getInstance_(App_.getInstance()).isOwnRoom(roomId) && !MediaUtils.isCurrentDeviceCapableOfPublish()) {
                    UiUtil.showToast(activity, 2131231034);
                    return;
                }
                // The whole parameter map is forwarded, not just room_id, so the dispatcher can
                // read any other query values.
                DispatchHelper_.getInstance_(context).dispatchBroadcast(activity, params);
            }
        });
        map("/news", new RouterCallback() {
            @Override
            public void run(Context context, Activity activity, String url, Map<String, String> params) {
            }
        });
        map("/web", new RouterCallback() {
            @Override
            public void run(Context context, Activity activity, String url, Map<String, String> params) {
                // Wraps the whole body so that any exception from parsing the url parameter or
                // starting the activity is logged instead of reaching the caller of open.
                try {
                    String urlString = params.get("url");
                    Uri uri = Uri.parse(urlString);
                    if (NetworkUtil.isShowroomUri(uri)) {
                        App_.getInstance().post(new NavigationDrawerFragment.OpenURLEvent(urlString));
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // FLAG_ACTIVITY_CLEAR_TOP is added only on this external path; the
                        // /show_modal external path and open's own external branch start their
                        // intents without it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                    }
                } catch (Exception e1) {
                    Logger.errorf(e1);
                }
            }
        });
        map("/twitter_connect", new RouterCallback() {
            @Override
            public void run(Context context, Activity activity, String url, Map<String, String> params) {
                App_.getInstance().post(new TwitterRequestClient.TwitterConnectStartEvent());
            }
        });
        map("/facebook_connect", new RouterCallback() {
            @Override
            public void run(Context context, Activity activity, String url, Map<String, String> params) {
                App_.getInstance().post(new FacebookRequestClient.FacebookConnectStartEvent());
            }
        });
        map("/point_buy", new RouterCallback() {
            @Override
            public void run(Context context, Activity activity, String url, Map<String, String> params) {
                // Inside NavigationActivity the gold screen replaces the current fragment through
                // an event; any other activity opens the standalone ShowGoldActivity instead.
                if (activity instanceof NavigationActivity) {
                    App_.getInstance().post(new NavigationDrawerFragment.DispatchFragmentEvent(new ShowGoldWrapperFragment(), url));
                } else {
                    ShowGoldActivity.start(activity);
                }
            }
        });
        map("/setting", new RouterCallback() {
            @Override
            public void run(Context context, Activity activity, String url, Map<String, String> params) {
                App_.getInstance().post(new NavigationDrawerFragment.DispatchFragmentEvent(new SettingsWrapperFragment(), url));
            }
        });
        map("/region", new RouterCallback() {
            @Override
            public void run(Context context, Activity activity, String url, Map<String, String> params) {
                App_.getInstance().post(new NavigationDrawerFragment.DispatchFragmentEvent(RegionSelectFragment_.builder().build(), url));
            }
        });
        map("/oss_licenses", new RouterCallback() {
            @Override
            public void run(Context context, Activity activity, String url, Map<String, String> params) {
                // The activity must be an AppCompatActivity or the cast throws ClassCastException;
                // the dialog is added to its fragment manager under the tag LicenseDialog.
                LicenseDialogFragment_.builder().build().show(((AppCompatActivity) activity).getSupportFragmentManager(), "LicenseDialog");
            }
        });
    }

    /**
     * A later call with the same route replaces the earlier callback, since HashMap.put
     * overwrites.
     */
    public void map(String route, RouterCallback cb) {
        mRoutes.put(route, cb);
    }

    protected String changeSchemeIfNeed(String url) {
        if (url.startsWith("intent:///")) {
            String newScheme = "showroom";
            Uri uri = Uri.parse(url);
            String fragment = uri.getFragment();
            if (fragment != null) {
                String[] params = fragment.split(";");
                for (String c : params) {
                    if (c.startsWith("scheme=")) {
                        newScheme = c.replaceFirst("scheme=", "");
                        break;
                    }
                }
            }
            // The startsWith check guarantees the leading intent is the first occurrence, so only
            // the scheme prefix changes and the fragment stays attached.
            url = url.replaceFirst("intent", newScheme);
        }
        return url;
    }

    /**
     * Returns true when a route ran, an external intent was attempted, or a service http/https URL
     * was posted; it returns false for a null url and for service URIs with any other scheme.
     */
    public boolean open(String url, Activity activity) {
        if (mScheme == null) {
            throw new IllegalArgumentException("You need to supply a scheme for Router "+ this.toString());
        }

        boolean handled = false;
        // The scheme check above runs first, so a router without a scheme throws even for a null
        // url.
        if (url == null) return false;

        Uri uri = Uri.parse(url);

        if (mScheme.equals(uri.getScheme())) {
            // The path alone is the key, so query strings never affect which route runs.
            if (mRoutes.get(uri.getPath()) != null) {
                mRoutes.get(uri.getPath()).run(mContext, activity, url, paramsForUrl(url));
                handled = true;
            } else {
                handled = open("showroom:///onlives", activity);
            }
        } else if (!NetworkUtil.isShowroomUri(uri)) {
            // 外部URL
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.errorf(e);
            }
            // Counted as handled even when no app could take the intent and the exception was only
            // logged.
            handled = true;
        } else {
            // Service URIs whose scheme is neither http nor https leave handled false.
            if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
                App_.getInstance().post(new NavigationDrawerFragment.OpenURLEvent(url));
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Flattens the query into a map; for a repeated name getQueryParameter returns the first
     * value, so ?a=1&a=2 yields {a=1}, and values come back decoded by Uri.
     */
    private Map<String, String> paramsForUrl(String url) {
        Map<String, String> map = new HashMap<String, String>();
        Uri uri = Uri.parse(url);
        Set<String> params = uri.getQueryParameterNames();
        for (String param : params) {
            map.put(param, uri.getQueryParameter(param));
        }
        return map;
    }

    // Twitter Signup/Login
    public static boolean isTwitterSignupCallback(String url) {
        // Prefix checks, so URLs with query strings or longer paths such as twitter_signup_done
        // also match; a null url is false.
        return url != null && url.startsWith("showroom:///" + "twitter_signup");
    }
    public static boolean isTwitterAuthCallback(String url) {
        return url != null && url.startsWith("showroom:///" + "twitter_auth_callback");
    }

    public static final String BRING_FRONT_URL = "showroom:///bring_front";
    public static boolean isBringFront(String url) {
        return url != null && url.startsWith(BRING_FRONT_URL);
    }
    /**
     * Starts an ACTION_VIEW intent for BRING_FRONT_URL limited to this app's own package. setFlags
     * replaces any earlier flags with FLAG_ACTIVITY_NEW_TASK alone, and the receiving side can
     * recognise the URL with isBringFront.
     */
    public static void bringAppToFront(Activity activity) {
        Intent intent = new Intent();
        intent.setPackage(activity.getPackageName());
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(BRING_FRONT_URL));
        activity.startActivity(intent);
    }

    /**
     * Handler for one route, given the router's stored context, the activity passed to open, the
     * full original URL, and the decoded query map built by paramsForUrl.
     */
    public static abstract class RouterCallback {
        public abstract void run(Context context, Activity activity, String url, Map<String, String> params);
    }
}
