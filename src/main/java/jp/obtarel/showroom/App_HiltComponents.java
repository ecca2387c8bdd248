/*
 * Answers Hilt's component, builder and injection calls at run time through dynamic proxies whose
 * handler is this class. singleton fills a table keyed by type: instances go into objects, and
 * recipes make the other types from module provide methods or BOUND constructors on first request,
 * then keep the result. Every handler shares that table and the loaded injector lists with the
 * handler that made it, so an object made for one screen is the same one every component returns.
 * Only target, handle and lifecycle belong to one handler. invoke routes each proxied call by its
 * shape: setters record the target, build makes a child component, one-argument calls inject, and
 * other calls return a table entry by return type.
 */
package jp.obtarel.showroom;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Provider;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * The component tree that Hilt's annotation processor would generate for App, written by hand since
 * the build runs no processor, and naming no screen: each component is a proxy made when the
 * library's managers build it, implementing the entry points of its kind and those injector
 * interfaces of INJECTORS that take the activity, fragment or service it is built for. An inject call
 * runs the MEMBERS_INJECTORS' setters for that object and sets its fields (those marked @Inject,
 * and the null ones of a type the table holds) below its Hilt base. The table holds App's public
 * fields, what the app.di modules provide and the classes of BOUND under their own and their super
 * types, each made once, when first asked for. A view model is made by the factory when its
 * constructor takes only what the table holds and a SavedStateHandle. Classes left out of the
 * build are skipped.
 */
public final class App_HiltComponents implements InvocationHandler {

    /** The interfaces the Hilt bases cast their component to. */
    private static final String[] INJECTORS = {
            "app.bralevo.BraleVoDialogFragment_GeneratedInjector", "app.dialog3.DialogInjector",
            "app.dialog3.DialogListener", "app.effects.fragment.PrefFragmentInjector",
            "app.favorite.ChatFragmentInjector", "app.favorite.ItemFragmentInjector",
            "app.favorite.KaraokeActivityInjector", "app.favorite.KaraokeSessionInjector",
            "app.favorite.KaraokeSheetInjector", "app.favorite.KaraokeViewInjector", "app.favorite.ToastUtils",
            "app.favorite.ViewModelInjector", "app.fcm.MyFcmListenerServiceInjector", "app.hilt.BillingEntryPoint",
            "app.hilt.FragmentInjector", "app.hilt.ShowGoldInjector", "app.hilt.menu.LandscapeMenuInjector",
            "app.hilt.menu.MenuFragmentInjector", "app.home.HomeInjector", "app.login.signup.LoginFragmentInjector",
            "app.login.signup.SignUpIdInjector", "app.login.signup.SignUpNicknameInjector",
            "app.login.signup.SignUpSnsInjector", "app.mission.ZoneBinder",
            "app.preliminary.PreliminaryEventFragment_GeneratedInjector", "app.report.FragmentInjector",
            "app.room.injection.MenuInjector", "app.room.ui.Callback2", "app.room.ui.ItemSelectionListener",
            "app.room.ui.LiveRoomInjector", "app.room.ui.RoomActivityInjector", "app.room.ui.RoomEventListener",
            "app.room.ui.RoomFragmentInjector", "app.room.ui.RoomMessageListener", "app.room.ui.RoomStateInjector",
            "app.room.ui.RoomUpdateListener", "app.room.ui.RoomViewInjector", "app.room.ui.ShowRoomFragmentInjector",
            "app.room.ui.UserFragmentInjector", "app.shop.Injectable", "app.shopmenu.ShopMenuListener",
            "app.talroto.FragmentInjector", "bravador.ContentActivityInjector", "bravador.ContentFragmentInjector",
            "broadcast.menu.ActivityInjector", "collaboration.menu.view.SheetFragmentInjector",
            "cytera.CyteRaFragment_GeneratedInjector", "cytera.MaximizeCyteRaDialogFragment_GeneratedInjector",
            "event.EventFragment_GeneratedInjector", "feature.medal.MedalDetailDialogFragment_GeneratedInjector",
            "collaboration.menu.view.SheetInjector", "collaboration.menu.view.SheetListenerInjector",
            "feature.home.genre.FragmentInjector", "feature.home.top.FragmentInjector",
            "feature.profile.AvatarListFragmentInjector", "feature.profile.NavigationBinder",
            "feature.profile.ProfileBinder", "feature.profile.ProfileCardBinder",
            "feature.profile.ProfileFeatureInjector", "feature.profile.ProfileGiftInjector",
            "feature.profile.ProfileHeaderInjector", "feature.profile.ProfileItemBinder",
            "feature.profile.ProfileSettingsBinder", "fragments.SeltaNixContentInjector",
            "fragments.SeltaNixFragmentInjector", "maintenance.DeadEndFragmentInjector",
            "personalinfo.PersonalInfoInjector", "showroom.core.app.billing.di.ShowGoldActivityInjector",
            "signup.SignUpAndLoginDialogFragment_GeneratedInjector", "startlive.StartLiveDialogFragment_GeneratedInjector",
            "jp.obtarel.showroom.feature.navigation.SRWebViewFragment_GeneratedInjector", "sellatia.SellaTiaFragment_GeneratedInjector",
            "app.radioimage.SyneToDialog_GeneratedInjector", "livetag.dialog.LiveTagSelectDialogFragment_GeneratedInjector",
            "zennelio.ZenneLioRankingDialogFragment_GeneratedInjector", "collaboration.menu.view.DialogInjector",
            "app.room.injection.MenuPageInjector", "jp.obtarel.showroom.common.dialog.logout.LogoutDialogFragmentInjector",
            "liver.theme.LantaViaMainFragmentInjector",
            "jp.obtarel.showroom.feature.room.ralvador.RalvaDorDialogFragmentInjector",
            "event.recommend.RecommendEventDialogFragmentInjector"};

    /** The members injectors: static setters of one field of a screen each. */
    private static final String[] MEMBERS_INJECTORS = {"app.effects.fragment.PrefFieldInjector",
            "app.favorite.LiveDataStoreInjector", "app.favorite.ProfileInjector", "app.fcm.ListenerInjector",
            "app.hilt.ShowGoldFragmentInjector", "app.hilt.menu.LandscapeMenuFieldInjector",
            "app.navigation.WebViewFragmentBinder", "app.room.injection.LiveDataStoreInjector",
            "app.room.ui.CallbackInjector", "app.room.ui.LiveRoomPrefBinder", "app.room.ui.RoomFieldInjector",
            "app.room.ui.RoomPrefBinder", "app.room.ui.RoomViewModelBinder", "app.room.ui.ShowRoomFragmentInjector2",
            "app.shop.FieldInjector", "app.shopmenu.ShopMenuFieldInjector", "app.talroto.ComponentSetters",
            "broadcast.menu.FragmentSetters", "feature.home.genre.FragmentFields",
            "fragments.SeltaNixContentInjections", "fragments.SeltaNixFragmentInjections",
            "collaboration.menu.view.ModelStoreSetter"};

    /** The application's entry points that the app's code asks for. */
    private static final String[] ENTRY_POINTS = {"app.onlive.followers.StyleProvider"};

    /** The modules whose provide methods fill the table, after App's own objects. */
    private static final String[] MODULES = {"app.di.DispatcherModule", "app.di.CoroutineScopeModule",
            "app.di.PrefModule", "app.di.AppModule", "app.di.NetworkModule", "app.di.ActivityModule"};

    /** Repositories, data sources and the like, each made once by its constructor. */
    private static final String[] BOUND = {
            "app.repository.PlaybackControllerImpl", "app.repository.BlockRoomRepositoryImpl",
            "dailymission.MissionItemCreatorImpl", "app.remote.ShowGoldNetworkDataSource",
            "app.remote.AccountNetworkDataSource", "app.remote.MonthlyBillingStatusNetworkDataSource",
            "app.repository.MonthlyBillingAlertRepositoryImpl", "elrevik.ElreVikRequireUseCaseImpl",
            "app.room.menu.ToggleStateStore", "jp.obtarel.showroom.feature.login.LoginResultBus",
            "app.remote.RoomNetworkDataSource", "app.remote.MissionNetworkDataSource",
            "app.repository.MissionRepositoryImpl", "app.follow.FollowUseCaseImpl",
            "app.repository.LiveCommentRepositoryImpl", "app.repository.LiveCurrentUserRepositoryImpl",
            "comment.translate.PostLiveCommentUseCase", "app.remote.KaraokeNetworkDataSource",
            "app.remote.JallaTecNetworkDataSource", "app.repository.JallaTecRepositoryImpl",
            "app.jallatec.JallaTecSourceImpl",
            "app.remote.VelbeFenNetworkDataSource", "app.repository.VelbeFenRepositoryImpl",
            "app.remote.ExternalEcNetworkDataSource", "app.remote.HomeNetworkDataSource",
            "app.repository.HomeTabsRepositoryImpl", "broadcast.menu.RoomRegulationRepository",
            "app.remote.SeltaNixNetworkDataSource", "app.remote.TelmeRexNetworkDataSourceImpl",
            "app.repository.TelmeRexRepositoryImpl", "app.remote.RoomReportNetworkDataSource",
            "app.repository.RoomReportRepositoryImpl", "app.remote.BraleVoNetworkDataSource",
            "app.repository.BraleVoRepositoryImpl", "app.remote.PreliminaryEventNetworkDataSource",
            "app.repository.PreliminaryEventRepositoryImpl", "app.repository.RoomMenuTabBadgeRepositoryImpl",
            "dailymission.GetRemainingRewardsCountUseCaseImpl", "app.remote.LoginNetworkDataSource",
            "login.TwitterLoginUseCaseImpl", "login.RequestTwitterSignUpUseCaseImpl",
            "login.FacebookLoginUseCaseImpl", "login.FacebookSignUpUseCaseImpl", "login.IdLoginUseCaseImpl",
            "login.IdSignUpUseCaseImpl", "login.RequestUpdateNicknameUseCaseImpl",
            "app.repository.GenreBannerRepositoryImpl", "app.repository.GenreStoryRepositoryImpl",
            "app.repository.GenreUpcomingRepositoryImpl", "app.remote.ShowRankNetworkDataSource",
            "app.home.EventResultUseCaseImpl", "app.home.RankResultUseCaseImpl",
            "app.home.NoticePopupUseCaseImpl", "app.home.dialog.DialogQueue",
            "app.repository.PreviewRoomStoreImpl", "app.remote.PreviewBcsvrNetworkDataSource",
            "app.remote.NavigationMenuNetworkDataSource",
            "app.repository.NavigationMenuRepositoryImpl", "app.remote.ServiceSettingNetworkDataSource",
            "app.repository.ServiceSettingRepositoryImpl", "app.repository.RepositoryRefreshManagerImpl",
            "app.remote.EventNetworkDataSource", "app.navigation.usecase.RecommendEventUseCaseImpl",
            "app.navigation.usecase.WelriVelMapperImpl", "app.navigation.usecase.LaunchLogFactoryImpl",
            "app.remote.AdRewardNetworkDataSource", "app.net.DefaultUrlBuilder",
            "app.navigation.usecase.GetAdRewardButtonUseCaseImpl", "app.navigation.RewardFlagHolder",
            "app.remote.EcNetworkDataSource", "app.room.menu.UiEventChannel",
            "app.remote.EventAndSupportNetworkDataSource", "app.repository.EventAndSupportRepositoryImpl",
            "room.polling.usecase.UpdateEventAndSupportEndpointUseCaseImpl",
            "app.repository.RoomProfileRepositoryImpl", "room.polling.usecase.UpdateRoomProfileUseCaseImpl",
            "room.polling.usecase.CompositeUpdaterImpl", "app.repository.ElleLorSettingRepository",
            "app.ellelor.TranslatedCommentClient", "comment.translate.TranslatedCommentStreamImpl",
            "app.remote.BillingNetworkDataSource", "analytics.PendingEntryHolder",
            "app.remote.MedalNetworkDataSourceImpl", "app.repository.MedalRepositoryImpl",
            "app.remote.LantaViaNetworkDataSource", "app.repository.LantaViaRepositoryImpl",
            "app.repository.PastEventRepositoryImpl", "app.repository.FavoriteEventRepositoryImpl",
            "dailymission.CreateDailyMissionTabItemUseCaseImpl", "dailymission.CreateLimitedMissionTabItemUseCaseImpl",
            "dailymission.GetMissionTabItemsUseCaseImpl", "app.remote.NavigatorNetworkDataSource",
            "app.repository.NavigatorRepositoryImpl", "app.remote.ViewerPresenceNetworkDataSource",
            "app.repository.ViewerPresenceRepositoryImpl", "app.remote.BroadcastNetworkDataSource",
            "broadcast.menu.RoomStartStateResolverImpl", "app.remote.LiveTagNetworkDataSource",
            "app.repository.LiveTagRepositoryImpl", "app.livetag.GetLiveTagBadgeUseCaseImpl",
            "app.livetag.LoadLiveTagsUseCaseImpl", "app.livetag.ValidateLiveTagUseCaseImpl", "app.livetag.RandomBadgeSource",
            "app.repository.RoomOwnerMenuRepositoryImpl", "app.repository.RadioRepositoryImpl",
            "app.remote.ZenneLioRankingNetworkDataSource", "app.repository.ZenneLioRankingRepositoryImpl",
            "app.repository.AdRewardRepositoryImpl", "app.collaboration.CollaborationNetworkDataSource",
            "app.collaboration.CollaborationRepositoryImpl", "app.collaboration.CollaborationUseCaseImpl",
            "app.livepusher.LivePusherRepositoryImpl", "app.livepusher.LivePusherEventBus",
            "room.broadcast.RoomCommonUseCaseImpl", "room.broadcast.NormalRoomUseCaseImpl",
            "room.broadcast.BroadcastRoomUseCaseImpl", "room.broadcast.BattleRoomUseCaseImpl",
            "room.broadcast.RoomUseCaseImpl", "app.remote.RadioImageNetworkDataSource", "media.MediaStoreImageSource",
            "app.repository.TimeLimitedPackRepositoryImpl", "app.remote.TimeLimitedPackNetworkDataSource",
            "app.ellelor.DefaultElleLorUrlProvider", "jp.obtarel.showroom.feature.room.BatchUseCaseImpl"};

    /** The classes that take the default dispatcher; the others take App's IO dispatcher. */
    private static final List<String> DEFAULT_DISPATCHER = Arrays.asList(
            "app.repository.MissionRepositoryImpl", "app.seltanix.viewmodel.SeltaNixViewModel",
            "dailymission.CreateDailyMissionTabItemUseCaseImpl", "dailymission.CreateLimitedMissionTabItemUseCaseImpl",
            "app.repository.NavigatorRepositoryImpl");

    /**
     * Extra interfaces a built component proxy implements, keyed by the return type of the build
     * call. A build returning any other type adds none.
     */
    private static final Map<Class<?>, Class<?>[]> ENTRY_POINTS_OF_KIND = new HashMap<>();

    static {
        ENTRY_POINTS_OF_KIND.put(ActivityRetainedComponent.class, new Class<?>[]{
                ActivityComponentManager.ActivityComponentBuilderEntryPoint.class,
                HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint.class});
        ENTRY_POINTS_OF_KIND.put(ActivityComponent.class, new Class<?>[]{
                DefaultViewModelFactories.ActivityEntryPoint.class,
                HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint.class,
                FragmentComponentManager.FragmentComponentBuilderEntryPoint.class});
        ENTRY_POINTS_OF_KIND.put(FragmentComponent.class,
                new Class<?>[]{DefaultViewModelFactories.FragmentEntryPoint.class});
        ENTRY_POINTS_OF_KIND.put(ViewModelComponent.class,
                new Class<?>[]{HiltViewModelFactory.ViewModelFactoriesEntryPoint.class});
    }

    /**
     * Made instances by type. provide checks this map before recipes, so a value taken from App's
     * fields wins over a provide method of the same type.
     */
    private final Map<Class<?>, Object> objects;
    /**
     * How to make each type not yet in objects. A recipe's result is stored in objects, so a
     * recipe runs again only if it returned null.
     */
    private final Map<Class<?>, Callable<Object>> recipes;
    private final List<Class<?>> injectors;
    private final List<Class<?>> membersInjectors;
    /**
     * One per handler; getActivityRetainedLifecycle returns the one belonging to the component it
     * is called on.
     */
    private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();
    /** The activity, fragment or service a component is built for, and a view model's handle. */
    private Object target;
    private SavedStateHandle handle;

    /**
     * A null parent starts new empty collections, as singleton does. Otherwise the four
     * collections are the parent's own objects, not copies, and only target and handle are new.
     */
    private App_HiltComponents(App_HiltComponents parent, Object target, SavedStateHandle handle) {
        objects = parent == null ? new HashMap<>() : parent.objects;
        recipes = parent == null ? new HashMap<>() : parent.recipes;
        injectors = parent == null ? new ArrayList<>() : parent.injectors;
        membersInjectors = parent == null ? new ArrayList<>() : parent.membersInjectors;
        this.target = target;
        this.handle = handle;
    }

    /**
     * The application component; Hilt_App asks for it once App.onCreate has set up App's objects.
     */
    public static Object singleton(Application app) {
        App_HiltComponents tree = new App_HiltComponents(null, null, null);
        // Registers the app under each class from its own up to just below Object, for example
        // App_, App, Hilt_App, Application, ContextWrapper and Context. A request for any of these
        // types gets the app.
        for (Class<?> type = app.getClass(); type != Object.class; type = type.getSuperclass()) {
            tree.objects.put(type, app);
        }
        try {
            // getFields lists public fields, inherited ones included. A static field yields null,
            // and a null value is skipped, as is any field not yet set.
            for (Field field : app.getClass().getFields()) {
                Object value = Modifier.isStatic(field.getModifiers()) ? null : field.get(app);
                if (value != null) {
                    // Keeps one value per declared type. apiHttpClient and timeoutHttpClient are
                    // both OkHttpClient, so only whichever getFields lists first enters the table.
                    // The same holds for legacyHttpClient and imageClient.
                    tree.objects.putIfAbsent(field.getType(), value);
                }
            }
            for (Class<?> module : load(MODULES)) {
                // Each module is a Kotlin object read through its static INSTANCE. A module
                // lacking that field throws here, and singleton fails with IllegalStateException.
                Object instance = module.getField("INSTANCE").get(null);
                for (Method method : module.getMethods()) {
                    // Recipes are keyed by return type with putIfAbsent. When two provide methods
                    // return the same type, the module earlier in MODULES wins. The lambda
                    // resolves the method's arguments only when the type is first asked for.
                    if (method.getName().startsWith("provide")) {
                        tree.recipes.putIfAbsent(method.getReturnType(),
                                () -> method.invoke(instance, tree.arguments(method.getParameterTypes(), module)));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // BOUND recipes are added after the modules, so a module's provider for an interface wins
        // over an implementation listed here.
        for (Class<?> type : load(BOUND)) {
            tree.recipes.putIfAbsent(type, () -> tree.make(type));
            for (Class<?> supertype : supertypes(type, new LinkedHashSet<>())) {
                // Each supertype resolves through provide(type), so the interface and the
                // implementation give the same instance. When two BOUND classes share a supertype,
                // the one listed first keeps it.
                tree.recipes.putIfAbsent(supertype, () -> tree.provide(type));
            }
        }
        tree.injectors.addAll(load(INJECTORS));
        tree.membersInjectors.addAll(load(MEMBERS_INJECTORS));
        // The root proxy implements the app's entry points and these three Hilt entry points;
        // proxy adds GeneratedComponent.
        List<Class<?>> types = new ArrayList<>(load(ENTRY_POINTS));
        types.addAll(Arrays.asList(FragmentGetContextFix.FragmentGetContextFixEntryPoint.class,
                HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint.class,
                ServiceComponentManager.ServiceComponentBuilderEntryPoint.class));
        return tree.proxy(types);
    }

    private static List<Class<?>> load(String[] names) {
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            try {
                // Passing false loads the class without running its static initializers. A name
                // that fails to load is dropped, and the rest keep their order.
                classes.add(Class.forName(name, false, App_HiltComponents.class.getClassLoader()));
            } catch (ClassNotFoundException | LinkageError e) {
                // Left out of the build with its screens.
            }
        }
        return classes;
    }

    private static Set<Class<?>> supertypes(Class<?> type, Set<Class<?>> found) {
        for (Class<?> parent : type.getInterfaces()) {
            // Names starting with java or kotlin, which covers javax and kotlinx, are not
            // registered. found.add stops a type reached twice from being walked again. For class
            // C extends B implements I, where B implements J, the result is I, B, J in that order.
            if (!parent.getName().startsWith("java") && !parent.getName().startsWith("kotlin") && found.add(parent)) {
                supertypes(parent, found);
            }
        }
        Class<?> parent = type.getSuperclass();
        if (parent != null && !parent.getName().startsWith("java") && !parent.getName().startsWith("kotlin")
                && found.add(parent)) {
            supertypes(parent, found);
        }
        return found;
    }

    private Object proxy(List<Class<?>> types) {
        // The LinkedHashSet drops the duplicates that build adds when several inject methods of
        // one injector match.
        Set<Class<?>> all = new LinkedHashSet<>(types);
        all.add(GeneratedComponent.class);
        return Proxy.newProxyInstance(App_HiltComponents.class.getClassLoader(), all.toArray(new Class<?>[0]), this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        Class<?> type = method.getReturnType();
        // equals is identity and hashCode is the identity hash. Every other Object method,
        // toString included, returns the fixed name.
        if (method.getDeclaringClass() == Object.class) {
            return name.equals("equals") ? proxy == args[0]
                    : name.equals("hashCode") ? System.identityHashCode(proxy) : "App_HiltComponents";
        } else if (args != null && type.isInstance(proxy)) {
            // A builder's setter.
            if (args[0] instanceof SavedStateHandle) {
                // A method returning the proxy's own type is a setter. The handle is taken by
                // argument type, and the target only from setters named activity, fragment or
                // service; any other setter is accepted and ignored. Returning the proxy lets
                // calls chain. This branch has to come before the one-argument branch, or setters
                // would be treated as inject calls.
                handle = (SavedStateHandle) args[0];
            } else if (name.equals("activity") || name.equals("fragment") || name.equals("service")) {
                target = args[0];
            }
            return proxy;
        } else if (type.isInterface() && type.getName().endsWith("Builder")) {
            // A method returning a Builder interface gets a fresh builder proxy whose handler has
            // no target, so each builder starts empty.
            return builder(type);
        } else if (name.equals("build")) {
            // The component interface comes first, then the entry points of its kind; an
            // ActivityComponent build, for example, adds the view-model factory and
            // fragment-builder entry points. With no target, as for the retained component, no
            // injector is added. Otherwise each injector with a one-parameter method that accepts
            // the target is added.
            List<Class<?>> types = new ArrayList<>(Collections.singletonList(type));
            types.addAll(Arrays.asList(ENTRY_POINTS_OF_KIND.getOrDefault(type, new Class<?>[0])));
            for (Class<?> injector : target == null ? Collections.<Class<?>>emptyList() : injectors) {
                for (Method inject : injector.getMethods()) {
                    if (inject.getParameterCount() == 1 && inject.getParameterTypes()[0].isInstance(target)) {
                        types.add(injector);
                    }
                }
            }
            // The child keeps this builder's target and handle and shares its table.
            return new App_HiltComponents(this, target, handle).proxy(types);
        } else if (args != null && args.length == 1) {
            // Any other one-argument call is taken as an inject method of an injector interface,
            // and it returns null.
            inject(args[0]);
            return null;
        }
        switch (name) {
            case "getDisableFragmentGetContextFix":
                return Collections.emptySet();
            case "getActivityRetainedLifecycle":
                return lifecycle;
            case "getHiltInternalFactoryFactory":
                // Built from the key map and a new ViewModelComponentBuilder proxy, which shares
                // this table.
                return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModels(false),
                        (ViewModelComponentBuilder) builder(ViewModelComponentBuilder.class));
            case "getViewModelKeys":
                return viewModels(false);
            case "getHiltViewModelMap":
                return viewModels(true);
            case "getHiltViewModelAssistedMap":
                // No assisted view models are offered, so this map is empty.
                return Collections.emptyMap();
            default:
                // Any other method returns the table's entry for its return type, or null when the
                // table has none.
                return provide(type);
        }
    }

    private Object builder(Class<?> type) {
        // The builder's handler shares this table and starts with no target or handle; its setters
        // fill them before build.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new App_HiltComponents(this, null, null));
    }

    /**
     * Calls the members injectors' setters that take the target, then sets the fields its classes
     * below its Hilt base declare: the @Inject ones, and the null ones of a type the table holds
     * (left null when that type cannot be made). A field whose type the table lacks stays null.
     */
    private void inject(Object instance) throws Exception {
        // A setter qualifies when it is static, takes two parameters, accepts the instance as the
        // first and the table holds the second. A recipe that throws ends inject with that
        // exception.
        for (Class<?> setters : membersInjectors) {
            for (Method setter : setters.getMethods()) {
                Class<?>[] types = setter.getParameterTypes();
                if (Modifier.isStatic(setter.getModifiers()) && types.length == 2 && types[0].isInstance(instance)
                        && has(types[1])) {
                    setter.invoke(null, instance, provide(types[1]));
                }
            }
        }
        // Walks from the concrete class upward. It stops at the first class whose name starts with
        // android, androidx included, or that declares generatedComponent, such as the Hilt_ base.
        // For a fragment extending its Hilt_ base, only the fragment class's own fields are seen.
        for (Class<?> type = instance.getClass(); !type.getName().startsWith("android") && !declaresComponent(type);
                type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Static, final, synthetic and primitive fields are never set.
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())
                        || field.isSynthetic() || field.getType().isPrimitive()) {
                    continue;
                }
                // Makes private fields readable and settable.
                field.setAccessible(true);
                boolean marked = field.isAnnotationPresent(Inject.class);
                // An unmarked field is filled only while it is null, so a value set by a
                // constructor or initializer stays.
                if ((marked || field.get(instance) == null) && has(field.getType())) {
                    try {
                        field.set(instance, provide(field.getType()));
                    } catch (Exception e) {
                        // A failure propagates only for an @Inject field; an unmarked field just
                        // stays null.
                        if (marked) {
                            throw e;
                        }
                    }
                }
            }
        }
    }

    /**
     * A no-argument generatedComponent method marks the Hilt base where field injection stops.
     */
    private static boolean declaresComponent(Class<?> type) {
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals("generatedComponent") && method.getParameterCount() == 0) {
                return true;
            }
        }
        return false;
    }

    private boolean has(Class<?> type) {
        // objects is the shared table, so this is one lock for all handlers.
        synchronized (objects) {
            // SavedStateHandle always counts as present, though provide returns null for it in a
            // handler that never received one.
            return objects.containsKey(type) || recipes.containsKey(type) || type == SavedStateHandle.class;
        }
    }

    private Object provide(Class<?> type) throws Exception {
        if (type == SavedStateHandle.class) {
            // The handle belongs to this handler, not to the table, so each view model component
            // supplies its own.
            return handle;
        }
        synchronized (objects) {
            Object value = objects.get(type);
            Callable<Object> recipe = recipes.get(type);
            // The recipe runs inside the lock, and nested provide calls for its arguments re-enter
            // the lock on the same thread. A null result is stored, but the value is read back as
            // null, so the next request runs the recipe again.
            if (value == null && recipe != null) {
                value = recipe.call();
                objects.put(type, value);
            }
            return value;
        }
    }

    private Object[] arguments(Class<?>[] types, Class<?> owner) throws Exception {
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // owner is the module or class being built. Only classes named in DEFAULT_DISPATCHER,
            // such as MissionRepositoryImpl, get Dispatchers.getDefault() for a
            // CoroutineDispatcher parameter; module provide methods get the table's dispatcher. A
            // parameter type the table lacks is passed as null.
            values[i] = types[i] == CoroutineDispatcher.class && DEFAULT_DISPATCHER.contains(owner.getName())
                    ? Dispatchers.getDefault() : provide(types[i]);
        }
        return values;
    }

    /**
     * The public constructor with the most parameters that the table can all fill, if any.
     */
    private Constructor<?> constructor(Class<?> type) {
        Constructor<?> best = null;
        for (Constructor<?> candidate : type.getConstructors()) {
            // Synthetic constructors never qualify. A public no-argument constructor always does,
            // so it is the fallback.
            boolean filled = !candidate.isSynthetic();
            for (Class<?> parameter : candidate.getParameterTypes()) {
                filled &= has(parameter);
            }
            // Only a strictly larger count replaces the current choice, so on a tie the one
            // getConstructors lists first stays. For example, with constructors (A) and (A, B)
            // where B is not in the table, (A) is chosen.
            if (filled && (best == null || candidate.getParameterCount() > best.getParameterCount())) {
                best = candidate;
            }
        }
        return best;
    }

    private Object make(Class<?> type) throws Exception {
        Constructor<?> constructor = constructor(type);
        if (constructor == null) {
            // Thrown through the recipe's call, so the caller of provide receives it.
            throw new IllegalStateException("No provider for the parameters of " + type.getName());
        }
        return constructor.newInstance(arguments(constructor.getParameterTypes(), type));
    }

    /**
     * The view-model keys (providers false) or providers: a view model is Hilt's when a constructor
     * with parameters takes only what the table holds.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map viewModels(boolean providers) {
        return new AbstractMap<Object, Object>() {
            @Override
            public Set<Entry<Object, Object>> entrySet() {
                // entrySet is empty, so size and iteration show no entries while containsKey and
                // get still answer for a given Class key.
                return Collections.emptySet();
            }

            @Override
            public boolean containsKey(Object key) {
                Class<?> type = (Class<?>) key;
                // A class that is not a ViewModel, or whose only fillable constructor takes no
                // parameters, is not counted as a key.
                Constructor<?> constructor = ViewModel.class.isAssignableFrom(type) ? constructor(type) : null;
                return constructor != null && constructor.getParameterCount() > 0;
            }

            @Override
            public Object get(Object key) {
                if (!containsKey(key)) {
                    return null;
                }
                // Each provider call makes a new instance, and view models are never stored in the
                // table. Checked exceptions are wrapped in IllegalStateException. Without
                // providers the value is Boolean.TRUE, marking the class as a key.
                return providers ? (Provider<ViewModel>) () -> {
                    try {
                        return (ViewModel) make((Class<?>) key);
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                } : Boolean.TRUE;
            }
        };
    }
}
