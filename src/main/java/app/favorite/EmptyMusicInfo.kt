/*
 * Marker type for a MusicInfo value that carries no music details.
 */
package app.favorite

import jp.obtarel.showroom.data.source.remote.net.value.MusicInfo

class EmptyMusicInfo : MusicInfo
