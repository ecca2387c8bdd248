/*
 * Enumerates two mission periods, each paired with its lowercase string value.
 */
package jp.obtarel.showroom.data.source.remote.net.value

enum class DailyMissionPeriod(
    val value: String,
) {

    NIGHT("night"),
    DAY("day"),

}
