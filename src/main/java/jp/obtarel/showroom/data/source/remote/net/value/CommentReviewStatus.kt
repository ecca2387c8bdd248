/*
 * Turns a numeric comment review code into a review status.
 */
package jp.obtarel.showroom.data.source.remote.net.value

enum class CommentReviewStatus {
    NONE,
    REVIEWING,
    REJECTED,
    ALREADY_POSTED;

    companion object {
        /**
         * Codes 3 and 4 both give REJECTED; any other code outside 1 to 4, such as 0, gives NONE.
         */
        fun getStatus(status: Int): CommentReviewStatus {
            return when (status) {
                2 -> REVIEWING
                3 -> REJECTED
                4 -> REJECTED
                1 -> ALREADY_POSTED
                else -> NONE
            }
        }
    }
}
