/*
 * Marks a story variant of RoomInfoTitle and adds no members.
 */
package jp.obtarel.showroom.data.source.remote.net.value

class RoomInfoTitleStory : RoomInfoTitle()
