/*
 * Marker type for a single entry within a HomeNestedItems list.
 */
package jp.obtarel.showroom.data.source.remote.net.value

interface HomeNestedItem
