/*
 * Constraint block for a child that spans its parent's full width and sits vertically between the
 * parent's top and a point 10 dp above the target's top. The target reference is fixed when the
 * block is built, so callers keep one instance per reference with remember.
 */
package telmerex.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

internal class CommentConstraints(
    private val target: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(
            anchor = constrainAs.parent.start,
            margin = 0.dp,
            goneMargin = 0.dp
        )
        constrainAs.end.linkTo(
            anchor = constrainAs.parent.end,
            margin = 0.dp,
            goneMargin = 0.dp
        )
        constrainAs.top.linkTo(
            anchor = constrainAs.parent.top,
            margin = 0.dp,
            goneMargin = 0.dp
        )
        // Linking the bottom to the target rather than to the parent keeps the child clear of the
        // target.
        constrainAs.bottom.linkTo(
            anchor = target.top,
            margin = 10.dp,
            goneMargin = 0.dp
        )
        constrainAs.width = Dimension.fillToConstraints
    }
}
