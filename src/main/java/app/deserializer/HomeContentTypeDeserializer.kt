/*
 * Turns a JSON string into the HomeContentType entry whose value equals the token's text.
 */
package app.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import jp.obtarel.showroom.data.source.remote.net.value.HomeContentType

class HomeContentTypeDeserializer : JsonDeserializer<HomeContentType>() {
    /**
     * The comparison is exact and case-sensitive; unmatched text becomes NONE.
     */
    override fun deserialize(parser: JsonParser, context: DeserializationContext): HomeContentType =
        HomeContentType.entries.firstOrNull { parser.text == it.value } ?: HomeContentType.NONE
}
