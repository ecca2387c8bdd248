/*
 * Anchors a settings row's title to the parent's top and start, inset 10dp, with its bottom linked
 * to the description's top as one link of the vertical chain.
 */
package profile.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

class TitleConstraints(private val descriptionArea: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            top.linkTo(parent.top)
            start.linkTo(parent.start, margin = 10.dp)
            bottom.linkTo(descriptionArea.top)
        }
    }
}
