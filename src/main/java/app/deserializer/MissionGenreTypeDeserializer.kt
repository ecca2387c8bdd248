/*
 * Turns a JSON string into the MissionGenreType entry whose value equals the token's text.
 */
package app.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import jp.obtarel.showroom.data.source.remote.net.value.MissionGenreType

class MissionGenreTypeDeserializer : JsonDeserializer<MissionGenreType?>() {

    /**
     * Though the class is typed as nullable, this method never returns null: unmatched text yields
     * NONE.
     */
    override fun deserialize(parser: JsonParser, context: DeserializationContext): MissionGenreType = MissionGenreType.entries.firstOrNull { parser.text == it.value } ?: MissionGenreType.NONE
}
