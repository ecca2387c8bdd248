/*
 * Keeps ready-made composable lambdas as fields of one singleton, so the same instances are
 * reused. They hold a 20dp spacer for lazy list items, an AvatarListScreen built from a long room
 * name and dummy room avatars, and one AvatarItem.
 */
package profile.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * AvatarListで使用されるコンポーザブル関数/ラムダをキャッシュするためのオブジェクト。
 */
object AvatarListSingletons {
    val itemLambda: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(20.dp)) }

    /**
     * The third argument is a no-op lambda.
     */
    val listLambda: @Composable (() -> Unit) = {
        AvatarListScreen(
            "ルーム名あルーム名あルーム名あルーム名あルーム名あルーム名あ",
            createDummyRoom().avatarImageList,
            {}
        )
    }

    val emptyTextLambda: @Composable (() -> Unit) = {
        AvatarItem(avatarImage = "") }
}
