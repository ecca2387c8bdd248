/*
 * Chooses the title, description and notes by live type and shows them in one
 * LiveDescriptionDialogView whose close action is onConfirm.
 */
package livedescription

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import dialog.compose.LiveDescriptionDialogView
import jp.obtarel.showroom.R
import startlive.LiveType

/**
 * The description of a paid, beginners or discovery live, shown once before its first start;
 * closing it confirms that it was read.
 */
@Composable
fun LiveDescriptionButton(liveType: LiveType, onConfirm: () -> Unit) {
    // Every LiveType other than PREMIUM and BEGINNERS gets the discovery texts, so no type is left
    // without a dialog.
    when (liveType) {
        // Only the premium dialog carries an annotation; the other two pass an empty list.
        LiveType.PREMIUM -> LiveDescriptionDialogView(
            title = stringResource(R.string.L_PREMIUM_EXPLAIN_DIALOG_TITLE),
            description = stringResource(R.string.L_PREMIUM_EXPLAIN_DIALOG_DESCRIPTION),
            annotations = listOf(stringResource(R.string.L_PREMIUM_EXPLAIN_DIALOG_NOTE)),
            onClickClose = onConfirm,
        )
        LiveType.BEGINNERS -> LiveDescriptionDialogView(
            title = stringResource(R.string.L_START_BEGINNERS_LIVE_TITLE),
            description = stringResource(R.string.L_START_BEGINNERS_LIVE_DESCRIPTION),
            annotations = emptyList(),
            onClickClose = onConfirm,
        )
        else -> LiveDescriptionDialogView(
            title = stringResource(R.string.L_START_DISCOVERY_LIVE_TITLE),
            description = stringResource(R.string.L_START_DISCOVERY_LIVE_DESCRIPTION),
            annotations = emptyList(),
            onClickClose = onConfirm,
        )
    }
}
