/*
 * Parses Retrofit response bodies with Jackson and records a breadcrumb when parsing returns null.
 * The stream is marked before parsing, so it can be rewound afterwards to capture the start of the
 * body.
 */
package jp.obtarel.showroom.net;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Type;

import jp.obtarel.showroom.util.Logger;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

public class SRJacksonConverter extends JacksonConverter {

    public SRJacksonConverter(ObjectMapper objectMapper) {
        super(objectMapper);
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        try {
            // The mark limit is the body length, so the later reset works only if parsing reads no
            // more than that; failures here are logged and parsing still goes ahead.
            body.in().mark((int) body.length());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.errorf(e);
        }
        Object result = super.fromBody(body, type);
        if (result == null) {
            try {
                // At most 32 bytes are read back: a 500-byte body logs its first 32 bytes, and a
                // shorter body logs all of it. The breadcrumb also records the length and the
                // target type.
                byte[] bodyByte = new byte[Math.min(32, (int) body.length())];
                body.in().reset();
                body.in().read(bodyByte);
                Logger.leaveBreadcrumb("null response object | length:" + body.length() + " | body:" + new String(bodyByte, "UTF-8") + " | type:" + type.toString());
            } catch (Exception e) {
                e.printStackTrace();
                Logger.errorf(e);
            }
        }
        return result;
    }
}
