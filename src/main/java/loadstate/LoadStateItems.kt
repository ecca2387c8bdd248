package loadstate

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.R

/**
 * The row shown while the next page of a list loads.
 */
@Composable
fun LoadingItemDelegate() {
    Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        CircularProgressIndicator()
    }
}

/**
 * The row shown when a page failed to load: the error's message and a retry button.
 */
@Composable
fun ErrorItemDelegate(message: String?, onClickRetry: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        if (message != null) {
            Text(text = message)
        }
        TextButton(onClick = onClickRetry) {
            Text(text = stringResource(R.string.L_RETRY))
        }
    }
}
