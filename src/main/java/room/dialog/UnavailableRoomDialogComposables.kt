package room.dialog

import b2.q_2
import b2.s_2
import app.theme.SRTheme
import graphics.u1_2
import h4.z3_2
import jp.obtarel.showroom.R
import s1.ad_2
import w0.y3_2

/**
 * Holds two fixed content lambdas, each wrapped once under its own numeric key, so every reader of
 * these fields gets the same instances instead of new ones.
 */
object UnavailableRoomDialogComposables {

    @JvmField
    var dialogBodyLambda: (q_2, Int) -> Unit = n2.m_2.c(
        1801697517,
        false,
        { composer: q_2, changed: Int ->
            if ((changed and 3) == 2 && composer.d()) {
                composer.o()
                return@c
            }
            if (s_2.k()) {
                s_2.o(
                    1801697517,
                    changed,
                    -1,
                    "jp.obtarel.showroom.feature.room.broadcasting.menu.dialog.ComposableSingletons\$UnavailableRoomDialogKt.lambda\$1801697517.<anonymous> (UnavailableRoomDialog.kt:95)"
                )
            }
            UnavailableRoomDialog(null, composer, 0, 1)
            // s_2.n closes what s_2.o opened behind the same s_2.k() check, so the two calls must
            // stay paired.
            if (s_2.k()) {
                s_2.n()
            }
        }
    ) as (q_2, Int) -> Unit

    @JvmField
    var leaveButtonLambda: (y3_2, q_2, Int) -> Unit = n2.m_2.c(
        876337586,
        false,
        { _: y3_2, composer: q_2, changed: Int ->
            if ((changed and 0x11) == 16 && composer.d()) {
                composer.o()
                return@c
            }
            if (s_2.k()) {
                s_2.o(
                    876337586,
                    changed,
                    -1,
                    "jp.obtarel.showroom.feature.room.broadcasting.menu.dialog.ComposableSingletons\$UnavailableRoomDialogKt.lambda\$876337586.<anonymous> (UnavailableRoomDialog.kt:69)"
                )
            }
            ad_2.j(
                c4.g_2.a(
                    R.string.L_LEAVE,
                    composer,
                    6
                ),
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                z3_2.e(
                    SRTheme.getTypography(
                        composer,
                        SRTheme.VERSION
                    ).body,
                    u1_2.b.i(),
                    0L,
                    l4.a0_2.b.k(),
                    null,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    null,
                    0,
                    0,
                    0L,
                    null,
                    null,
                    null,
                    0,
                    0,
                    null,
                    16777210,
                    null
                ),
                composer,
                0,
                0,
                65534
            )
            if (s_2.k()) {
                s_2.n()
            }
        }
    ) as (y3_2, q_2, Int) -> Unit

    /**
     * Returns the field itself, so a later reassignment of leaveButtonLambda is what callers get.
     */
    fun getLeaveButtonLambda(): (y3_2, q_2, Int) -> Unit = leaveButtonLambda
}
