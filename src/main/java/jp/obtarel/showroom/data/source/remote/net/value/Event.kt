/*
 * Models event payloads from a remote JSON API as a sealed hierarchy that Jackson builds
 * polymorphically. Jackson reads the existing "event_type" property to choose RankingEvent,
 * QuestEvent or NonCompetitionEvent, and any other name becomes the UnexpectedEvent singleton. The
 * three expected variants share their common fields through ExpectedEvent and EventInfo. Each of
 * their constructor parameters has a default. The extension functions at the end narrow a
 * deserialized Event to one variant, returning null when the runtime type does not match.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import app.net.EventTypeDeserializer
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import java.io.Serializable

// Events whose event_type is unknown fall back to UnexpectedEvent.
@JsonTypeInfo(
    defaultImpl = Event.UnexpectedEvent::class,
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "event_type"
)
/**
 * Maps each event_type name to its subclass, and the "" entry also sends that name to
 * UnexpectedEvent. Because of EXISTING_PROPERTY, the type id stays in the JSON, so the same value
 * is also bound to each subclass's eventType parameter through EventTypeDeserializer.
 */
@JsonSubTypes(
    JsonSubTypes.Type(name = "ranking", value = Event.ExpectedEvent.RankingEvent::class),
    JsonSubTypes.Type(name = "quest", value = Event.ExpectedEvent.QuestEvent::class),
    JsonSubTypes.Type(name = "noncompetition", value = Event.ExpectedEvent.NonCompetitionEvent::class),
    JsonSubTypes.Type(name = "", value = Event.UnexpectedEvent::class),
)

/**
 * Implements java.io.Serializable, so every subclass is serializable, including the
 * UnexpectedEvent object. Java serialization of an instance succeeds at runtime only if nested
 * property types such as Ranking, QuestState and EndAnimation are serializable too.
 */
sealed class Event : Serializable {

    /**
     * Sealed, so a when over ExpectedEvent can be exhaustive across the three variants. The
     * properties marked override but not declared here come from EventInfo.
     */
    sealed class ExpectedEvent : Event(), EventInfo {

        /**
         * Nullable with a null default in every variant, so code that reads it must handle an
         * absent division.
         */
        abstract val eventBlockDivisionId: Int?
        abstract val eventDescription: String
        abstract val tutorialUrl: String
        abstract val endAnimation: List<EndAnimation>
        /**
         * Nullable rather than defaulting to false, which keeps "not provided" distinct from "not
         * a favorite".
         */
        abstract val isFavorite: Boolean?
        abstract val eventBroadcastStyle: Int

        /**
         * ranking here is non-null and defaults to an empty Ranking(), unlike QuestEvent, where
         * ranking is nullable. Callers can read RankingEvent.ranking without a null check.
         */
        data class RankingEvent(
            @JsonDeserialize(using = EventTypeDeserializer::class)
            @JsonProperty("event_type")
            override val eventType: EventType = EventType.RANKING,
            @JsonProperty("event_name")
            override val eventName: String = "",
            @JsonProperty("event_id")
            override val eventId: Int = 0,
            @JsonProperty("event_block_division_id")
            override val eventBlockDivisionId: Int? = null,
            @JsonProperty("event_description")
            override val eventDescription: String = "",
            @JsonProperty("image")
            override val image: String = "",
            @JsonProperty("event_url")
            override val eventUrl: String = "",
            @JsonProperty("ended_at")
            override val endedAt: Long = 0L,
            @JsonProperty("started_at")
            override val startedAt: Long = 0L,
            @JsonProperty("tutorial_url")
            override val tutorialUrl: String = "",
            @JsonProperty("end_animation")
            override val endAnimation: List<EndAnimation> = emptyList(),
            @JsonProperty("contribution_ranking")
            override val contributionRanking: List<ContributionUser> = emptyList(),
            @JsonProperty("ranking")
            val ranking: Ranking = Ranking(),
            @JsonProperty("is_favorite")
            override val isFavorite: Boolean? = null,
            @JsonProperty("rank")
            val rank: Int? = null,
            @JsonProperty("event_broadcast_style")
            override val eventBroadcastStyle: Int = 0
        ) : ExpectedEvent()

        /**
         * Adds quest state alongside an optional ranking. showRanking defaults to false,
         * independently of whether ranking is present.
         */
        data class QuestEvent(
            @JsonDeserialize(using = EventTypeDeserializer::class)
            @JsonProperty("event_type")
            override val eventType: EventType = EventType.QUEST,
            @JsonProperty("event_name")
            override val eventName: String = "",
            @JsonProperty("event_id")
            override val eventId: Int = 0,
            @JsonProperty("event_block_division_id")
            override val eventBlockDivisionId: Int? = null,
            @JsonProperty("event_description")
            override val eventDescription: String = "",
            @JsonProperty("image")
            override val image: String = "",
            @JsonProperty("event_url")
            override val eventUrl: String = "",
            @JsonProperty("ended_at")
            override val endedAt: Long = 0L,
            @JsonProperty("started_at")
            override val startedAt: Long = 0L,
            @JsonProperty("tutorial_url")
            override val tutorialUrl: String = "",
            @JsonProperty("end_animation")
            override val endAnimation: List<EndAnimation> = emptyList(),
            @JsonProperty("contribution_ranking")
            override val contributionRanking: List<ContributionUser> = emptyList(),
            @JsonProperty("quest")
            val quest: QuestState = QuestState(),
            @JsonProperty("ranking")
            val ranking: Ranking? = null,
            @JsonProperty("show_ranking")
            val showRanking: Boolean = false,
            @JsonProperty("is_favorite")
            override val isFavorite: Boolean? = null,
            @JsonProperty("rank")
            val rank: Int? = null,
            @JsonProperty("event_broadcast_style")
            override val eventBroadcastStyle: Int = 0
        ) : ExpectedEvent()

        /**
         * Carries only the fields shared through ExpectedEvent and EventInfo, with no ranking,
         * rank or quest property. Code that needs those must first narrow to another variant.
         */
        data class NonCompetitionEvent(
            @JsonDeserialize(using = EventTypeDeserializer::class)
            @JsonProperty("event_type")
            override val eventType: EventType = EventType.NON_COMPETITION,
            @JsonProperty("event_name")
            override val eventName: String = "",
            @JsonProperty("event_id")
            override val eventId: Int = 0,
            @JsonProperty("event_block_division_id")
            override val eventBlockDivisionId: Int? = null,
            @JsonProperty("event_description")
            override val eventDescription: String = "",
            @JsonProperty("image")
            override val image: String = "",
            @JsonProperty("event_url")
            override val eventUrl: String = "",
            @JsonProperty("ended_at")
            override val endedAt: Long = 0L,
            @JsonProperty("started_at")
            override val startedAt: Long = 0L,
            @JsonProperty("tutorial_url")
            override val tutorialUrl: String = "",
            @JsonProperty("end_animation")
            override val endAnimation: List<EndAnimation> = emptyList(),
            @JsonProperty("contribution_ranking")
            override val contributionRanking: List<ContributionUser> = emptyList(),
            @JsonProperty("is_favorite")
            override val isFavorite: Boolean? = null,
            @JsonProperty("event_broadcast_style")
            override val eventBroadcastStyle: Int = 0
        ) : ExpectedEvent()
    }

    /**
     * A single shared instance with no properties, so nothing from the unrecognized payload is
     * kept. All unknown events compare equal to each other.
     */
    object UnexpectedEvent : Event()
}

/**
 * Since Event is sealed, the else branch matches only UnexpectedEvent. The result is null exactly
 * for unrecognized event types and this for any of the three variants.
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
    // A safe downcast: returns this only when the runtime type is NonCompetitionEvent, so a
    // RankingEvent or UnexpectedEvent gives null.
    return when (this) {
        is Event.ExpectedEvent.NonCompetitionEvent -> this
        else -> null
    }
}

/**
 * Returns null for every variant but QuestEvent, so callers can chain ?.quest without a separate
 * type check.
 */
fun Event.asQuestEvent(): Event.ExpectedEvent.QuestEvent? {
    return when (this) {
        is Event.ExpectedEvent.QuestEvent -> this
        else -> null
    }
}

/**
 * Returns null for every variant but RankingEvent. A non-null result always has a non-null
 * ranking.
 */
fun Event.asRankingEvent(): Event.ExpectedEvent.RankingEvent? {
    return when (this) {
        is Event.ExpectedEvent.RankingEvent -> this
        else -> null
    }
}
