/*
 * Holds a user report and converts it to a UserReportRequest; blockedPost is sent true only when
 * the reporter is also the room owner.
 */
package app.room.viewmodel

import app.api.CommentBlockApi.UserReportRequest

data class UserReportTask(
    val userId: Int,
    val roomId: Int,
    val categoryId: Int,
    val placeId: Int,
    val comment: String,
    val blockedPost: Boolean,
    val isRoomOwner: Boolean,
) {
    fun toModel(): UserReportRequest {
        return UserReportRequest(
            userId = userId,
            roomId = roomId,
            categoryId = categoryId,
            placeId = placeId,
            comment = comment,
            blockedPost = blockedPost && isRoomOwner,
        )
    }
}
