package app.dialog

import androidx.compose.runtime.Composable
import dialog.LegacyRadioImageDialog
import java.io.File

/** The radio image preview; trimming is the dialog's save action. */
@Composable
fun RadioImageDialog(imageFile: File, onClickTrimming: () -> Unit, onClickClose: () -> Unit) =
    LegacyRadioImageDialog(imageFile = imageFile, onSaveClick = onClickTrimming, onCloseClick = onClickClose)
