package com.bralenia.adda.helpers.gson;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Type Adapter for String fields that accepts any value the server sends there: strings and
 * numbers as they are, booleans as "true"/"false", an object or array as its JSON text, null as
 * null.
 */
public class StringTypeAdapter extends TypeAdapter<String> {
    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case NULL:
                in.nextNull();
                return null;
            case BOOLEAN:
                return Boolean.toString(in.nextBoolean());
            case BEGIN_OBJECT:
            case BEGIN_ARRAY:
                return JsonParser.parseReader(in).toString();
            default:
                return in.nextString();
        }
    }
}
