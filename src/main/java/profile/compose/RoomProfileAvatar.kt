/*
 * Renders the avatar part of a room profile: a title, a centered row of up to four circular avatar
 * images loaded from URLs, and an optional button whose click is passed straight to the caller's
 * onToListClick. RoomProfileAvatarSection reads only avatarImageList from the ui model. It calls
 * AvatarImage once for each URL shown, and AvatarImage gets an async painter from Coil, so images
 * can appear after the first frame.
 */
package profile.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import compose.components.DefaultTextButton
import jp.obtarel.showroom.R
import theme.AppTheme

@Composable
fun AvatarImage(url: String) {
    // A 70dp circle with the theme image background; the 2dp top and bottom padding leaves a thin
    // band of background above and below the image, which is scaled to fill the remaining height.
    Box(
        modifier = Modifier
            .size(70.dp)
            .background(color = AppTheme.colors.imageBackground, shape = CircleShape)
            .padding(top = 2.dp, bottom = 2.dp),
    ) {
        Image(
            painter = rememberAsyncImagePainter(model = url),
            contentDescription = null,
            modifier = Modifier
                .fillMaxHeight()
                .align(Alignment.Center),
            alignment = Alignment.Center,
            contentScale = ContentScale.FillHeight
        )
    }
}

@Composable
fun RoomProfileAvatarSection(
    modifier: Modifier = Modifier,
    uiModel: RoomProfileUiModel,
    onToListClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = AppTheme.colors.background.primary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RoomProfileContentTitle(
            text = stringResource(R.string.L_AVATAR)
        )
        Spacer(modifier = Modifier.height(10.dp))
        // The count comes from the full list before any trimming, so the button check below sees
        // every avatar, not only the ones shown.
        val length = uiModel.avatarImageList.count()
        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top
        ) {

            // At most four avatars are shown in the row
            val avatarImageList =
                if (uiModel.avatarImageList.count() <= 4) {
                    uiModel.avatarImageList
                } else {
                    uiModel.avatarImageList.subList(fromIndex = 0, toIndex = 4)
                }
            // Each avatar gets a 10dp spacer on both sides, which gives 20dp between neighbours
            // and 10dp at each end of the row.
            for (avatar in avatarImageList) {
                Spacer(modifier = Modifier.width(width = 10.dp))
                AvatarImage(avatar)
                Spacer(modifier = Modifier.width(width = 10.dp))
            }
        }
        Spacer(modifier = Modifier.height(height = 20.dp))
        // This check uses the untrimmed count. With 6 avatars, four are shown and the button
        // appears. With exactly 4, all are shown and the button still appears. With 3, there is no
        // button.
        if (length >= 4) {
            DefaultTextButton(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = stringResource(R.string.L_GO_TO_LIST),
                onClick = onToListClick
            )
        }
        Spacer(modifier = Modifier.height(height = 10.dp))
    }
}
