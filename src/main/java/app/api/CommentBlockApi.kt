package app.api

/** Comment-block APIs: block a comment author or submit a report for a comment. */
interface CommentBlockApi {
    /** Blocks a comment author. */
    fun blockComments(
        request: CommentBlockRequest,
        callback: (Boolean, String?) -> Unit,
    )

    /** Submits a user report. */
    fun submitUserReport(
        request: UserReportRequest,
        callback: (Boolean, String?) -> Unit,
    )

    /**
     * Both calls are non-suspending and report through a Boolean and String callback instead of
     * ApiResult.
     */
    data class CommentBlockRequest(
        val userId: Int,
        val roomId: Int,
    )

    /**
     * The report carries category and place ids, a comment and blockedPost.
     */
    data class UserReportRequest(
        val userId: Int,
        val roomId: Int,
        val categoryId: Int,
        val placeId: Int,
        val comment: String,
        val blockedPost: Boolean,
    )
}
