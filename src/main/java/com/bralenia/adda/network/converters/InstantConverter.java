/*
 * Converts Instant values to and from JSON strings for Gson using the UTC formatter from
 * DateTimeUtil, with a lenient read path. Writing always formats with that one formatter. Reading
 * accepts only non-empty JSON strings, tries the same formatter first and, if the text does not
 * match, retries it as an ISO-8601 instant.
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

import org.threeten.bp.Instant;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeParseException;

import timber.log.Timber;

public class InstantConverter
        implements JsonSerializer<Instant>, JsonDeserializer<Instant> {

    private final DateTimeFormatter formatter;

    public InstantConverter() {
        this.formatter = DateTimeUtil.getUtcStandardDateTimeFormatter();
    }

    @Override
    public JsonElement serialize(Instant instant, Type type, JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(formatter.format(instant));
    }

    @Override
    public Instant deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        if (jsonElement instanceof JsonPrimitive) {
            final JsonPrimitive primitive = (JsonPrimitive) jsonElement;
            if (primitive.isString() && !jsonElement.getAsString().isEmpty()) {
                try {
                    return formatter.parse(jsonElement.getAsString(), Instant::from);
                } catch (DateTimeParseException e) {
                    Timber.e(e);
                    return DateTimeFormatter.ISO_INSTANT.parse(jsonElement.getAsString(), Instant::from);
                }
            }
        }
        // Numbers, booleans, objects, arrays and empty strings all yield null rather than an
        // error.
        return null;
    }
}
