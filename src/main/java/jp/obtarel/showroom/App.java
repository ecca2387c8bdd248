/*
 * Builds and holds the app-wide objects, relays events to two buses, and caches menu, region and
 * settings data fetched from the API. onCreate runs initDependencies, which creates each object
 * from the app.di providers and stores it in a public field. The rest of the app reads those
 * fields or the getters, and several getters return the same object under another name. post sends
 * one event to both the Otto bus and the default EventBus. Each fetch method goes through get,
 * which enqueues a GET on apiClient2, stores the parsed body through a Stored callback and then
 * completes a bolts Task with it.
 */
package jp.obtarel.showroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.otto.Bus;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

import analytics.AppLogger;
import app.di.AppContainer;
import app.di.AppModule;
import app.di.CoroutineScopeModule;
import app.di.DispatcherModule;
import app.di.NetworkModule;
import app.di.PrefModule;
import app.di2.AppHolder;
import app.net.ApiClient;
import app.net.ApiClient2;
import app.net.CookieSync;
import app.net.ResultCallback;
import app.net.ServerConfig;
import app.net.ShowroomApi;
import app.net.TrackingApi;
import app.remote.AccountNetworkDataSource;
import app.remote.DefaultViewStateHolder;
import app.remote.RankingViewModel;
import app.util3.StreamDataSourceProvider;
import app.util3.UserHelper;
import bolts.Task;
import bolts.TaskCompletionSource;
import coil.ImageLoader;
import coil.ImageLoaderFactory;
import jp.obtarel.showroom.data.source.remote.net.NetworkException;
import jp.obtarel.showroom.data.source.remote.net.value.Account;
import jp.obtarel.showroom.data.source.remote.net.value.AvatarServerSettings;
import jp.obtarel.showroom.data.source.remote.net.value.NoticePopupResponse;
import jp.obtarel.showroom.data.source.remote.net.value.ServiceSettings;
import jp.obtarel.showroom.data.source.remote.net.value.SideNavi;
import jp.obtarel.showroom.data.source.remote.net.value.StopAppResponse;
import jp.obtarel.showroom.data.source.remote.net.value.WelriVel;
import jp.obtarel.showroom.feature.room.LiveDataStore;
import jp.obtarel.showroom.helper.NotificationHelper;
import jp.obtarel.showroom.net.RequestInterceptor_;
import jp.obtarel.showroom.net.value.Region;
import jp.obtarel.showroom.net.value.RegionsResponse;
import jp.obtarel.showroom.pref.Pref;
import jp.obtarel.showroom.pref.RatingPref;
import jp.obtarel.showroom.pref.TabPositionPref;
import jp.obtarel.showroom.pref.UserPref;
import jp.obtarel.showroom.util.Router;
import karaoke.controller.KaraokeController;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import rewardedad.RewardedAdHolder;

/**
 * The application: holds the app-wide objects built from the app.di modules, the two event buses
 * and the menu data the shells fetch at start. App_ is the class the manifest names.
 */
public class App extends Hilt_App implements ImageLoaderFactory {

    /**
     * Posted on the bus after the broadcast menu is fetched.
     */
    public static class WelriVelChangedEvent {
    }

    public ObjectMapper objectMapper;
    /**
     * The client whose interceptor is built from objectMapper, the cookie sync and appStateHolder.
     * Retrofit, apiClient2 and the Coil loader are built on it, and getBgScope returns it.
     */
    public OkHttpClient apiHttpClient;
    /**
     * Built by provideTimeoutHttpClient with no arguments, so it is apart from apiHttpClient and
     * lacks its interceptor. getAppScope returns it.
     */
    public OkHttpClient timeoutHttpClient;
    public ShowroomApi srApi;
    /**
     * The app-log API that PureeLogger's outputs send through.
     */
    public TrackingApi launchConfig;
    public ApiClient2 apiClient2;
    public ApiClient apiClient;
    /**
     * The EventBus, under the name the other-lives, room-info and karaoke screens register with
     * (app.httpClient.register(this)); getHttpClient() is the legacy OkHttp client.
     */
    public final EventBus httpClient = EventBus.getDefault();
    /**
     * Gets RequestInterceptor_ in initDependencies, while imageClient is a separate client with no
     * interceptor added.
     */
    public com.squareup.okhttp.OkHttpClient legacyHttpClient;
    public com.squareup.okhttp.OkHttpClient imageClient;
    public CoroutineDispatcher ioDispatcher;
    public CoroutineScope appScope;
    public RankingViewModel appStateHolder;
    public Pref pref;
    public UserPref userPref;
    public RatingPref ratingPref;
    public TabPositionPref tabPositionPref;
    public UserHelper userHelper;
    /**
     * Holds the same instance as userHelper.
     */
    public UserHelper appConfig;
    /**
     * Holds the same ShowroomApi instance as srApi.
     */
    public ShowroomApi sessionManager;
    public LiveDataStore liveDataStore;
    public ImageLoader imageLoader;
    public KaraokeController karaokeController;
    public StreamDataSourceProvider networkMonitor;
    public NotificationHelper mediaPlayer;
    public RewardedAdHolder rewardedAdHolder;
    /**
     * The account userHelper applied last (user 0 before the first load and after logout); the
     * app logs carry its user id.
     */
    public Account account = new Account();

    /**
     * Otto delivers on the posting thread, so post moves calls from other threads onto mainHandler
     * before posting here.
     */
    private final Bus bus = new Bus();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Router router;
    private boolean launched;
    private boolean launchLogged;
    private boolean deadEndShowing;
    /**
     * onActivityResumed raises it and onActivityPaused lowers it. Nothing keeps it at zero or
     * above.
     */
    private int resumedActivities;
    private SideNavi sideNavi;
    /**
     * No setter exists, so only a successful fetchWelriVel fills it. Until then getWelriVel
     * returns null, as the other cached fields do before their fetch or setter.
     */
    private WelriVel welriVel;
    private List<Region> regionList;
    private ServiceSettings serviceSettings;
    private AvatarServerSettings avatarServerSettings;

    /**
     * App_.onCreate stores its instance before this runs. initDependencies fills the public fields
     * before the container, router and logger are created. App_HiltComponents.singleton copies
     * only the public fields that are non-null when it runs.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.setApp(this);
        initDependencies();
        AppContainer.getOrCreate(this);
        router = Router.newRouter(this);
        AppLogger.init(this);
    }

    /**
     * Wires the app.di providers once, in the order their arguments need.
     */
    public void initDependencies() {
        Context context = this;
        ioDispatcher = DispatcherModule.INSTANCE.provideIoDispatcher();
        // appScope runs on the default dispatcher, while ioDispatcher is kept separately for the
        // data sources built below.
        appScope = CoroutineScopeModule.INSTANCE.provideCoroutineScope(DispatcherModule.INSTANCE.provideDefaultDispatcher());
        // objectMapper comes first because pref, the interceptor, Retrofit, the account data
        // source and apiClient2 all take it.
        objectMapper = NetworkModule.INSTANCE.provideObjectMapper();
        pref = PrefModule.INSTANCE.provideAppPref(context, objectMapper);
        userPref = PrefModule.INSTANCE.provideUserPref(context);
        ratingPref = PrefModule.INSTANCE.provideRatingPref(context);
        tabPositionPref = PrefModule.INSTANCE.provideTabPositionPref(context);
        // Must exist before the interceptor below, which receives it.
        appStateHolder = new DefaultViewStateHolder();
        // The cookie helper wraps a repository backed by the cookie pref, and it is passed into
        // the interceptor of apiHttpClient.
        CookieSync cookieSync = NetworkModule.INSTANCE.provideCookieHelper(
                NetworkModule.INSTANCE.provideCookieRepository(context, PrefModule.INSTANCE.provideCookiePref(context)));
        apiHttpClient = NetworkModule.INSTANCE.provideHttpClient(
                NetworkModule.INSTANCE.provideInterceptor(objectMapper, cookieSync, appStateHolder),
                PrefModule.INSTANCE.provideDebugPref(context), context);
        timeoutHttpClient = NetworkModule.INSTANCE.provideTimeoutHttpClient();
        // One Retrofit instance on apiHttpClient backs both srApi and launchConfig.
        Retrofit retrofit = NetworkModule.INSTANCE.provideRetrofit(apiHttpClient, objectMapper);
        srApi = NetworkModule.INSTANCE.provideSrApi(retrofit);
        sessionManager = srApi;
        launchConfig = NetworkModule.INSTANCE.provideAppLogApi(retrofit);
        // apiClient2 takes srApi and launchConfig, so it follows them. apiClient is built from
        // apiClient2.
        apiClient2 = NetworkModule.INSTANCE.provideJsonNetworking(context, objectMapper, apiHttpClient, srApi, launchConfig);
        apiClient = NetworkModule.INSTANCE.provideJsonApi(apiClient2);
        legacyHttpClient = new com.squareup.okhttp.OkHttpClient();
        legacyHttpClient.interceptors().add(RequestInterceptor_.getInstance_(context));
        imageClient = new com.squareup.okhttp.OkHttpClient();
        // Built after srApi, objectMapper, ioDispatcher and appScope, which it and its
        // AccountNetworkDataSource take.
        userHelper = AppModule.INSTANCE.provideUserHelper(context, appScope, userPref,
                new AccountNetworkDataSource(srApi, objectMapper, ioDispatcher),
                PrefModule.INSTANCE.provideBroadcastingDialogPref(context),
                PrefModule.INSTANCE.provideTEBeautyPref(context),
                AppModule.INSTANCE.provideFirstLoginState(PrefModule.INSTANCE.provideSignUpPref(context), pref, ioDispatcher),
                ioDispatcher);
        appConfig = userHelper;
        liveDataStore = new LiveDataStore();
        // Takes apiHttpClient, so it has to follow that client's creation.
        imageLoader = AppModule.INSTANCE.provideImageLoader(context, apiHttpClient);
        networkMonitor = AppModule.INSTANCE.provideFirstRunHelper(context);
        mediaPlayer = AppModule.INSTANCE.provideUserProfileHelper();
        rewardedAdHolder = AppModule.INSTANCE.provideSessionTracker(appScope);
    }

    /**
     * Coil's app-wide loader (Coil.imageLoader(context)) is the one built from AppModule.
     */
    @Override
    public ImageLoader newImageLoader() {
        // Returns the loader built in initDependencies. If this is called before onCreate has run,
        // the result is null.
        return imageLoader;
    }

    public ShowroomApi getSrApi() {
        return srApi;
    }

    public ObjectMapper getMapper() {
        return objectMapper;
    }

    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    public com.squareup.okhttp.OkHttpClient getHttpClient() {
        return legacyHttpClient;
    }

    public com.squareup.okhttp.OkHttpClient getImageClient() {
        return imageClient;
    }

    public OkHttpClient getBgScope() {
        return apiHttpClient;
    }

    public OkHttpClient getAppScope() {
        return timeoutHttpClient;
    }

    public Bus getBus() {
        return bus;
    }

    /**
     * Posts to the subscribers of both buses: the Otto ones (the legacy screens) get it on the main
     * thread, as Otto delivers on the posting thread; the EventBus ones (the shells) as they ask.
     */
    public void post(final Object event) {
        // From a background thread, Otto delivery is queued on the main looper and happens later,
        // while the EventBus post below runs at once. In that case EventBus subscribers can see
        // the event before Otto subscribers do.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.post(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    bus.post(event);
                }
            });
        }
        // getEventBus returns EventBus.getDefault(), the same bus held in the httpClient field.
        getEventBus().post(event);
    }

    public EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public void postEvent(Object event) {
        post(event);
    }

    public Router getUrlRouter() {
        return router;
    }

    public Router getRouter() {
        return router;
    }

    /**
     * Shows the stop screen once; DeadEndActivity clears the flag when it closes.
     */
    public void goToDeadEnd(StopAppResponse response) {
        // While the flag is set, later responses are dropped. Two stop responses in a row post
        // only the first, until setDeadEndShowing(false) is called.
        if (deadEndShowing) {
            return;
        }
        deadEndShowing = true;
        // The StopAppResponse itself is the event on both buses.
        postEvent(response);
    }

    public void setDeadEndShowing(boolean deadEndShowing) {
        this.deadEndShowing = deadEndShowing;
    }

    public void onActivityResumed() {
        resumedActivities++;
    }

    public void onActivityPaused() {
        resumedActivities--;
    }

    public boolean isLaunched() {
        return launched;
    }

    public void setLaunched(boolean launched) {
        this.launched = launched;
    }

    public boolean isLaunchLogged() {
        return launchLogged;
    }

    public void setLaunchLogged(boolean launchLogged) {
        this.launchLogged = launchLogged;
    }

    public SideNavi getSideNavi() {
        return sideNavi;
    }

    public void setSideNavi(SideNavi sideNavi) {
        this.sideNavi = sideNavi;
    }

    public WelriVel getWelriVel() {
        return welriVel;
    }

    public List<Region> getRegionList() {
        return regionList;
    }

    public void setRegionList(List<Region> regionList) {
        this.regionList = regionList;
    }

    public ServiceSettings getServiceSettings() {
        return serviceSettings;
    }

    public void setServiceSettings(ServiceSettings serviceSettings) {
        this.serviceSettings = serviceSettings;
    }

    public ServiceSettings getConfig() {
        return serviceSettings;
    }

    public AvatarServerSettings getAvatarServerSettings() {
        return avatarServerSettings;
    }

    public void setAvatarServerSettings(AvatarServerSettings avatarServerSettings) {
        this.avatarServerSettings = avatarServerSettings;
    }

    public Task<SideNavi> fetchSideNavi() {
        // The path is appended to ServerConfig.getApiBaseUrl(), so each path here starts with a
        // slash.
        return get("/api/menu/side_navi", SideNavi.class, new Stored<SideNavi>() {
            @Override
            public void store(SideNavi value) {
                sideNavi = value;
            }
        });
    }

    public Task<WelriVel> fetchWelriVel() {
        return get("/api/menu/broadcast", WelriVel.class, new Stored<WelriVel>() {
            @Override
            public void store(WelriVel value) {
                welriVel = value;
                // The event follows the store, so a subscriber that calls getWelriVel sees the new
                // menu.
                post(new WelriVelChangedEvent());
            }
        });
    }

    public Task<RegionsResponse> fetchRegions() {
        return get("/api/regions", RegionsResponse.class, new Stored<RegionsResponse>() {
            @Override
            public void store(RegionsResponse value) {
                // Only the regions list is kept, not the whole response.
                regionList = value.regions;
            }
        });
    }

    public Task<ServiceSettings> fetchConfig() {
        return get("/api/service_settings/", ServiceSettings.class, new Stored<ServiceSettings>() {
            @Override
            public void store(ServiceSettings value) {
                serviceSettings = value;
            }
        });
    }

    public Task<NoticePopupResponse> fetchNotices() {
        return get("/api/general_popup", NoticePopupResponse.class, new Stored<NoticePopupResponse>() {
            @Override
            public void store(NoticePopupResponse value) {
            }
        });
    }

    /**
     * Receives the parsed body on success. The fetch methods use it to write their cached field.
     */
    interface Stored<T> {
        void store(T value);
    }

    /**
     * GETs an API path and keeps the parsed body; the task fails with the NetworkException.
     */
    private <T> Task<T> get(String path, Class<T> cls, final Stored<T> stored) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        Request request = new Request.Builder().url(ServerConfig.getApiBaseUrl() + path).build();
        apiClient2.enqueueRequest(request, cls, new ResultCallback<T>() {
            @Override
            public void onSuccess(T response) {
                // store runs before setResult, so code continuing on the task reads the cached
                // field already updated. If store throws, the task never gets a result.
                stored.store(response);
                source.setResult(response);
            }

            @Override
            public void onFailure(NetworkException e) {
                // The task fails with the NetworkException itself, so continuations can read it
                // from the task's error.
                source.setError(e);
            }
        });
        // Returned at once; the request finishes later through the callback.
        return source.getTask();
    }

    public static File getImageCacheDir(Context context) {
        // Creates the directory if absent. The File is returned whether or not mkdirs succeeded.
        File dir = new File(context.getCacheDir(), "image_cache");
        dir.mkdirs();
        return dir;
    }

    /**
     * 2% of the disk holding dir, kept between 10 MB and 250 MB.
     */
    public static long computeCacheSize(File dir) {
        // 10 MB is both the lower bound and the result when StatFs throws IllegalArgumentException
        // for the path.
        long size = 10L * 1024 * 1024;
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            // Total bytes of the file system divided by 50. A 64 GiB disk gives 68,719,476,736 /
            // 50 = 1,374,389,534 bytes, and a 1 GiB disk gives 21,474,836 bytes.
            size = statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 50;
        } catch (IllegalArgumentException e) {
            // keeps the minimum
        }
        // Clamps the size to the range from 10 MB to 250 MB. The 64 GiB case is lowered to
        // 262,144,000 bytes, and a 256 MiB disk's 5,368,709 bytes is raised to 10,485,760.
        return Math.max(Math.min(size, 250L * 1024 * 1024), 10L * 1024 * 1024);
    }
}
