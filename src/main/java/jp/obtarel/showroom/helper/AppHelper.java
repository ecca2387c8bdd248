/*
 * Builds a Jackson ObjectMapper that tolerates mismatched shapes: beans with no properties
 * serialize instead of failing, unknown JSON properties are ignored on reading, and null fields
 * are left out of output. Each call returns a new mapper.
 */
package jp.obtarel.showroom.helper;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

public class AppHelper {

    public static ObjectMapper makeMapper() {
        final ObjectMapper mapper = new ObjectMapper()
                .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .setSerializationInclusion(JsonInclude.Include.NON_NULL);
        return mapper;
    }
}
