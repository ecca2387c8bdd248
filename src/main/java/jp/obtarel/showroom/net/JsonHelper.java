/*
 * Provides one shared Jackson ObjectMapper that maps snake_case JSON names to Java properties,
 * skips unknown JSON fields, and accepts numbers written as strings for Boolean and Long values.
 * get() returns the eagerly built singleton.
 */
package jp.obtarel.showroom.net;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.deser.std.NumberDeserializers;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.math.BigDecimal;

public class JsonHelper {
	static class MyBooleanDeserializer extends StdDeserializer<Boolean> {
		private NumberDeserializers.BooleanDeserializer mFallback;

		protected MyBooleanDeserializer() {
			super(Boolean.class);
			mFallback = new NumberDeserializers.BooleanDeserializer(Boolean.class, null);
		}

		@Override
		public Boolean deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
			// A string token is read as an integer: "0" gives false, "1" or "2" give true, and
			// "true" throws NumberFormatException. Any other token goes to Jackson's standard
			// Boolean deserializer.
			return jp.getCurrentToken() == JsonToken.VALUE_STRING
					? Boolean.valueOf(Integer.parseInt(jp.getText()) != 0) : mFallback.deserialize(jp, ctxt);
		}
	}

	static class MyLongDeserializer extends StdDeserializer<Long> {
		private NumberDeserializers.LongDeserializer mFallback;
		protected MyLongDeserializer() {
			super(Long.class);
			mFallback = new NumberDeserializers.LongDeserializer(Long.class, null);
		}
		@Override
		public Long deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
			// String values pass through BigDecimal and are truncated, so "12.9" gives 12 and
			// "1e3" gives 1000. Non-string tokens use the standard Long deserializer.
			return jp.getCurrentToken() == JsonToken.VALUE_STRING
					? Long.valueOf(new BigDecimal(jp.getText()).longValue()) : mFallback.deserialize(jp, ctxt);
		}
	}

	private static final JsonHelper sInstance = new JsonHelper();

	private ObjectMapper mMapper;

	public static JsonHelper get() {
		return sInstance;
	}

	protected JsonHelper() {
		SimpleModule module = new SimpleModule();
		module.addDeserializer(Boolean.class, new MyBooleanDeserializer());
		module.addDeserializer(Long.class, new MyLongDeserializer());

		// With SNAKE_CASE, the JSON field "room_id" binds to a property named roomId.
		mMapper = new ObjectMapper()
				.registerModule(module)
				.setPropertyNamingStrategy(PropertyNamingStrategies.SNAKE_CASE)
				.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	public ObjectMapper getMapper() {
		return mMapper;
	}
}
