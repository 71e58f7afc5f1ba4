package com.bralenia.adda.helpers.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Type Adapter to handle conversion of various types into boolean. It can handle following
 * types and convert them to proper boolean values - string, int, boolean, null
 *
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {
    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        out.value(value);
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        // Mixed payloads are accepted: null reads as false, strings match "true" in any case or
        // "1", numbers are true only when exactly 1.
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return false; //nulls as false
        } else if (token == JsonToken.STRING) {
            String stringValue = in.nextString();
            // The lowercase check lets "TRUE" and "True" pass, while "yes" or "01" read as false.
            return "true".equals(stringValue.toLowerCase()) || "1".equals(stringValue);
        } else if (token == JsonToken.NUMBER) {
            // nextInt throws on a fraction such as 1.5 or a value beyond the int range.
            return in.nextInt() == 1;
        } else {
            return in.nextBoolean();
        }
    }
}
