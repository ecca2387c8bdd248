package analytics

/**
 * The social account a user signs up or logs in with; its action name goes with each event.
 */
enum class Provider {
    Facebook,
    Twitter;

    fun actionName(): String = name.lowercase()
}
