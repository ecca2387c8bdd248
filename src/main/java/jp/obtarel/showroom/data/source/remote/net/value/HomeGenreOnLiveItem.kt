/*
 * Marker type for genre on-live items; it declares no members.
 */
package jp.obtarel.showroom.data.source.remote.net.value

interface HomeGenreOnLiveItem
