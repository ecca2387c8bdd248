/*
 * Holds composable lambdas as object properties: a text label showing the recommend-comment
 * string, and a preview that renders ProfileRecommendCommentPostDisplay with a loading, unreviewed
 * sample state and no-op callbacks.
 */
package app.profile.comment

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.CommentReviewStatus

internal object ComposableSingletons {
    val recommendCommentTextLambda: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.L_RECOMMEND_COMMENT))
    }

    /**
     * The sample comment repeats one sentence twice to give a long input, and updatedAt is a fixed
     * sample timestamp.
     */
    val previewLambda: @Composable () -> Unit = {
        ProfileRecommendCommentPostDisplay(
            uiState = PostCommentUiState(
                isLoading = true,
                comment = "初めまして！〇〇です〜 SHOWROOM始めたのでよろしくお願いします😄初めまして！〇〇です〜SHOWROOM始めたのでよろしくお願いします😄",
                reviewStatus = CommentReviewStatus.NONE,
                updatedAt = 1635851286L,
            ),
            onCommentChange = { },
            onSubmit = { },
        )
    }
}
