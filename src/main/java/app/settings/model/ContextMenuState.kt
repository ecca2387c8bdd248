package app.settings.model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isUnspecified

public class ContextMenuState(
    status: Status = Status.Closed,
) {

    public var status: Status by mutableStateOf(status)

    /**
     * Equality and hash follow the mutable status, so a state's hash changes whenever it opens or
     * closes.
     */
    override fun equals(other: Any?): Boolean =
        other === this || other is ContextMenuState && other.status == status

    override fun hashCode(): Int = status.hashCode()

    override fun toString(): String = "ContextMenuState(status=$status)"

    /**
     * Closed is a single object, so any two closed states compare equal.
     */
    public sealed class Status {

        /**
         * The default context menu status, where it is closed.
         */
        public object Closed : Status() {
            override fun toString(): String = "Closed"
        }

        /**
         * The status when the context menu is open at [offset].
         *
         * @property offset The offset of the context menu.
         */
        public class Open(

            /**
             * The offset of the context menu.
             */
            public val offset: Offset,
        ) : Status() {
            /**
             * Open must always carry a specified offset. An unspecified position is checked here,
             * and Closed is the state for no position.
             */
            init {
                if (offset.isUnspecified) {
                    error("ContextMenuState.Status should never be open with an unspecified offset. Use ContextMenuState.Status.Closed instead.")
                }
            }

            /**
             * Two Open values are equal when their offsets match, so reopening at the same point
             * gives an equal status.
             */
            override fun equals(other: Any?): Boolean =
                other === this || other is Open && other.offset == offset

            override fun hashCode(): Int = offset.hashCode()

            override fun toString(): String = "Open(offset=$offset)"
        }
    }
}
