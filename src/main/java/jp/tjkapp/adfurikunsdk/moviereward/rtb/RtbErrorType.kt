// Stand-in for the Adfurikun SDK's RTB error codes (the SDK core is not in the project).
package jp.tjkapp.adfurikunsdk.moviereward.rtb

enum class RtbErrorType(val code: Int, val message: String) {
    DISTRIBUTION_INFORMATION_ACQUISITION_FAILURE(1001, "failed to get the delivery information"),
    DISTRIBUTION_INFORMATION_ACQUISITION_TIMEOUT(1002, "timed out getting the delivery information"),
    DISTRIBUTION_INFORMATION_PARSE_FAILURE(1003, "failed to read the delivery information"),
    ALREADY_LOADED(1004, "already loaded"),
    WIN_API_FAILURE(1005, "win notice failed"),
    CONTENT_EXPIRED(1006, "content expired"),
    INVALID_CONTENT_ID(1007, "invalid content id"),
    ALREADY_PLAYED_CONTENT_ID(1008, "content already played"),
    VIDEO_ACQUISITION_FAILURE(1009, "failed to get the video"),
    END_CARD_ACQUISITION_FAILURE(1010, "failed to get the end card")
}
