/*
 * Pins a settings row's switch 10dp from the parent's end and spans it vertically from the title's
 * top to the description's bottom.
 */
package profile.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

class SwitchConstraints(
    private val titleArea: ConstrainedLayoutReference,
    private val descriptionArea: ConstrainedLayoutReference
) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            end.linkTo(parent.end, margin = 10.dp)
            top.linkTo(titleArea.top)
            bottom.linkTo(descriptionArea.bottom)
        }
    }
}
