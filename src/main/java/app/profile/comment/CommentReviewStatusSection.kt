/*
 * Renders a three-step review progress display for a recommend comment: a row of step labels, a
 * rounded progress bar with an "n/3" counter beside it, and a status message below. The step
 * number from uiState.toStatusCode() decides which label is highlighted, how far the bar fills and
 * what the counter reads. The review status separately picks the third label, the message text and
 * the message color through the private extension helpers. All children sit in a ConstraintLayout
 * between two guidelines inset 10% from each edge.
 */
package app.profile.comment

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.theme.SRThemeOld
import app.theme.getColor26
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.CommentReviewStatus
import compose.components.RoundedLinearProgressIndicator

@Composable
internal fun CommentReviewStatusSection(uiState: PostCommentUiState, modifier: Modifier = Modifier) {
    val currentStep = uiState.toStatusCode()

    ConstraintLayout(
        modifier = modifier
    ) {
        val (statusText, _, stepBar, stepCount, description) = createRefs()
        // The bar spans between these guidelines, which leaves the right-hand margin free for the
        // counter anchored 8dp past endLine.
        val startLine = createGuidelineFromStart(0.1f)
        val endLine = createGuidelineFromEnd(0.1f)

        Row(
            modifier = Modifier.constrainAs(statusText) {
                start.linkTo(startLine)
                // The row's end is held 20dp inside the bar's end, so the labels span slightly
                // less width than the bar.
                end.linkTo(stepBar.end, 20.dp)
                top.linkTo(parent.top)
                width = Dimension.fillToConstraints
            },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Each label takes an equal third of the row through weight(1f), and the three are
            // aligned start, center and end so they line up with the left, middle and right of the
            // bar.
            Text(
                text = "1." + stringResource(
                    CommentReviewStatus.NONE.getStatusLabelRes(),
                ),
                modifier = Modifier.weight(1f),
                color = if (currentStep == 1) {
                    alreadyPostedColor
                } else {
                    getColor26()
                },
                fontWeight = FontWeight.Bold,
                style = SRThemeOld.typography.body,
            )
            Text(
                text = "2." + stringResource(
                    CommentReviewStatus.REVIEWING.getStatusLabelRes(),
                ),
                modifier = Modifier.weight(1f),
                color = if (currentStep == 2) {
                    alreadyPostedColor
                } else {
                    getColor26()
                },
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = SRThemeOld.typography.body,
            )
            Text(
                // The last step shows the actual outcome once the review has finished
                text = "3." + stringResource(
                    if (currentStep == 3) {
                        uiState.reviewStatus.getStatusLabelRes()
                    } else {
                        // Before step 3 is reached, the ALREADY_POSTED label stands in as the
                        // final step.
                        CommentReviewStatus.ALREADY_POSTED.getStatusLabelRes()
                    },
                ),
                modifier = Modifier.weight(1f),
                color = if (currentStep == 3) {
                    alreadyPostedColor
                } else {
                    getColor26()
                },
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.End,
                style = SRThemeOld.typography.body,
            )
        }

        // Fill is the step divided by three, so step 2 gives 2/3f, about 0.67 of the bar.
        RoundedLinearProgressIndicator(
            progress = currentStep / 3f,
            modifier = Modifier
                .constrainAs(stepBar) {
                    start.linkTo(startLine)
                    end.linkTo(endLine)
                    top.linkTo(statusText.bottom, 4.dp)
                    width = Dimension.fillToConstraints
                }
                .height(12.dp),
        )
        // For step 2 this reads "2/3"; linking top and bottom to the bar centers it vertically on
        // the bar.
        Text(
            text = String.format("%d/%d", currentStep, 3),
            modifier = Modifier.constrainAs(stepCount) {
                start.linkTo(endLine, 8.dp)
                top.linkTo(stepBar.top)
                bottom.linkTo(stepBar.bottom)
            },
            color = alreadyPostedColor,
            style = SRThemeOld.typography.body,
        )
        // Text and color follow reviewStatus, not currentStep.
        Text(
            text = stringResource(uiState.getStatusDescriptionRes()),
            modifier = Modifier.constrainAs(description) {
                start.linkTo(startLine)
                end.linkTo(endLine)
                top.linkTo(stepBar.bottom, 15.dp)
            },
            color = uiState.getStepMessageColor(),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = SRThemeOld.typography.body,
        )
    }
}

/**
 * Neutral text color for NONE and REVIEWING, error color for REJECTED, and accent for
 * ALREADY_POSTED; being an exhaustive when expression, a new status value will not compile until
 * it is mapped here.
 */
@Composable
private fun PostCommentUiState.getStepMessageColor() =
    when (reviewStatus) {
        CommentReviewStatus.NONE, CommentReviewStatus.REVIEWING -> SRThemeOld.colors.textPrimary
        CommentReviewStatus.REJECTED -> SRThemeOld.colors.error
        CommentReviewStatus.ALREADY_POSTED -> alreadyPostedColor
    }

/**
 * Shared by the highlighted step label, the counter and the accepted-comment message.
 */
private val alreadyPostedColor = Color(0xFF6979F8)

/**
 * Description shown under the bar for each status; exhaustive like the color mapping above.
 */
@StringRes
private fun PostCommentUiState.getStatusDescriptionRes(): Int = when (reviewStatus) {
    CommentReviewStatus.NONE -> R.string.L_RECOMMEND_COMMENT_DESCRIPTION
    CommentReviewStatus.REVIEWING -> R.string.L_RECOMMEND_COMMENT_REVIEWING
    CommentReviewStatus.REJECTED -> R.string.L_RECOMMEND_COMMENT_REVIEWED_NG
    CommentReviewStatus.ALREADY_POSTED -> R.string.L_RECOMMEND_COMMENT_REVIEWED_OK
}

/**
 * Steps 1 and 2 always use the NONE and REVIEWING labels, while step 3 uses whichever status this
 * is called on.
 */
@StringRes
private fun CommentReviewStatus.getStatusLabelRes(): Int {
    return when (this) {
        CommentReviewStatus.NONE -> R.string.L_POST_SHORT
        CommentReviewStatus.REVIEWING -> R.string.L_REVIEW
        CommentReviewStatus.REJECTED -> R.string.L_COMPLETE
        CommentReviewStatus.ALREADY_POSTED -> R.string.L_RELEASE
    }
}
