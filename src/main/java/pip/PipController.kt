package pip

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import app.util3.DeviceUtils

/**
 * Interface for managing Picture-in-Picture (PiP) mode.
 * Provides methods to enable/disable PiP, transition to PiP, and handle state changes.
 */
interface PipController {
    /**
     * Enables or disables PiP.
     */
    fun setPipEnabled(enabled: Boolean)

    /**
     * Requests PiP mode when PiP is supported and enabled.
     */
    fun enterPipIfEnabled()

    /**
     * Called to notify the PiP mode state.
     */
    fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean)

    /**
     * Handles the user leave hint.
     */
    fun onUserLeaveHint()

    /**
     * The listener for the PiP mode changes.
     */
    interface PipListener {

        /**
         * Called on Android 12+ when auto-enter should be enabled or disabled.
         */
        @RequiresApi(Build.VERSION_CODES.S)
        fun onAutoEnterChanged(autoEnterEnabled: Boolean)

        /**
         * Called when we need to request to enter PiP mode.
         */
        fun onEnterPipRequested()

        /**
         * Called when the app enters PiP mode.
         */
        fun onPipEntered()

        /**
         * Called when we detect that the app exits PiP.
         */
        fun onPipExited()
    }

    /**
     * Creates the controller matching the Android version.
     */
    companion object PipControllerFactory {
        fun create(context: Context, listener: PipListener): PipController {
            // Android 12 and later forward the enabled state as the auto-enter setting; older
            // versions request PiP when the user leaves.
            return if (DeviceUtils.isAndroid12OrLater()) {
                ModernPipController(context, listener)
            } else {
                LegacyPipController(context, listener)
            }
        }
    }

    /**
     * Abstract base class for PiP controllers.
     * This class keeps the enabled state and forwards PiP mode changes to the listener.
     *
     * @param context The context.
     * @param listener The listener for PiP mode changes.
     */
    abstract class BasePipController(
        protected val context: Context,
        private val listener: PipListener,
    ) : PipController {
        /**
         * Starts disabled, so a first setPipEnabled(false) is not a change and triggers no
         * callback.
         */
        private var pipEnabled = false

        override fun setPipEnabled(enabled: Boolean) {
            // The hook fires only on an actual change and runs before the field is updated, so
            // pipEnabled still holds the old value inside it.
            if (pipEnabled != enabled) {
                onPipEnabledChanged(enabled)
            }
            pipEnabled = enabled
        }

        /**
         * Called when the enabled state changes.
         */
        protected abstract fun onPipEnabledChanged(enabled: Boolean)

        override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
            if (isInPictureInPictureMode) {
                listener.onPipEntered()
            } else {
                listener.onPipExited()
            }
        }

        override fun enterPipIfEnabled() {
            if (!isPipAllowed()) return
            listener.onEnterPipRequested()
        }

        protected fun isPipSupported() = DeviceUtils.isPictureInPictureSupported(context)

        /**
         * Both device support and the enabled flag are required; support is checked again on every
         * call.
         */
        protected fun isPipAllowed(): Boolean {
            if (!isPipSupported()) return false
            return pipEnabled
        }
    }

    /**
     * PiP controller for Android 12+. Forwards the enabled state as the auto-enter setting.
     *
     * @param context The context.
     * @param pipListener The listener for PiP mode changes.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    class ModernPipController(context: Context, private val pipListener: PipListener) :
        BasePipController(context, pipListener) {
        /**
         * Nothing to do here: on this path entering PiP is left to the auto-enter setting
         * forwarded in onPipEnabledChanged.
         */
        override fun onUserLeaveHint() {
        }

        override fun onPipEnabledChanged(enabled: Boolean) {
            pipListener.onAutoEnterChanged(enabled)
        }
    }

    /**
     * PiP controller for older Android versions.
     * Requests PiP on the user leave hint.
     *
     * @param context The context.
     * @param pipListener The listener for PiP mode changes.
     */
    class LegacyPipController(context: Context, private val pipListener: PipListener) :
        BasePipController(context, pipListener) {

        /**
         * No auto-enter setting exists here; the enabled flag is read only when PiP is requested.
         */
        override fun onPipEnabledChanged(enabled: Boolean) {
        }

        override fun onUserLeaveHint() {
            if (!isPipAllowed()) return
            pipListener.onEnterPipRequested()
        }
    }

}
