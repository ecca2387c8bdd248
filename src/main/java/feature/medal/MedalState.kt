/*
 * Models medal loading as loading, empty, or a success that carries the list.
 */
package feature.medal

import jp.obtarel.showroom.data.source.remote.net.value.MedalItem

sealed class MedalState {
    object Loading : MedalState()
    object Empty : MedalState()
    data class Success(val medalList: List<MedalItem>) : MedalState()
}
