/*
 * Holds one container for the process, created on first use from the application context, which
 * builds API objects from the running App's getSrApi() and getMapper(). getOrCreate must run
 * before instance is read, or readers get null; each create function returns a new object on every
 * call.
 */
package app.di

import android.app.Application
import android.content.Context
import app.api.AuthApi
import app.api.CommentBlockApi
import app.api.UserProfileApi
import app.di2.AppHolder
import app.remote.LiveTagRequestDispatcher
import app.remote.LoginNetworkDataSource
import app.remote.UserProfileNetworkDataSource
import jp.obtarel.showroom.App

class AppContainer(application: Application) {
    /**
     * Throws ClassCastException if the Application is not App.
     */
    private val app = application as App


    companion object {
        // Read as AppContainer.instance too; getInstance()/setInstance() below are the Java names.
        @get:JvmName("currentInstance") @set:JvmName("putInstance")
        var instance: AppContainer? = null // シングルトンインスタンス

        fun getInstance(): AppContainer? {
            return instance
        }

        fun setInstance(newInstance: AppContainer?) {
            instance = newInstance
        }

        /**
         * The running App, set in App.onCreate.
         */
        @JvmStatic
        fun getApp(): App = AppHolder.app

        @JvmStatic
        fun getOrCreate(context: Context): AppContainer {
            // インスタンスが存在しない場合のみ初期化
            if (getInstance() == null) {
                // Keeps the application context rather than the one passed in, so an activity
                // given here is not held by the container.
                val appContext = context.applicationContext as Application
                setInstance(AppContainer(appContext))
            }
            return getInstance()!! // Nullable から非Nullable に変換
        }
    }

    fun createRoomRepository(): AuthApi =
        LoginNetworkDataSource(app.getSrApi(), app.getMapper())


    fun createFollowRepository(): UserProfileApi =
        UserProfileNetworkDataSource(app.getSrApi(), app.getMapper())


    fun createMissionRepository(): CommentBlockApi =
        LiveTagRequestDispatcher(app.getSrApi(), app.getMapper())

}
