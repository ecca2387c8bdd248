/*
 * Creates one preference object per function from the given context, and for three types also from
 * an ObjectMapper. Nothing here caches, so each call constructs a new object, and keeping a single
 * instance per type is left to the caller. Several of these objects are inputs to AppModule, so
 * they must be built before the objects that need them.
 */
package app.di

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.pref.BroadcastingDialogPref
import jp.obtarel.showroom.pref.CookiePref
import jp.obtarel.showroom.pref.DebugPref
import jp.obtarel.showroom.pref.EventResultPref
import jp.obtarel.showroom.pref.SeltaNixPref
import jp.obtarel.showroom.pref.GiftBoxPref
import jp.obtarel.showroom.pref.JsonPref
import jp.obtarel.showroom.pref.LiveRoomPref
import jp.obtarel.showroom.pref.MonthlyBillingAlertHideMonthPref
import jp.obtarel.showroom.pref.ElreVikPref
import jp.obtarel.showroom.pref.Pref
import jp.obtarel.showroom.pref.RankResultPref
import jp.obtarel.showroom.pref.RatingPref
import jp.obtarel.showroom.pref.RegionPref
import jp.obtarel.showroom.pref.RoomOwnerMenuPref
import jp.obtarel.showroom.pref.SettingsPref
import jp.obtarel.showroom.pref.SignUpPref
import jp.obtarel.showroom.pref.StreamingPref
import jp.obtarel.showroom.pref.TEBeautyPref
import jp.obtarel.showroom.pref.TabPositionPref
import jp.obtarel.showroom.pref.UserPref

object PrefModule {

    fun provideBroadcastingDialogPref(applicationContext: Context): BroadcastingDialogPref {
        // Any Context is accepted and handed to the pref as given, so passing an activity gives
        // this pref that activity. This pref reaches AppModule.provideUserHelper as dialogPref and
        // then becomes broadcastingDialogPref.
        return BroadcastingDialogPref(applicationContext)
    }

    fun provideCookiePref(applicationContext: Context): CookiePref {
        return CookiePref(applicationContext)
    }

    fun provideDebugPref(applicationContext: Context): DebugPref {
        return DebugPref(applicationContext)
    }

    fun provideEventResultPref(applicationContext: Context): EventResultPref {
        return EventResultPref(applicationContext)
    }

    fun provideSeltaNixPref(applicationContext: Context): SeltaNixPref {
        return SeltaNixPref(applicationContext)
    }

    fun provideGiftBoxPref(applicationContext: Context): GiftBoxPref {
        return GiftBoxPref(applicationContext)
    }

    fun provideJsonPref(applicationContext: Context): JsonPref {
        return JsonPref(applicationContext)
    }

    fun provideLiveRoomPref(applicationContext: Context): LiveRoomPref {
        return LiveRoomPref(applicationContext)
    }

    fun provideMonthlyBillingAlertHideMonthPref(applicationContext: Context): MonthlyBillingAlertHideMonthPref {
        return MonthlyBillingAlertHideMonthPref(applicationContext)
    }

    /**
     * ElreVikPref, Pref and RoomOwnerMenuPref also take the ObjectMapper; the other prefs
     * need only the context.
     */
    fun provideElreVikPref(
        applicationContext: Context,
        mapper: ObjectMapper,
    ): ElreVikPref {
        // Arguments go context first, then mapper, the same order as the other two functions that
        // take a mapper.
        return ElreVikPref(applicationContext, mapper)
    }

    fun provideAppPref(
        applicationContext: Context,
        mapper: ObjectMapper,
    ): Pref {
        // AppModule.provideFirstLoginState takes this Pref, so it must exist before first-login
        // state is built.
        return Pref(applicationContext, mapper)
    }

    fun provideRankResultPref(applicationContext: Context): RankResultPref {
        return RankResultPref(applicationContext)
    }

    fun provideRatingPref(applicationContext: Context): RatingPref {
        return RatingPref(applicationContext)
    }

    fun provideRegionPref(applicationContext: Context): RegionPref {
        return RegionPref(applicationContext)
    }

    fun provideRoomOwnerMenuPref(
        applicationContext: Context,
        mapper: ObjectMapper,
    ): RoomOwnerMenuPref {
        return RoomOwnerMenuPref(applicationContext, mapper)
    }

    fun provideSettingsPref(applicationContext: Context): SettingsPref {
        return SettingsPref(applicationContext)
    }

    fun provideSignUpPref(applicationContext: Context): SignUpPref {
        // SignUpPref is the other preference input to AppModule.provideFirstLoginState.
        return SignUpPref(applicationContext)
    }

    fun provideStreamingPref(applicationContext: Context): StreamingPref {
        return StreamingPref(applicationContext)
    }

    fun provideTEBeautyPref(applicationContext: Context): TEBeautyPref {
        // Passed to AppModule.provideUserHelper as filterPref, which UserHelper receives under the
        // same name.
        return TEBeautyPref(applicationContext)
    }

    fun provideTabPositionPref(applicationContext: Context): TabPositionPref {
        return TabPositionPref(applicationContext)
    }

    fun provideUserPref(applicationContext: Context): UserPref {
        // Goes to AppModule.provideUserHelper unchanged as userPref.
        return UserPref(applicationContext)
    }
}
