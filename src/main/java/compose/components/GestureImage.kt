/*
 * Shows an image loaded with Coil in a full-size box that the user can pinch-zoom, pan and
 * double-tap. Scale, pan and rotation live in remembered float states. GestureAsyncImage reads
 * them to offset and scale the Image. GestureTransformHandler writes them from pinch and drag
 * gestures, and the double-tap lambda writes them directly. A progress indicator sits over the
 * image while the painter is loading.
 */
package compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntOffset

import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size

import app.theme.AppTheme
import app.theme.Color05

import kotlin.math.roundToInt

/**
 * ジェスチャー機能（ピンチズーム、パン、ダブルタップ）を持つ画像コンポーネント。
 *
 * ## 機能
 * - **ピンチズーム**: 最小/最大制限付きでズーム操作をサポート
 * - **パン**: 画像がズームされたときのパン（倍率に応じた範囲内に制限）
 * - **ダブルタップ**: 拡大中なら最小倍率に戻し、そうでなければ最大倍率まで拡大
 * - **プログレス表示**: 読み込み中状態を表示するオプションの円形プログレス
 *
 * @param modifier あらゆるレイアウト設定のためのModifier
 * @param model 読み込みする画像ソース（URL、URI、リソースIDなど）
 * @param backgroundColor 画像の背景色
 * @param minScale 許可される最小ズームスケール（デフォルト1.0f）
 * @param maxScale 許可される最大ズームスケール（デフォルト5.0f）
 * @param showProgress 読み込み中状態の表示（デフォルトtrue）
 * @param contentDescription アクセシビリティサービス用の説明
 */
@Composable
fun GestureAsyncImage(
    modifier: Modifier = Modifier,
    model: Any? = null,
    backgroundColor: Color = Color05,
    minScale: Float = 1.0f,
    maxScale: Float = 5.0f,
    showProgress: Boolean = true,
    contentDescription: String? = null,
) {
    // Gesture state
    val rotationState = remember { mutableFloatStateOf(0f) } // 角度
    // These states are shared with GestureTransformHandler below. Scale starts at 1 whatever
    // minScale is, and the pan values are rounded to whole pixels when the offset is applied.
    val scaleRatio = remember { mutableFloatStateOf(1f) } // 倍率
    val panXState = remember { mutableFloatStateOf(0f) } // 水平方向のオフセット
    val panYState = remember { mutableFloatStateOf(0f) } // 垂直方向のオフセット

    val context = LocalContext.current
    // Size.ORIGINAL asks Coil for the image at its own dimensions instead of the size of the
    // layout, so zooming enlarges the full-size bitmap.
    val imageRequest =
        ImageRequest.Builder(context)
            .data(model)
            .size(Size.ORIGINAL)
            .build()

    val painter = rememberAsyncImagePainter(model = imageRequest)

    // Background
    val modifierWithBackground =
        Modifier
            .fillMaxSize()
            .background(backgroundColor)

    val source = remember { MutableInteractionSource() }

    // Example with minScale 1 and maxScale 5: at 1 a double tap jumps to 5, and at 2.3 or 5 it
    // drops to 1. Pan is zeroed either way, so the image re-centres.
    val toggleZoom = {
        // 拡大中なら最小倍率に、そうでなければ最大倍率にする
        scaleRatio.floatValue = if (scaleRatio.floatValue > minScale) minScale else maxScale
        panXState.floatValue = 0f // 水平方向のズレを戻す
        panYState.floatValue = 0f // 垂直方向のズレを戻す
    }

    // The caller's modifier is chained after fillMaxSize, background and the click handling.
    // onClick is an empty lambda because combinedClickable requires one, and a null indication
    // removes the press highlight.
    BoxWithConstraints(
        modifier =
            modifierWithBackground
                .combinedClickable(
                    interactionSource = source,
                    indication = null, // Disable default highlight effect
                    onDoubleClick = toggleZoom, // Set the listener
                    onClick = {},
                )
                .then(modifier),
    ) {
        // These are the Dp numbers of the box's maximum width and height, passed to the handler as
        // the limits for pan clamping.
        val widthBound = maxWidth.value
        val heightBound = maxHeight.value

        // 画像
        Image(
            painter = painter,
            contentDescription = contentDescription,
            modifier =
                Modifier
                    .fillMaxSize()
                    .offset {
                        // The lambda form of offset reads the pan states during layout. The offset
                        // is applied outside graphicsLayer, so the translation itself is not
                        // scaled.
                        IntOffset(panXState.floatValue.roundToInt(), panYState.floatValue.roundToInt())
                    }
                    .graphicsLayer(
                        scaleX = scaleRatio.floatValue,
                        scaleY = scaleRatio.floatValue,
                        rotationZ = rotationState.floatValue,
                    )
                    .pointerInput(
                        Unit,
                        remember(minScale, maxScale, widthBound, heightBound) {
                            // The handler is rebuilt only when the scale limits or box bounds
                            // change, so its captured limits match the current layout. The state
                            // objects passed in are the same remembered ones on every rebuild.
                            GestureTransformHandler(
                                minScale,
                                maxScale,
                                widthBound,
                                heightBound,
                                scaleRatio,
                                rotationState,
                                panXState,
                                panYState,
                            )
                        },
                    ),
        )

        // The indicator shows only while Coil reports Loading; in the success, error and empty
        // states only the image area is shown.
        if (painter.state is AsyncImagePainter.State.Loading && showProgress) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = AppTheme.colors.indicator.primary,
            )
        }
    }
}
