/*
 * Renders the image-and-voice section of a room profile: a title, a single row of image thumbnails
 * when the model has images, and a centred button that calls onToListClick. SingleLineGrid works
 * out how many equal cells fit in the width and asks its content lambda to draw each cell by
 * index. RoomProfileMediaSection maps each index to an image and fills cells past the end of the
 * list with an empty spacer. Images are loaded asynchronously through Coil's painter.
 */
package profile.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppThemeOld
import coil.compose.rememberAsyncImagePainter
import compose.components.DefaultTextButton
import jp.obtarel.showroom.R
import kotlin.math.max

@Composable
fun RoomProfileMediaSection(
    modifier: Modifier = Modifier,
    uiModel: RoomProfileUiModel,
    onToListClick: () -> Unit
){
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppThemeOld.colors.background)
    ) {
        RoomProfileContentTitle(text = stringResource(id = R.string.L_IMAGE_AND_VOICE))

        if(uiModel.imageList.isNotEmpty()) {
            // Only as many images as there are cells are shown. For example, 380dp / 120dp gives 3
            // cells, so with 5 images only the first 3 appear, and with 2 images the third cell is
            // empty.
            SingleLineGrid(
                modifier = Modifier,
                itemWidth = 120.dp
            ) { index ->
                val item = uiModel.imageList.getOrNull(index)
                if (item != null) {
                    // An aspect ratio of 0.75 makes each thumbnail 3 wide by 4 high, and Crop
                    // fills that box without distortion.
                    Image(
                        painter = rememberAsyncImagePainter(item),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 1.dp, top = 0.dp, end = 1.dp, bottom = 0.dp)
                            .aspectRatio(0.75f),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // Has the same shape as a thumbnail, so a short list does not change the row's
                    // height.
                    Spacer(modifier = Modifier.fillMaxWidth().aspectRatio(0.75f))
                }
            }
        }

        Spacer(modifier = Modifier.height(20.dp))

        DefaultTextButton(
            text = stringResource(id = R.string.L_GO_TO_LIST),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            onClick = onToListClick
        )

        Spacer(modifier = Modifier.height(10.dp))
    }
}

@Composable
fun SingleLineGrid(
    modifier: Modifier = Modifier,
    itemWidth: Dp,
    content: @Composable (idx: Int) -> Unit
) {
    BoxWithConstraints(modifier = modifier) {
        // As many cells of itemWidth as fit in the width, at least one
        val itemCount = max((maxWidth / itemWidth).toInt(), 1)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Every cell gets weight 1 with fill enabled, so the cells split the width evenly and
            // grow beyond itemWidth. With 380dp there are 3 cells of about 126.7dp each.
            repeat(itemCount) { idx ->
                Box(
                    modifier = Modifier
                        .weight(1f, true),
                    propagateMinConstraints = true
                ) {
                    // propagateMinConstraints forces the cell's content to at least the cell's
                    // size.
                    content(idx)
                }
            }
        }
    }
}
