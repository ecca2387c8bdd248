package app.broadcast.menu

import broadcast.menu.InformType
import y1.a3_2
import y1.t3_2

/**
 * 種別を持つ Snackbar の表示内容。
 * message は種別の名前とする。
 */
class TypedMenuItem(val type: InformType) : t3_2 {
    override val message = type.name

    override val duration: a3_2 = a3_2.Long

    var selected: Boolean = false

    /**
     * a() and b() return the mutable selected and supportingText as they are at call time.
     */
    override fun a() = selected

    var supportingText: String? = null

    override fun b() = supportingText
}
