package app.backpress

import androidx.lifecycle.LifecycleOwner

/**
 * An interface implemented by an owner of an [OnBackPressedDispatcher].
 */
public interface OnBackPressedDispatcherOwner : LifecycleOwner {
    /**
     * The [OnBackPressedDispatcher] associated with this [OnBackPressedDispatcherOwner].
     */
    public val onBackPressedDispatcher: OnBackPressedDispatcher
}
