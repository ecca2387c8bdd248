package app.onlive.followers

import a5.h_2
import f20.a_2
import f20.l_2
import f20.p_2
import f20.q_2
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom
import n2.m_2
import r10.d0_2
import s10.v_2
import w0.c4_2
import w0.f4_2
import w2.o_2
import y0.e_2

/**
 * Both values are object properties, so each lambda is built once and every caller shares that
 * instance.
 */
object ComposableSingletons {
    val itemContent: q_2<e_2, b2.q_2, Int, d0_2> =
        m_2.c(
            1509685173,
            false,
            object : q_2<e_2, b2.q_2, Int, d0_2> {
                fun renderItem(
                    scope: e_2,
                    composer: b2.q_2,
                    changed: Int,
                ) {
                    // The early return needs changed to have bit 0x10 set and bit 0x01 clear (0x10
                    // or 0x12 pass the mask test, 0x11 does not), and composer.d() must also
                    // return true.
                    if ((changed and 0x11) == 16 && composer.d()) {
                        composer.o()
                        return
                    }
                    if (b2.s_2.k()) {
                        b2.s_2.o(
                            1509685173,
                            changed,
                            -1,
                            "jp.obtarel.showroom.feature.home.top.compose.ComposableSingletons\$OnLiveFollowersKt.lambda\$1509685173.<anonymous> (OnLiveFollowers.kt:57)",
                        )
                    }
                    f4_2.a(
                        c4_2.p(o_2.a_5, h_2.j(10)),
                        composer,
                        6,
                    )
                    // This uses the same check as the o call above, so the calls stay paired
                    // whenever k() answers the same both times.
                    if (b2.s_2.k()) {
                        b2.s_2.n()
                    }
                }

                override fun invoke(
                    scope: e_2,
                    composer: b2.q_2,
                    changed: Int,
                ): d0_2 {
                    renderItem(scope, composer, changed)
                    return d0_2.a
                }
            }
        ) as q_2<e_2, b2.q_2, Int, d0_2>
    val previewContent: p_2<b2.q_2, Int, d0_2> =
        m_2.c(
            2108045272,
            false,
            object : p_2<b2.q_2, Int, d0_2> {
                fun onItemSelected(it: Int): d0_2 = d0_2.a

                private fun onAction(): d0_2 = d0_2.a

                fun renderPreview(
                    composer: b2.q_2,
                    changed: Int,
                ) {
                    // The same early return with mask 3: only a low-bit value of 2 passes (changed
                    // = 6 does, 3 does not), and composer.d() must also return true.
                    if ((changed and 3) == 2 && composer.d()) {
                        composer.o()
                        return
                    }
                    if (b2.s_2.k()) {
                        b2.s_2.o(
                            2108045272,
                            changed,
                            -1,
                            "jp.obtarel.showroom.feature.home.top.compose.ComposableSingletons\$OnLiveFollowersKt.lambda\$2108045272.<anonymous> (OnLiveFollowers.kt:211)",
                        )
                    }
                    // Two rooms with every field left at its default value
                    val rooms =
                        v_2.p(
                            OnLiveRoom(),
                            OnLiveRoom(),
                        )
                    // Remembered no-op callbacks, created once per composition
                    composer.u(1849434622)
                    var rememberedItemSelected = composer.O()
                    val companion = b2.q_2.a
                    // A new callback is built and handed to composer.H only when the value read
                    // back is the very instance companion.a() returns. Any other value is reused
                    // and cast below.
                    if (rememberedItemSelected === companion.a()) {
                        rememberedItemSelected =
                            object : l_2<Int, d0_2> {
                                override fun invoke(index: Int): d0_2 = onItemSelected(index)
                            }
                        composer.H(rememberedItemSelected)
                    }
                    val itemSelectedCallback = rememberedItemSelected as l_2<Int, d0_2>
                    composer.r()
                    // This block repeats the first one with the same key. Each u call is closed by
                    // r before the next u opens, so the pairs must stay balanced in this order.
                    composer.u(1849434622)
                    var rememberedAction = composer.O()
                    if (rememberedAction === companion.a()) {
                        rememberedAction =
                            object : a_2<d0_2> {
                                override fun invoke(): d0_2 = onAction()
                            }
                        composer.H(rememberedAction)
                    }
                    val actionCallback = rememberedAction as a_2<d0_2>
                    composer.r()
                    OnLiveFollowersKt.OnLiveFollowers(
                        null,
                        rooms,
                        itemSelectedCallback,
                        actionCallback,
                        composer,
                        3456,
                        1,
                    )
                    if (b2.s_2.k()) {
                        b2.s_2.n()
                    }
                }

                override fun invoke(
                    composer: b2.q_2,
                    changed: Int,
                ): d0_2 {
                    renderPreview(composer, changed)
                    return d0_2.a
                }
            }
        ) as p_2<b2.q_2, Int, d0_2>
}
