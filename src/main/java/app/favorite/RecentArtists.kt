/*
 * Holds up to ten artists, most recent first, with no duplicate artistId.
 */
package app.favorite

import jp.obtarel.showroom.data.source.remote.net.value.ArtistData

class RecentArtists
{
    val artists : ArrayList< ArtistData >

    init
    {
        artists = ArrayList()
    }

    fun recordArtist( artist: ArtistData ) : Unit
    {
        // If an artist already at index 4 is recorded again, it moves to index 0 and the size
        // stays the same.
        val existingArtist = artists.firstOrNull { l -> l.artistId == artist.artistId }

        if( existingArtist != null )
        {
            artists.remove( existingArtist )
        }

        artists.add( 0, artist )

        // Adding an eleventh distinct artist drops the oldest one at the end.
        while( artists.size > 10 )
        {
            artists.removeAt( artists.lastIndex )
        }
    }
}
