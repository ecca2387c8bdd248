/*
 * Places a label under the given icon reference, spanning the parent's width; fillToConstraints
 * makes its height exactly the gap from the icon's bottom to the parent's bottom.
 */
package tabs

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class LabelConstraintSet(private val icon: ConstrainedLayoutReference) {
    fun constrainLabel(scope: ConstrainScope) {
        scope.top.linkTo(icon.bottom, 0.dp)
        scope.start.linkTo(scope.parent.start, 0.dp)
        scope.end.linkTo(scope.parent.end, 0.dp)
        scope.bottom.linkTo(scope.parent.bottom, 0.dp)
        scope.height = Dimension.fillToConstraints
    }
}
