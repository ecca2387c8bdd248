package session

/**
 * イベントモデル
 */
data class SessionEvent(
    val eventType: SessionEventType,
    val sessionData: SessionData,
    val applicationInfo: ApplicationInfo,
)
