/*
 * Marker interface with no members, implemented by home content types such as HomeContentGenre.
 */
package jp.obtarel.showroom.data.source.remote.net.value

interface HomeContent
