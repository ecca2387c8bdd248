package navresult

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/** Hands [value] under [key] to the screen below this one, through its saved state. */
fun <T> Fragment.putSavedValue(key: String, value: T) {
    findNavController().previousBackStackEntry?.savedStateHandle?.set(key, value)
}
