/*
 * Marker type for home dialog data; it declares no members.
 */
package jp.obtarel.showroom.data.source.remote.net.value

interface HomeDialogData
