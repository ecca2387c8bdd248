/*
 * Base class for launching a picker with a typed input. launch forwards to launchWithOptions with
 * no options, and subclasses supply the contract and unregistering.
 */
package media.picker

import launch.LaunchOptions
import media.contract.ResultContract

abstract class PickerLauncher<I> {
    abstract fun getContract(): ResultContract<I, *>

    open fun launch(input: I) {
        launchWithOptions(input, null)
    }

    abstract fun launchWithOptions(input: I, options: LaunchOptions?)

    abstract fun unregister()
}
