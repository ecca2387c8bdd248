/*
 * Row click callbacks that FavoriteMusicFragment requires from its parent and hands to the song
 * list adapter.
 */
package app.favorite

import android.view.View
import jp.obtarel.showroom.data.source.remote.net.value.ArtistData
import jp.obtarel.showroom.data.source.remote.net.value.SongData

interface MusicCellListener {
    fun onSongClicked(v: View, song: SongData)

    fun onSongRemoveClicked(song: SongData)

    fun onArtistClicked(artist: ArtistData)
}
