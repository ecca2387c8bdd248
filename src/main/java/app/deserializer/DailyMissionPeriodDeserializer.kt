/*
 * Turns a JSON string into the DailyMissionPeriod entry whose value equals the token's text.
 */
package app.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import java.io.IOException
import jp.obtarel.showroom.data.source.remote.net.value.DailyMissionPeriod

class DailyMissionPeriodDeserializer : JsonDeserializer<DailyMissionPeriod>() {

    @Throws(IOException::class)
    override fun deserialize(perser: JsonParser, ctxt: DeserializationContext): DailyMissionPeriod {
        // Text that matches no entry never fails the parse; it becomes DAY instead.
        return DailyMissionPeriod.entries.firstOrNull { it.value == perser.text } ?: DailyMissionPeriod.DAY
    }

}
