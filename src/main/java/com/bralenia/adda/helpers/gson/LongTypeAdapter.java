package com.bralenia.adda.helpers.gson;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Type Adapter for long fields that also accepts numbers sent as strings. null and an empty string
 * read as no value, so the field keeps its default instead of failing the whole parse.
 */
public class LongTypeAdapter extends TypeAdapter<Long> {
    @Override
    public void write(JsonWriter out, Long value) throws IOException {
        out.value(value);
    }

    @Override
    public Long read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (in.peek() == JsonToken.STRING) {
            String stringValue = in.nextString().trim();
            if (stringValue.isEmpty()) {
                return null;
            }
            try {
                return Long.parseLong(stringValue);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
        try {
            return in.nextLong();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
