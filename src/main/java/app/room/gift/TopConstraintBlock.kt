/*
 * Constraint block that centers a ConstraintLayout child in its parent both horizontally and
 * vertically.
 */
package app.room.gift

import androidx.constraintlayout.compose.ConstrainScope

object TopConstraintBlock : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.centerTo(constrainAs.parent)
    }
}
