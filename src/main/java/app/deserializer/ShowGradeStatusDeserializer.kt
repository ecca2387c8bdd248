/*
 * Turns a JSON number into the ShowGradeStatus entry whose value equals it.
 */
package app.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import jp.obtarel.showroom.data.source.remote.net.value.ShowGradeStatus

class ShowGradeStatusDeserializer : JsonDeserializer<ShowGradeStatus>() {
    /**
     * Unmatched numbers yield None; a non-numeric token makes intValue throw instead.
     */
    override fun deserialize(parser: JsonParser, context: DeserializationContext): ShowGradeStatus =
        ShowGradeStatus.entries.firstOrNull { parser.intValue == it.value } ?: ShowGradeStatus.None
}
