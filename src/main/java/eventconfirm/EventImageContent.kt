package eventconfirm

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import compose.components.DialogButtonRow
import feature.startlive.changestyle.StyleAlert
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle

/**
 * Shown when the chosen broadcast style differs from the event's: the event's image and the
 * cautions of the chosen style, then start or back.
 */
@Composable
fun EventImageContent(
    eventImageUrl: String,
    broadcastStyle: Int,
    onStart: () -> Unit,
    onBack: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 18.dp, vertical = 28.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AsyncImage(model = eventImageUrl, contentDescription = null, contentScale = ContentScale.FillWidth, modifier = Modifier.fillMaxWidth())
        StyleAlert(currentBroadcastStyle = BroadcastStyle.fromValue(broadcastStyle))
        DialogButtonRow(onCancel = onBack, onConfirm = onStart)
    }
}
