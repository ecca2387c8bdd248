/*
 * Places an icon spanning the parent's width, from the parent's top down to the top of the given
 * label, with zero margins.
 */
package tabs

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class IconConstraintSet(private val label: ConstrainedLayoutReference) {
    fun constrainIcon(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top, 0.dp)
        scope.start.linkTo(scope.parent.start, 0.dp)
        scope.end.linkTo(scope.parent.end, 0.dp)
        scope.bottom.linkTo(label.top, 0.dp)
    }
}
