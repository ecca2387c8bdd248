/*
 * Argument-free navigation destination declared as a serializable singleton object, so every
 * navigation to it uses one shared instance.
 */
package startlive

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import navigation.Route

@Serializable
@SerialName("jp.obtarel.showroom.feature.startlive.PaidLivePriceSelectionRoute")
data object PaidLivePriceSelectionRoute : Route {
    /**
     * Gives the simple name rather than the longer serial name.
     */
    override fun toString(): String {
        return "PaidLivePriceSelectionRoute"
    }
}
