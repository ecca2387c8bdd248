/*
 * Stateless constraint block that centres a child horizontally and rests its bottom on the
 * parent's bottom, leaving its width and top free so it keeps its own size.
 */
package telmerex.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.dp

internal object EditIconConstraints : (ConstrainScope) -> Unit {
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
        constrainAs.bottom.linkTo(
            anchor = constrainAs.parent.bottom,
            margin = 0.dp,
            goneMargin = 0.dp
        )
    }
}
