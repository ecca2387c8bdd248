/*
 * Builds a fixed-height card that lists contribution ranking users in rows of three, and fills any
 * slot that has no user with a grey placeholder row. The caller's list is first narrowed to ranks
 * 1–3 when isExpanded is true, or to ranks 1–6 when it is false, and then sorted by rank. The
 * expanded layout shows one column of three rows. The compact layout splits the sorted list into a
 * left column for the first three entries and a right column for the next three. Each slot is
 * drawn by ContributionRankingCellListItem for a user or by ContributionRankingCellListEmptyItem
 * with its slot's rank, and onClick is handed to Cell unchanged.
 */
package cytera.event.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import androidx.compose.ui.graphics.FilterQuality
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.ContributionUser
import androidx.compose.ui.text.font.FontWeight
import app.quest.ui.Cell
import theme.AppTheme

/**
 * 貢献ランキングを表示するセル
 */
@Composable
fun ContributionRankingCell(
    modifier: Modifier = Modifier,
    contributionRanking: List<ContributionUser>,
    isExpanded: Boolean = true,
    onClick: () -> Unit
) {

    // 基本は3位までのランキングを表示する、もしも3位未満のランキングだけだった場合はそのランキングにとどまるそれぞれ1~3位までの順にしてListに集める。
    // 右側と左側にそれぞれ3位までのランキングを表示するようにする、もし6位以上のランキングがある場合はそのランキングの4位から6位までの順にしてListに集める。

    val rankingUsers by remember(contributionRanking, isExpanded) {
        // This is recomputed only when the list or isExpanded changes. Ranks of zero or below are
        // dropped, and sortedBy keeps the input order of users who share a rank. For example,
        // ranks [5, 2, 1, 9] give [1, 2, 5] when isExpanded is false and [1, 2] when it is true.
        mutableStateOf(
            value = contributionRanking.filter { 1 <= it.rank && it.rank <= if (isExpanded) 3 else 6 }
                .sortedBy { it.rank }
        )
    }

    // Both layouts share the 114.dp height, and each column spreads its three rows over that
    // height with SpaceBetween.
    Cell(
        modifier = modifier.height(114.dp),
        title = stringResource(R.string.L_EVENT_CONTRIBUTOR_RANKING_CARD_TITLE),
        navigation = stringResource(R.string.L_EVENT_CONTRIBUTOR_RANKING_CARD_NAVIGATION),
        onClick = onClick
    ) {

        if (isExpanded) {
            // 通常のレイアウトで表示する

            // ランキングの枠を用意
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
            ) {
                // This always draws three rows. A slot past the end of rankingUsers gets a
                // placeholder numbered index + 1, so two users give their two rows plus a
                // placeholder numbered 3.
                repeat(times = 3) { index ->
                    val contributionRankingItem: ContributionUser? =
                        rankingUsers.getOrNull(index)

                    // The elvis branch runs only when getOrNull returns null, so a slot shows
                    // either a user row or a placeholder, never both.
                    contributionRankingItem?.let {
                        // ランキングのアイテムを表示
                        ContributionRankingCellListItem(user = it)
                    } ?: kotlin.run {
                        // ランキングのアイテムがない場合はプレースホルダーを表示
                        ContributionRankingCellListEmptyItem(rank = index + 1)
                    }
                }
            }
        } else {
            // コンパクトなレイアウトで表示する
            val leftColumn by remember(rankingUsers) {
                // toIndex is capped at the list size so that subList doesn't throw when fewer than
                // three users are present. For example, two users give the range 0 until 2.
                mutableStateOf(
                    rankingUsers.subList(
                        fromIndex = 0,
                        toIndex = if (rankingUsers.size > 3) 3 else rankingUsers.size
                    )
                )
            }

            // This is empty for three users or fewer; otherwise it covers indices 3 until
            // min(size, 6). With five users, the right column holds the fourth and fifth entries
            // and its last row becomes a placeholder. The cap at 6 applies when shared ranks leave
            // more than six entries after filtering.
            val rightColumn by remember(rankingUsers) {
                mutableStateOf(
                    if (rankingUsers.size <= 3) emptyList() else rankingUsers.subList(
                        fromIndex = 3,
                        toIndex = if (rankingUsers.size > 6) 6 else rankingUsers.size
                    )
                )
            }

            // The Divider is drawn over the Row at the Box's center. Because both columns take
            // equal weight, that center falls in the middle of the 23.dp gap between them.
            Box(modifier = Modifier.fillMaxSize()) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.spacedBy(23.dp),
                    verticalAlignment = Alignment.Top,
                ) {

                    // 1~3位までを左カラムに表示する
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        verticalArrangement = Arrangement.SpaceBetween,
                    ) {
                        repeat(times = 3) { index ->
                            val contributionRankingItem: ContributionUser? =
                                leftColumn.getOrNull(index)

                            contributionRankingItem?.let {
                                // ランキングのアイテムを表示
                                ContributionRankingCellListItem(user = it)
                            } ?: kotlin.run {
                                // ランキングのアイテムがない場合はプレースホルダーを表示
                                ContributionRankingCellListEmptyItem(rank = index + 1)
                            }
                        }
                    }

                    // 4~6位までを右カラムに表示する
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        verticalArrangement = Arrangement.SpaceBetween,
                    ) {
                        // Placeholder numbers here start at 4, so the right column carries on from
                        // the left column's 1–3.
                        repeat(times = 3) { index ->
                            val contributionRankingItem: ContributionUser? =
                                rightColumn.getOrNull(index)

                            contributionRankingItem?.let {
                                // ランキングのアイテムを表示
                                ContributionRankingCellListItem(user = it)
                            } ?: kotlin.run {
                                // ランキングのアイテムがない場合はプレースホルダーを表示
                                ContributionRankingCellListEmptyItem(rank = index + 4)
                            }
                        }
                    }
                }

                // 左右のカラムの間の区切り線
                Divider(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(1.dp)
                        .align(Alignment.Center)
                )
            }
        }
    }
}

/** ランキングのアイテムがない場合にプレースホルダーを表示する */
@Composable
private fun ContributionRankingCellListEmptyItem(rank: Int) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = rank.toString(),
            style = AppTheme.typography.caption.copy(lineHeight = 10.sp),
        )
        // The silhouette uses the same 24.dp size as the real avatar, which keeps placeholder rows
        // aligned with filled ones.
        Image(
            painter = painterResource(R.drawable.ic_avatar_silhouette),
            contentDescription = "",
            modifier = Modifier.size(24.dp), // アバター画像は正方形(1:1)
        )
        Column {
            // The dashes and the "- - - pt" line copy the user row's two-line name and points
            // layout, in the disabled text color.
            Text(
                text = "ーーーーー",
                style = AppTheme.typography.caption.copy(
                    color = AppTheme.colors.text.disabled,
                    lineHeight = 10.sp,
                    fontWeight = FontWeight.Bold,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Text(
                text = "- - - pt",
                maxLines = 1,
                style = AppTheme.typography.caption.copy(
                    color = AppTheme.colors.text.disabled,
                    lineHeight = 10.sp,
                ),
            )
        }
    }
}

/**
 * Draws one filled ranking row: the rank number, the avatar, and then the name above the formatted
 * points, in the same layout as the placeholder row.
 */
@Composable
private fun ContributionRankingCellListItem(user: ContributionUser) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = user.rank.toString(), // 順位
            style = AppTheme.typography.caption.copy(lineHeight = 10.sp),
        )
        // A null avatarUrl becomes an empty model, so AsyncImage always receives a non-null value,
        // and the placeholder painter is shown while a request is in progress.
        val data = user.avatarUrl ?: ""
        AsyncImage(
            model = data,
            contentDescription = "",
            modifier = Modifier.size(24.dp), // アバター画像は正方形(1:1)
            placeholder = painterResource(R.drawable.avatar),
            filterQuality = FilterQuality.High,
        )
        Column {
            // A null name renders as an empty line, and a long name is cut to one line with an
            // ellipsis.
            val name = user.name ?: ""
            Text(
                text = name,
                style = AppTheme.typography.caption.copy(
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 10.sp,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // "%,d" inserts the default locale's grouping separator and accepts only integral
            // values. For example, 1234567 becomes "1,234,567pt" under an English locale.
            Text(
                text = String.format("%,d", user.point) + "pt", // ポイント 3桁区切りにっする
                maxLines = 1,
                style = AppTheme.typography.caption.copy(
                    color = AppTheme.colors.brand.primary,
                    lineHeight = 10.sp,
                ),
            )
        }
    }
}
