// Stand-in for the Adfurikun SDK's crash record (the SDK core is not in the project): no crash handler is installed here, so no crash is ever recorded.
package jp.tjkapp.adfurikunsdk.moviereward

object AdfurikunCrashReportHandler {
    var crashLogEventUrl: String? = null
    var crashDate: String? = null
    var crashInfo: String? = null
}
