/*
 * Builds activity-bound objects, a new one on every call; the first two functions cast the given
 * Context to an activity type.
 */
package app.di

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.recycler.RecycledViewPoolFactory
import app.util3.ProviderInstallHelper
import game.view.GameViewHost

internal object ActivityModule {

    fun provideAppCompatDialogHelper(
        context: Context,
    ): GameViewHost {
        // Throws ClassCastException unless context is an AppCompatActivity, so an application
        // context cannot be passed here.
        return GameViewHost((context as AppCompatActivity))
    }

    fun provideActivityDialogHelper(
        context: Context
    ): ProviderInstallHelper {
        return ProviderInstallHelper(context as Activity)
    }

    fun provideUsTaskRunner(): RecycledViewPoolFactory {
        return RecycledViewPoolFactory()
    }
}
