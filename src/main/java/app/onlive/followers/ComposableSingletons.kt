package app.onlive.followers

import androidx.compose.ui.unit.Dp
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom
import n2.m_2
import kotlin.Unit
import w0.c4_2
import w0.f4_2
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
/**
 * Both values are object properties, so each lambda is built once and every caller shares that
 * instance.
 */
object ComposableSingletons {
    val itemContent: Function3<LazyItemScope, Composer, Int, Unit> =
        m_2.c(
            1509685173,
            false,
            object : Function3<LazyItemScope, Composer, Int, Unit> {
                fun renderItem(
                    scope: LazyItemScope,
                    composer: Composer,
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
                        c4_2.p(Modifier.a_5, Dp.j(10)),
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
                    scope: LazyItemScope,
                    composer: Composer,
                    changed: Int,
                ): Unit {
                    renderItem(scope, composer, changed)
                    return Unit.INSTANCE
                }
            }
        ) as Function3<LazyItemScope, Composer, Int, Unit>
    val previewContent: Function2<Composer, Int, Unit> =
        m_2.c(
            2108045272,
            false,
            object : Function2<Composer, Int, Unit> {
                fun onItemSelected(it: Int): Unit = Unit.INSTANCE

                private fun onAction(): Unit = Unit.INSTANCE

                fun renderPreview(
                    composer: Composer,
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
                        listOf(
                            OnLiveRoom(),
                            OnLiveRoom(),
                        )
                    // Remembered no-op callbacks, created once per composition
                    composer.u(1849434622)
                    var rememberedItemSelected = composer.O()
                    val companion = Composer.a
                    // A new callback is built and handed to composer.H only when the value read
                    // back is the very instance companion.a() returns. Any other value is reused
                    // and cast below.
                    if (rememberedItemSelected === companion.a()) {
                        rememberedItemSelected =
                            object : Function1<Int, Unit> {
                                override fun invoke(index: Int): Unit = onItemSelected(index)
                            }
                        composer.H(rememberedItemSelected)
                    }
                    val itemSelectedCallback = rememberedItemSelected as Function1<Int, Unit>
                    composer.r()
                    // This block repeats the first one with the same key. Each u call is closed by
                    // r before the next u opens, so the pairs must stay balanced in this order.
                    composer.u(1849434622)
                    var rememberedAction = composer.O()
                    if (rememberedAction === companion.a()) {
                        rememberedAction =
                            object : Function0<Unit> {
                                override fun invoke(): Unit = onAction()
                            }
                        composer.H(rememberedAction)
                    }
                    val actionCallback = rememberedAction as Function0<Unit>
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
                    composer: Composer,
                    changed: Int,
                ): Unit {
                    renderPreview(composer, changed)
                    return Unit.INSTANCE
                }
            }
        ) as Function2<Composer, Int, Unit>
}
