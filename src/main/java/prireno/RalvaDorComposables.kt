/*
 * Defines reusable composable lambdas held as properties of one object: a themed label for row
 * content, two lazy-list item slots that show loading placeholders, and two sample renderings of
 * RalvaDorContent. The sample renderings feed fixed paging data and no-op callbacks.
 */
package prireno

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.paging.PagingData
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecUser
import kotlinx.coroutines.flow.flowOf
import app.theme.SRThemeOld

internal object RalvaDorComposables {
    /**
     * The RowScope receiver means this can only be invoked from a Row-scoped slot; color and
     * typography both come from SRThemeOld.
     */
    val howToGetText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.L_FANS_HOW_TO_GET),
            color = SRThemeOld.colors.textButton,
            style = SRThemeOld.typography.textButton
        )
    }

    /**
     * Renders LoadingContent with the modifier returned by a() as a lazy list item.
     */
    val itemSpacer: @Composable (LazyItemScope.() -> Unit) = {
        LoadingContent(modifier = Modifier.a())
    }
    /**
     * Fills a lazy list item slot with LoadingItemContent.
     */
    val emptyItem: @Composable (LazyItemScope.() -> Unit) = {
        LoadingItemContent()
    }
    /**
     * flowOf emits one fixed PagingData, so exactly these two users, both with rank 1 and point 1,
     * are shown with loading false.
     */
    val previewWithUsers: @Composable () -> Unit = {
        RalvaDorContent(
            users = flowOf(
                PagingData.from(
                    listOf(
                        JallaTecUser(name = "test", rank = 1, point = 1),
                        JallaTecUser(name = "test2", rank = 1, point = 1)
                    )
                )
            ),
            retry = {},
            patronize = {},
            checkDone = {},
            changePeriod = { _ -> },
            changeTabIndex = {},
            period = Period.THIS_MONTH,
            room = JallaTecRoom(name = "あああああ"),
            loading = false
        )
    }
    /**
     * Pairs a single default-constructed user with loading true, so the content renders with its
     * loading flag set.
     */
    val previewSingleUser: @Composable () -> Unit = {
        RalvaDorContent(
            users = flowOf(
                PagingData.from(
                    listOf(
                        JallaTecUser()
                    )
                )
            ),
            retry = {},
            patronize = {},
            checkDone = {},
            changePeriod = { _ -> },
            changeTabIndex = {},
            period = Period.THIS_MONTH,
            room = JallaTecRoom(name = "あああああ"),
            loading = true
        )
    }
}
