package jp.obtarel.showroom.data.source.remote.net.value

/**
 * Returns this only when it is an ExpectedEvent, otherwise null, so callers can chain ?.
 */
fun Event.asExpectedEvent(): Event.ExpectedEvent? {
    return when (this) {
        is Event.ExpectedEvent -> this
        else -> null
    }
}

/**
 * 順位付け以外のイベント
 */
fun Event.asNonCompetitionEvent(): Event.ExpectedEvent.NonCompetitionEvent? {
    return when (this) {
        is Event.ExpectedEvent.NonCompetitionEvent -> this
        else -> null
    }
}

/**
 * Same pattern: any other subtype yields null.
 */
fun Event.asQuestEvent(): Event.ExpectedEvent.QuestEvent? {
    return when (this) {
        is Event.ExpectedEvent.QuestEvent -> this
        else -> null
    }
}

fun Event.asRankingEvent(): Event.ExpectedEvent.RankingEvent? {
    return when (this) {
        is Event.ExpectedEvent.RankingEvent -> this
        else -> null
    }
}
