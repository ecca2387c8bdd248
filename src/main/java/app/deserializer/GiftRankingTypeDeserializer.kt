/*
 * Turns a JSON number into the GiftRankingType entry whose value equals it, with None for any
 * number matching no entry.
 */
package app.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import jp.obtarel.showroom.data.source.remote.net.value.GiftRankingType

class GiftRankingTypeDeserializer : JsonDeserializer<GiftRankingType>() {
    override fun deserialize(parser: JsonParser, context: DeserializationContext): GiftRankingType {
        // A non-numeric token makes intValue throw instead of reaching None.
        return GiftRankingType.entries.firstOrNull { parser.intValue == it.value } ?: GiftRankingType.None
    }
}
