/*
 * Yields true only when the JSON value's text is exactly "1"; any other text, even "true", yields
 * false.
 */
package app.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer

class BooleanDeserializer : JsonDeserializer<Boolean?>() {

    override fun deserialize(parser: JsonParser, context: DeserializationContext): Boolean {
        return "1" == parser.text
    }
}
