package dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import compose.components.DialogSaveButton
import jp.obtarel.showroom.R
import theme.AppTheme
import java.io.File

/**
 * A dialog that shows a legacy radio image with save and close buttons.
 *
 * @param imageFile The image file to show on the dialog.
 * @param onSaveClick Click event listener for the save button.
 * @param onCloseClick Click event listener for the close button.
 * @param modifier [Modifier] to be applied to the layout corresponding to the dialog.
 * @param onDismiss Executes when the user tries to dismiss the dialog.
 */
@Composable
fun LegacyRadioImageDialog(
    imageFile: File,
    onSaveClick: () -> Unit,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit = onCloseClick,
) {
    // Tapping outside does not close the dialog, but back still calls onDismiss. Because onDismiss
    // defaults to onCloseClick, back then acts like the close button.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnClickOutside = false),
    ) {
        val cornerRadius = 16.dp
        // clip comes before background so the fill has rounded corners. verticalScroll comes
        // before padding so the padding scrolls with the content.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(cornerRadius))
                .background(AppTheme.colors.background.dialog)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.L_SAVE_LEGACY_RADIO_IMAGE_TITLE),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.title.copy(fontWeight = FontWeight.Bold),
            )
            Spacer(Modifier.height(16.dp))
            // The frame is fixed at 16:9 and Crop trims images of other shapes to fill it. The
            // background colour shows while loading or if loading fails.
            AsyncImage(
                model = imageFile,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .background(AppTheme.colors.background.image),
                contentScale = ContentScale.Crop,
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(id = R.string.L_SAVE_LEGACY_RADIO_IMAGE_MESSAGE),
                modifier = Modifier.padding(horizontal = 8.dp),
                textAlign = TextAlign.Start,
                style = AppTheme.typography.body,
            )
            Spacer(Modifier.height(16.dp))
            // The close button calls onCloseClick directly, not onDismiss.
            DialogSaveButton(onClose = onCloseClick, onSave = onSaveClick)
        }
    }
}
