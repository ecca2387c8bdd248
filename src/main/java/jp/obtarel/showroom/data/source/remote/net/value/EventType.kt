/*
 * Maps event kinds to their wire strings, and @JsonValue makes Jackson write each constant as its
 * value string.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonValue

enum class EventType(@JsonValue val value: String) {
    RANKING(Value.TYPE_RANKING),
    QUEST(Value.TYPE_QUEST),
    NON_COMPETITION(Value.TYPE_NON_COMPETITION),
    /**
     * NONE is written as an empty string.
     */
    NONE(Value.TYPE_NONE);

    object Value {
        const val TYPE_RANKING = "ranking"
        const val TYPE_QUEST = "quest"
        const val TYPE_NON_COMPETITION = "noncompetition"
        const val TYPE_NONE = ""
    }

    /**
     * Repeats the Value strings as compile-time constants on EventType itself, so either set can
     * appear in annotation arguments.
     */
    companion object {
        const val TYPE_RANKING_VALUE = Value.TYPE_RANKING
        const val TYPE_QUEST_VALUE = Value.TYPE_QUEST
        const val TYPE_NON_COMPETITION_VALUE = Value.TYPE_NON_COMPETITION
        const val TYPE_NONE_VALUE = Value.TYPE_NONE
    }
}
