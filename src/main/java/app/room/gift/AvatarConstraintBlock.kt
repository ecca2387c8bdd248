/*
 * Constraint block that centers a ConstraintLayout child horizontally in its parent, linking its
 * start to the parent start with a 6 dp margin.
 */
package app.room.gift

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object AvatarConstraintBlock : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.centerHorizontallyTo(constrainAs.parent)
        constrainAs.start.linkTo(constrainAs.parent.start, margin = 6.dp)
    }
}
