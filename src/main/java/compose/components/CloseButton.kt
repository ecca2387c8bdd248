package compose.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The round close icon as a button. */
@Composable
fun CloseButton(modifier: Modifier = Modifier, size: Dp = 42.dp, onClick: () -> Unit) =
    IconButton(onClick = onClick, modifier = modifier.size(size), content = CloseButtonSingletons.lambdaCloseIcon)
