package dialogs

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * State of a settings list dialog, read from the fragment's arguments. The chosen value is saved
 * under the setting's key in the settings preferences.
 */
class BroadcastRoomUiState(savedStateHandle: SavedStateHandle) : ViewModel() {
    private val key: String = savedStateHandle["key"] ?: ""
    val title: String = savedStateHandle["title"] ?: ""
    val defaultValue: String = savedStateHandle["default_value"] ?: ""
    val entries: Array<String> = savedStateHandle["entries"] ?: emptyArray()
    val entriesValue: Array<String> = savedStateHandle["entries_value"] ?: emptyArray()

    fun saveValue(value: String, context: Context) {
        context.getSharedPreferences("SettingsPref", Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }
}
