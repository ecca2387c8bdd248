/*
 * Models one entry of the mission genre list as a sealed hierarchy that Jackson picks by the JSON
 * "genre" string. A "daily" value yields Daily, a "limited" value yields Limited, and any other
 * value falls to None through defaultImpl. Because the type property is kept visible, each subtype
 * also receives "genre" and converts it with its own deserializer, while each class's default
 * applies when a field is absent. Daily holds day and night tab data plus which period is current,
 * while Limited carries a display window, links and two mission lists.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import app.deserializer.DailyMissionPeriodDeserializer
import app.deserializer.MissionGenreTypeDeserializer

/**
 * ミッションのジャンル
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    property = "genre",
    defaultImpl = MissionGenre.None::class,
    visible = true
)
/**
 * Subtype names reuse the MissionGenreType constants, so the strings the enum exposes match the
 * ones Jackson dispatches on; "none" has no entry here and reaches None only through defaultImpl.
 */
@JsonSubTypes(
    JsonSubTypes.Type(value = MissionGenre.Daily::class, name = MissionGenreType.GENRE_DAILY),
    JsonSubTypes.Type(value = MissionGenre.Limited::class, name = MissionGenreType.GENRE_LIMITED)
)
/**
 * Sealed, so a when over Daily, Limited and None is exhaustive. For example, a Limited with empty
 * allDaysMissions and empty periods reports hasMission false, but a single period alone makes it
 * true.
 */
sealed class MissionGenre {
    /**
     * 毎日クリアするデイリーミッション情報
     *
     * @property genre ジャンル.
     * @property name デイリーミッション名.
     * @property currentPeriod 現在時間対象ミッション.
     * @property night 夜のデイリーミッションタブ情報.
     * @property day 昼のデイリーミッションタブ情報.
     */
    data class Daily(
        @JsonProperty("genre")
        @JsonDeserialize(using = MissionGenreTypeDeserializer::class)
        val genre: MissionGenreType = MissionGenreType.DAILY,
        @JsonProperty("name")
        val name: String = "",
        @JsonProperty("current_period")
        @JsonDeserialize(using = DailyMissionPeriodDeserializer::class)
        val currentPeriod: DailyMissionPeriod = DailyMissionPeriod.DAY,
        @JsonProperty("night")
        val night: DailyMissions = DailyMissions(),
        @JsonProperty("day")
        val day: DailyMissions = DailyMissions()
    ) : MissionGenre()

    /**
     * 限定ミッション情報.
     *
     * @property genre ジャンル.
     * @property name ミッション名.
     * @property subName サブ名.
     * @property bannerUrl 限定ミッションバナー画像URL.
     * @property linkUrl 遷移リンクURL.
     * @property displayStartAt 開催開始日時.
     * @property displayEndAt 開催終了日時.
     * @property allDaysMissions 期間内の毎日ミッション情報.
     * @property periods 期間毎に分かれたミッション情報.
     */
    data class Limited(
        @JsonProperty("genre")
        @JsonDeserialize(using = MissionGenreTypeDeserializer::class)
        val genre: MissionGenreType = MissionGenreType.LIMITED,
        @JsonProperty("name")
        val name: String = "",
        @JsonProperty("subname")
        val subName: String = "",
        @JsonProperty("banner_url")
        val bannerUrl: String = "",
        @JsonProperty("link_url")
        val linkUrl: String = "",
        @JsonProperty("display_start_at")
        val displayStartAt: Long = 0L,
        @JsonProperty("display_end_at")
        val displayEndAt: Long = 0L,
        @JsonProperty("all_days_mission")
        val allDaysMissions: List<Mission> = emptyList(),
        @JsonProperty("periods")
        val periods: List<LimitedMissions> = emptyList()
    ) : MissionGenre() {
        /** ミッションを最低1つでも持っている場合はtrue. */
        val hasMission: Boolean
            get() = allDaysMissions.isNotEmpty() || periods.isNotEmpty()
    }

    /**
     * ミッションなしを表す.
     *
     * @property genre ジャンル.
     */
    data class None(
        @JsonProperty("genre")
        @JsonDeserialize(using = MissionGenreTypeDeserializer::class)
        val genre: MissionGenreType = MissionGenreType.NONE
    ) : MissionGenre()
}
