/*
 * Converts ZonedDateTime values to and from JSON strings for Gson with a single formatter, by
 * default the UTC one from DateTimeUtil, while the second constructor lets a caller supply
 * another. Both directions use that formatter, so text written here reads back with the same
 * pattern.
 */
package com.bralenia.adda.network.converters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;

import java.lang.reflect.Type;

import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class ZonedDateTimeConverter
        implements JsonSerializer<ZonedDateTime>, JsonDeserializer<ZonedDateTime> {

    private final DateTimeFormatter formatter;

    public ZonedDateTimeConverter() {
        this(DateTimeUtil.getUtcStandardDateTimeFormatter());
    }

    public ZonedDateTimeConverter(DateTimeFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public JsonElement serialize(ZonedDateTime dateTime, Type type, JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(formatter.format(dateTime));
    }

    @Override
    public ZonedDateTime deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // Unlike InstantConverter there is no empty check and no fallback format: empty or
        // mismatched text throws DateTimeParseException straight out through Gson.
        return formatter.parse(jsonElement.getAsString(), ZonedDateTime::from);
    }
}
