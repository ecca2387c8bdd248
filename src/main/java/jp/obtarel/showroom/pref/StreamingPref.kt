/*
 * Remembers the playback quality the viewer last chose, as a type string and an integer quality,
 * in a private preferences file named StreamingPref. The type "hls_all" means no fixed quality,
 * and getQuality reports NO_VALUE for it whatever integer is stored.
 */
package jp.obtarel.showroom.pref

import android.content.Context

/**
 * 視聴画質記憶Pref  StreamingPref
 */
class StreamingPref(context: Context) :
    BasePref(context.getSharedPreferences("StreamingPref", Context.MODE_PRIVATE)) {
    companion object {
        /**
         * Sentinel for "no chosen quality". It is written in place of any quality of zero or less.
         */
        const val NO_VALUE = -1
    }

    /*  視聴画質(最後に選択された画質の保存)  */
    private fun qualityPref() = getIntegerPrefEditorField("quality", NO_VALUE)

    /*  画質quality プロパティの保存  */
    private fun setQuality(value: Int) = qualityPref().put(
        if (getLastType() == "hls_all") {
            // With type "hls_all", any passed quality is discarded and the sentinel is stored.
            NO_VALUE
        } else {
            calcQuality(value)
        }
    )

    /* 画質quality プロパティの取得 */
    fun getQuality() =
        if (getLastType() == "hls_all") {
            // Checks the stored type first, so a leftover integer under "hls_all" is never
            // returned.
            NO_VALUE
        } else {
            qualityPref().get()
        }
    
    /*
    「最後に選択された画質」の画質値を計算する
     */
    private fun calcQuality(quality: Int): Int {
        // 0以下の画質はNO_VALUEとして扱う
        return if (quality > 0) {
            quality
        } else {
            NO_VALUE
        }
    }

    /*
     「最後に選択された画質」の画質方式typeの取得
     初期値はhls_all
     */
    private fun lastTypePref() = getStringPrefField("last_type", "hls_all")

    private fun setLastType(value: String) = lastTypePref().put(value)

    /* 画質type プロパティの取得  */
    fun getLastType(): String = lastTypePref().get()
    
    /*  画質情報の保存  */
    fun save(type: String, quality: Int) {
        // Must run before setQuality, which reads the type just written. Example: save("hls", 720)
        // stores "hls" and 720, and save("hls", -1) stores "hls_all" and -1. save("hls", 0) keeps
        // "hls" but stores -1.
        setLastType(if (quality == NO_VALUE) "hls_all" else type)
        setQuality(quality)
    }

    /* 画質情報のリセット */
    fun reset() {
        setLastType("hls_all")
        // Runs after the type is reset, so setQuality sees "hls_all" and stores NO_VALUE.
        setQuality(NO_VALUE)
    }
}
