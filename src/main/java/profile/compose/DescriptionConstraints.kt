/*
 * Constrains a settings row's description: below the title, aligned with its start, and reaching
 * to 10dp before the switch.
 */
package profile.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

class DescriptionConstraints(
    private val titleArea: ConstrainedLayoutReference,
    private val switchArea: ConstrainedLayoutReference
) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            top.linkTo(titleArea.bottom)
            start.linkTo(titleArea.start)
            end.linkTo(switchArea.start, margin = 10.dp)
            bottom.linkTo(parent.bottom)
            // fillToConstraints sets the width to that span, so long descriptions wrap rather than
            // run under the switch.
            width = Dimension.fillToConstraints
        }
    }
}
