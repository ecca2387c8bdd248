package app.config

/**
 * The error_type of an API error entry ([jp.obtarel.showroom.data.source.remote.net.value.ErrorInfo]),
 * named by the server as the entry's name in lower case; a missing or unknown type is NONE.
 */
enum class ErrorType {
    NONE,
    SMS_NOT_AUTHENTICATED,
    TIME_TO_RESTART_EXCEEDED,
    WATCHING_DEVICE_LIMIT_EXCEEDED,
    ACCESS_FROM_NOT_ALLOWED_COUNTRY;

    companion object {
        fun from(value: String?): ErrorType =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: NONE
    }
}
