package image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/** A medal's picture, loaded from its URL and described by the medal's name. */
@Composable
fun MedalImage(imageUrl: String?, alt: String?, modifier: Modifier = Modifier) {
    AsyncImage(model = imageUrl, contentDescription = alt, modifier = modifier, contentScale = ContentScale.Fit)
}
