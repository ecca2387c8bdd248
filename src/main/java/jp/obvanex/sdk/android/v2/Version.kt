/*
 * Holds the SDK version as one shared instance built from the constructor defaults.
 */
package jp.obvanex.sdk.android.v2

/** Version
 *
 * Version是用來設定maio SDK的版本號
 */
internal data class Version private constructor(
    val major: Int = 2,
    val minor: Int = 0,
    val patch: Int = 8,
    val preRelease: String = ""
) {
    companion object {
        private val instance = Version()
        fun getInstance(): Version = instance
    }

    /**
     * The defaults give "2.0.8", and a preRelease of "beta" would give "2.0.8-beta".
     */
    override fun toString() = String.format(
        "%s.%s.%s%s",
        major,
        minor,
        patch,
        if (preRelease == "") preRelease else "-$preRelease"
    )
}
