/*
 * Deprecated static accessors that both return AppHolder.app.apiClient, ignoring any context
 * passed in.
 */
package app.net

import android.content.Context
import app.di2.AppHolder

/**
 * アプリ設定を取得するためのアクセサ。
 */
@Deprecated("")
object AppConfigAccessor {
    @JvmStatic
    fun getSettingsFor(context: Context?) = getSettings()

    @JvmStatic
    fun getSettings() = AppHolder.app.apiClient
}
