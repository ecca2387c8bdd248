/*
 * MusicInfo value that wraps a single text string.
 */
package app.favorite

import jp.obtarel.showroom.data.source.remote.net.value.MusicInfo

class TextMusicInfo(val text: String) : MusicInfo
