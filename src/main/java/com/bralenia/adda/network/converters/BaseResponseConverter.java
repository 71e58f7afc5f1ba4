package com.bralenia.adda.network.converters;

import com.bralenia.adda.pojo.BaseResponse;
import com.bralenia.adda.utils.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter factory for replies declared as BaseResponse&lt;T&gt;: the server's envelope (status,
 * message, data ...) is read with the app's lenient Gson (JsonUtils.getGsonAdapter), data as T.
 * Other types are left to the next converter. It needs nothing from Retrofit, so the converter it
 * gives can also be used on a ResponseBody directly.
 */
public class BaseResponseConverter extends Converter.Factory {

    private final Gson gson = JsonUtils.getGsonAdapter();

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (TypeToken.get(type).getRawType() != BaseResponse.class) {
            return null;
        }
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return body -> {
            try (ResponseBody responseBody = body) {
                JsonReader jsonReader = gson.newJsonReader(responseBody.charStream());
                Object result = adapter.read(jsonReader);
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }
                return result;
            }
        };
    }
}
