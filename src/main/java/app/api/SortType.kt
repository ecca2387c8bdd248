package app.api

/**
 * Order of the past-event list; toQueryValue gives the value of the API's sort parameter.
 */
enum class SortType {
    DEFAULT,
    NEW,
    OLD;

    fun toQueryValue(): String = name.lowercase()
}
