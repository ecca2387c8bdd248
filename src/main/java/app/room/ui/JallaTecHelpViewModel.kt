/*
 * Reads the fan help URL from remote config when asked and hands it to observers through an event
 * stream.
 */
package app.room.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.config.RemoteConfig
import app.livedata.EventLiveData

class JallaTecHelpViewModel : ViewModel() {
    private val mutableFanHelpUrl = EventLiveData<String>()
    val fanHelpUrl: LiveData<String> = mutableFanHelpUrl

    fun loadFanHelpUrl() {
        val remoteConfig = RemoteConfig.getInstance()
        val url = remoteConfig.getString("active_fan_help_url")
        mutableFanHelpUrl.dispatch(url)
    }
}
