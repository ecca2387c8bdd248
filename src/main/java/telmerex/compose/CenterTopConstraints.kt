/*
 * Stateless constraint block that centres a child horizontally in its parent and places its top 16
 * dp below the parent's top. As a singleton it can be passed to constrainAs without remember.
 */
package telmerex.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.dp

internal object CenterTopConstraints : (ConstrainScope) -> Unit {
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
            margin = 16.dp,
            goneMargin = 0.dp
        )
    }
}
