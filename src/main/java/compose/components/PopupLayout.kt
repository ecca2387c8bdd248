package compose.components

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.constraintlayout.compose.ConstraintLayout

/**
 * Popup layout built on a constraint layout, with a close button on the top end corner of its surface.
 * @param content A composable element with content of the popup.
 *
 */
@Composable
fun PopupLayout(
    modifier: Modifier = Modifier,
    maxWidth: Dp = 340.dp,
    onClose: () -> Unit,
    content: @Composable () -> Unit
) {
    BoxWithConstraints {
        ConstraintLayout(
            modifier = modifier.padding(
                top = 32.dp,
                bottom = 32.dp
            )
        ) {
            val (spacer, surface, closeButton) = createRefs()

            // Invisible spacer between the close button and the surface's end
            Spacer(
                modifier = Modifier
                    .constrainAs(spacer) {
                        // The spacer and the close button link to each other and to the surface's
                        // end, so the 22dp spacer sets the button's horizontal position near that
                        // corner.
                        top.linkTo(closeButton.top)
                        bottom.linkTo(closeButton.bottom)
                        start.linkTo(closeButton.end)
                        end.linkTo(surface.end)
                    }
                    .width(22.dp)
            )

            // The popup never gets wider than the available width minus a 20dp margin
            val surfaceWidth = min(this@BoxWithConstraints.maxWidth - 20.dp, maxWidth)

            // For example, 300dp available gives a 280dp surface, while 400dp caps it at 340dp. It
            // is declared before the close button, so the button draws on top of it.
            Surface(
                modifier = Modifier
                    .constrainAs(surface) {
                        centerTo(parent)
                    }
                    .width(surfaceWidth),
                shape = RoundedCornerShape(8.dp),
                elevation = 1.dp
            ) {
                content()
            }

            // Close button centered on the surface's top edge
            CloseButton(
                modifier = Modifier.constrainAs(closeButton) {
                    // Linking top and bottom to the same edge centers the button on it, so half
                    // the button sticks out above the surface. The 32dp top padding leaves room
                    // for that half.
                    top.linkTo(surface.top)
                    bottom.linkTo(surface.top)
                    start.linkTo(surface.end)
                    end.linkTo(spacer.start)
                },
                onClick = onClose
            )
        }
    }
}

@Composable
fun showPopupLayout(
    modifier: Modifier = Modifier,
    onClose: () -> Unit = {},
    onCloseClick: () -> Unit = onClose,
    content: @Composable () -> Unit
) = PopupLayout(modifier = modifier, onClose = onCloseClick, content = content)
