/*
 * Rewrites outgoing requests based on an "Authenticate" header. A value of "True", in any letter
 * case, adds an auth field to the body. Any other value only removes the header, and requests
 * without the header pass unchanged.
 */
package com.bralenia.adda.network.interceptors;

import com.bralenia.adda.UtilityFunctions.Utilities;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;

public class FieldInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Headers headers = request.headers();
        if (headers.get("Authenticate") != null) {
            if ("True".equalsIgnoreCase(headers.get("Authenticate"))) {
                return chain.proceed(appendAuth(request));
            } else {
                request = request.newBuilder().removeHeader("Authenticate").build();
            }
        }
        return chain.proceed(request);
    }

    /**
     * Copies the body into a buffer and appends "&auth=" plus the string form of
     * Utilities.getAuthInformation(). It then rebuilds the request as a POST with the same content
     * type; for example, body "a=1" becomes "a=1&auth=" followed by that string.
     */
    private Request appendAuth(Request request) throws IOException {
        BufferedSink sink = new Buffer();
        request.body().writeTo(sink);
        sink.writeString("&auth=" + Utilities.getAuthInformation().toString(), Charset.defaultCharset());
        RequestBody body = RequestBody.create(request.body().contentType(), sink.buffer().readUtf8());
        return request.newBuilder().post(body).build();
    }
}
