/*
 * Constraint block for a child that spans its parent's full width and runs from 9 dp below the
 * target's bottom down to the parent's bottom. The target is fixed when the block is built, so
 * callers keep one instance per reference with remember.
 */
package telmerex.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

internal class TitleConstraints(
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
            anchor = target.bottom,
            margin = 9.dp,
            goneMargin = 0.dp
        )
        constrainAs.bottom.linkTo(
            anchor = constrainAs.parent.bottom,
            margin = 0.dp,
            goneMargin = 0.dp
        )
        // fillToConstraints makes the width follow the start and end links instead of the content,
        // so long text wraps inside the parent.
        constrainAs.width = Dimension.fillToConstraints
    }
}
