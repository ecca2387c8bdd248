package jp.obtarel.showroom.pref

import android.content.Context

/**
 * ユーザーが最後選択したTabのポジション  TabPositionPref
 */
class TabPositionPref(context: Context) :
    BasePref(context.getSharedPreferences("TabPositionPref", Context.MODE_PRIVATE)) {
    
    /*  最後に選択されたtalkタブのID */
    fun talkTabId() = getIntegerPrefEditorField("talkTabId", 0)
}
