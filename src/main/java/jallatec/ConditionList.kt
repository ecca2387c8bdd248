/*
 * Renders the conditions needed for the next level as a numbered vertical list. ConditionList
 * walks the conditions, ConditionItem picks a layout by how many details a condition has, and each
 * layout shows a title plus one ProgressBar per detail. A single-detail condition uses the
 * detail's own label as its title. A multi-detail condition shows the condition label, then a
 * label and bar for every detail. Detail labels come from toConditionTitleLabel, which must run in
 * a composable context because it reads string resources, and the bar colours pass down unchanged
 * from ConditionList.
 */
package jallatec

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.SRThemeOld
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecCondition
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecConditionDetail
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecNextLevel

@Composable
private fun ConditionItem(
    index: Int,
    condition: JallaTecCondition,
    barColor: Color,
    backgroundColor: Color,
    showDivider: Boolean
) {
    // A condition with no details renders nothing, not even its divider, while the numbers shown
    // for later items still follow their list position.
    if (condition.conditionDetails.isEmpty()) return

    // Exactly one detail gives a flat layout titled by that detail; two or more give a group title
    // with one sub-entry per detail.
    if (condition.conditionDetails.size == 1) {
        SingleConditionItem(
            index = index,
            condition = condition.conditionDetails.first(),
            barColor = barColor,
            backgroundColor = backgroundColor
        )
    } else {
        MultiConditionItem(
            index = index,
            condition = condition,
            barColor = barColor,
            backgroundColor = backgroundColor
        )
    }
    if (showDivider) {
        Divider(modifier = Modifier.padding(vertical = 16.dp))
    }
}

@Composable
fun ConditionList(
    nextLevel: JallaTecNextLevel,
    modifier: Modifier = Modifier,
    barColor: Color = Color(0xFF00FF77),
    backgroundColor: Color = Color(0xFF40A561)
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The index drives both the shown number (index + 1 further down) and the divider rule.
        // With three conditions, indexes 0 and 1 get a divider and 2 does not, so dividers sit
        // only between items.
        repeat(nextLevel.conditions.size) { index ->
            ConditionItem(
                index = index,
                condition = nextLevel.conditions[index],
                barColor = barColor,
                backgroundColor = backgroundColor,
                showDivider = index != nextLevel.conditions.size - 1
            )
        }
    }
}

@Composable
fun MultiConditionItem(
    index: Int,
    condition: JallaTecCondition,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp),
    barColor: Color,
    backgroundColor: Color
) {
    // This suffix is added to the group title only when the whole condition is achieved.
    val achievedLabel = " : " + stringResource(R.string.L_FANS_ACHIEVE)
    Column(
        modifier = Modifier.padding(contentPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        progressTitle(
            value = index + 1,
            label = condition.label + if (condition.isAchieved) achievedLabel else ""
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each detail receives the parent's achieved flag, so once the condition is achieved,
            // any detail not itself achieved shows a dash instead of its remaining amount.
            condition.conditionDetails.forEach { detail ->
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = detail.toConditionTitleLabel(condition.isAchieved),
                    style = SRThemeOld.typography.body.copy(
                        color = SRThemeOld.colors.text,
                        fontWeight = FontWeight.Bold
                    )
                )
                Spacer(modifier = Modifier.height(6.dp))
                ProgressBar(
                    progress = detail.progress,
                    barColor = barColor,
                    backgroundColor = backgroundColor
                )
            }
        }
    }
}

@Composable
fun SingleConditionItem(
    index: Int,
    condition: JallaTecConditionDetail,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp),
    barColor: Color,
    backgroundColor: Color
) {
    Column(
        modifier = Modifier.padding(contentPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Passes false for the parent flag because a lone detail has no separate group state, so
        // its title shows either the achieved suffix or the remaining amount.
        progressTitle(
            value = index + 1,
            label = condition.toConditionTitleLabel(false),
        )
        Spacer(modifier = Modifier.height(12.dp))
        ProgressBar(
            progress = condition.progress,
            barColor = barColor,
            backgroundColor = backgroundColor
        )
    }
}

/**
 * Builds the detail's title; when the parent condition is already achieved,
 * an unachieved detail shows " : -" instead of the remaining amount.
 */
@Composable
private fun JallaTecConditionDetail.toConditionTitleLabel(
    isAchievedMilestones: Boolean = false
): String {
    val achievedLabel = " : " + stringResource(R.string.L_FANS_ACHIEVE)
    // For example, with label "Level", remain 20 and unit "pt" and neither flag set, the result is
    // "Level : " followed by the remain text and "20pt".
    return label +
            if (isAchieved) achievedLabel
            else {
                if (isAchievedMilestones) " : -"
                else " : " + stringResource(R.string.L_REMAIN) + remain + unit
            }
}
