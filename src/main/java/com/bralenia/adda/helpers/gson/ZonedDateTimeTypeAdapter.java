/*
 * Converts ZonedDateTime fields between Java objects and JSON text for Gson, with one formatter
 * for both directions. write renders a value or JSON null, and read turns the text back into a
 * date. Missing and placeholder dates become null, while any other text the formatter rejects
 * fails the parse with JsonSyntaxException.
 */
package com.bralenia.adda.helpers.gson;

import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeParseException;

import java.io.IOException;

/**
 * Type Adapter for ZonedDateTime fields in the server's UTC "yyyy-MM-dd HH:mm:ss" form, the same
 * format as network.converters.ZonedDateTimeConverter. null, an empty string and the server's
 * empty date "0000-00-00 00:00:00" read as null.
 */
public class ZonedDateTimeTypeAdapter extends TypeAdapter<ZonedDateTime> {

    /**
     * Built once per adapter, since DateTimeFormatter is immutable and one instance serves every
     * read and write.
     */
    private final DateTimeFormatter formatter = DateTimeUtil.getUtcStandardDateTimeFormatter();

    @Override
    public void write(JsonWriter out, ZonedDateTime value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(formatter.format(value));
        }
    }

    @Override
    public ZonedDateTime read(JsonReader in) throws IOException {
        // The null token has to be consumed with nextNull before returning, or the reader would
        // still be sitting on it.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String text = in.nextString();
        if (text.isEmpty() || DateTimeUtil.NULL_DATE_TIME.equals(text)) {
            return null;
        }
        try {
            return formatter.parse(text, ZonedDateTime::from);
        } catch (DateTimeParseException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
