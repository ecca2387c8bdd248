package shape

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Where a bubble's pointer sits: the side first, then its place along that side. */
enum class PointerAnchor {
    LEFT_TOP, LEFT_CENTER, LEFT_BOTTOM,
    RIGHT_TOP, RIGHT_CENTER, RIGHT_BOTTOM,
    TOP_LEFT, TOP_CENTER, TOP_RIGHT,
    BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT;

    fun isLeft() = this == LEFT_TOP || this == LEFT_CENTER || this == LEFT_BOTTOM

    fun isRight() = this == RIGHT_TOP || this == RIGHT_CENTER || this == RIGHT_BOTTOM

    fun isTop() = this == TOP_LEFT || this == TOP_CENTER || this == TOP_RIGHT

    fun isBottom() = this == BOTTOM_LEFT || this == BOTTOM_CENTER || this == BOTTOM_RIGHT
}

typealias ArrowPosition = PointerAnchor

typealias BubbleArrowPosition = PointerAnchor

/** A pointer bubble whose arrow is moved along its side by arrowOffset. */
fun BubbleShape(
    cornerRadius: Dp = 5.dp,
    arrowWidth: Dp = 10.dp,
    arrowHeight: Dp = 10.dp,
    arrowPosition: PointerAnchor = PointerAnchor.LEFT_TOP,
    arrowOffset: Dp = 0.dp,
) = PointerBubbleShape(
    cornerRadius = cornerRadius,
    pointerWidth = arrowWidth,
    pointerHeight = arrowHeight,
    pointer = arrowPosition,
    pointerOffsetX = if (arrowPosition.isTop() || arrowPosition.isBottom()) arrowOffset else 0.dp,
    pointerOffsetY = if (arrowPosition.isLeft() || arrowPosition.isRight()) arrowOffset else 0.dp,
)
