/*
 * Draws a round avatar that Coil loads asynchronously, showing the bundled avatar drawable until
 * the image arrives. The index overload looks up a path in the application's avatar server
 * settings and passes it to the string overload, which builds the request and draws it. Both
 * overloads share the same size, border and color defaults.
 */
package compose.components

import theme.AppTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R

@Composable
fun CircleAvatarImage(
    index: Int,
    modifier: Modifier = Modifier,
    size: Dp = 50.dp,
    borderWidth: Dp = 1.dp,
    borderColor: Color = AppTheme.colors.border.primary,
    backgroundColor: Color = AppTheme.colors.background.primary
) {
    val context = LocalContext.current
    // The settings live on the application context; if that context is not an App, the safe cast
    // yields null and the fallback below applies.
    val applicationContext = context.applicationContext
    // Falls back to an empty path when the avatar server settings are unavailable
    val image = (applicationContext as? App)?.avatarServerSettings?.getAvatarPath(index) ?: ""
    CircleAvatarImage(image, modifier, size, borderWidth, borderColor, backgroundColor)
}

@Composable
fun CircleAvatarImage(
    image: String,
    modifier: Modifier = Modifier,
    size: Dp = 50.dp,
    borderWidth: Dp = 1.dp,
    borderColor: Color = AppTheme.colors.border.primary,
    backgroundColor: Color = AppTheme.colors.background.primary
) {
    val context = LocalContext.current
    val imageRequest = ImageRequest.Builder(context)
        .data(image)
        .placeholder(R.drawable.avatar)
        .build()

    val painter = rememberAsyncImagePainter(imageRequest)

    // Modifier order matters here. Clip comes first, so the background fill is cut to the circle.
    // The border is drawn on the outer edge. Padding comes last and insets the image 2dp top and
    // bottom, so FillHeight scales it to 46dp at the default size, and the circular clip trims any
    // extra width.
    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .border(borderWidth, borderColor, CircleShape)
            .background(backgroundColor)
            .padding(top = 2.dp, bottom = 2.dp),
        contentScale = ContentScale.FillHeight,
    )
}
