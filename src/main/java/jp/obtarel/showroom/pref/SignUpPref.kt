package jp.obtarel.showroom.pref

import android.content.Context

/**
 * アプリの設定値  SignUpPref
 */
class SignUpPref(context: Context) :
    BasePref(context.getSharedPreferences("SignUpPref", Context.MODE_PRIVATE)) {
    
    /* 初回ログイン完了フラグ */
    fun isCompletedFirstLogin() = getBooleanPrefField("isCompletedFirstLogin", false)
    
    /* 初回ログイン完了フラグのマイグレーション */
    fun migratedFirstLoginFlag() = getBooleanPrefField("isMigratedCompletedFirstLoginFlag", false)
}
