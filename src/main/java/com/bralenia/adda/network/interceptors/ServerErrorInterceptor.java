/*
 * Checks successful HTTP responses whose JSON body is an object and turns an in-body failure into
 * an HTTP error code, so callers see 400 or 401 instead of a 2xx. The body is read through a copy
 * capped at RESPONSE_PAYLOAD_LIMIT, which leaves the original stream for the converters.
 * handleResponse gets status, message and data through readBaseResponse and readShowDeactivated,
 * then picks the code. An authentication failure also opens the deactivated screen or logs the
 * user out. Unsuccessful responses are returned untouched.
 */
package com.bralenia.adda.network.interceptors;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.helpers.LogoutHelper;
import com.bralenia.adda.login.AccountDeactivatedActivity;
import com.bralenia.adda.login.pojos.ShowDeactivated;
import com.bralenia.adda.pojo.BaseResponse;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import timber.log.Timber;

public class ServerErrorInterceptor implements Interceptor {
    /**
     * 1,048,576 bytes; any response over a quarter of this, 262,144 bytes, only logs a warning.
     */
    private static final int RESPONSE_PAYLOAD_LIMIT = 1024 * 1024;
    private static final int ERROR_CODE_NOT_ACCEPTABLE = 406;
    private static final int ERROR_CODE_BAD_REQUEST = 400;
    private static final int ERROR_CODE_UNAUTHORIZED = 401;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response originalResponse = chain.proceed(request);
        // Peek into the response json without consuming the original body.
        ResponseBody responseBody = originalResponse.peekBody(RESPONSE_PAYLOAD_LIMIT);
        // The peeked copy holds at most the limit, so its length matches the real body only up to
        // 1,048,576 bytes.
        if (responseBody.contentLength() > RESPONSE_PAYLOAD_LIMIT / 4) {
            Timber.w("Warning!! Response too large. Ask server to shorten");
        }
        if (originalResponse.isSuccessful()) {
            // An empty body has nothing to check; it goes on to the converters (EmptyToNullConverter).
            if (responseBody.contentLength() == 0) return originalResponse;
            /*
             * An object is checked as a base response, an array is passed through as is,
             * anything else is marked as a bad response.
             */
            JsonReader reader = new JsonReader(new InputStreamReader(responseBody.byteStream(),
                    StandardCharsets.UTF_8));
            // Only the first token is inspected here; readBaseResponse later reads the rest
            // through the same reader.
            JsonToken token = reader.peek();
            switch (token) {
                case BEGIN_OBJECT:
                    try {
                        return handleResponse(originalResponse, reader);
                    } catch (IOException e) {
                        // The peeked copy stops at the payload limit, so a larger body cannot be checked here.
                        if (responseBody.contentLength() < RESPONSE_PAYLOAD_LIMIT) throw e;
                        return originalResponse;
                    }
                case BEGIN_ARRAY:
                    Timber.w("Invalid response format %s", reader.toString());
                    break;
                // Any other first token keeps the original body but gets code 406 and the message
                // "Bad Response".
                default:
                    return originalResponse.newBuilder()
                            .code(ERROR_CODE_NOT_ACCEPTABLE)
                            .message("Bad Response").build();
            }
        }
        return originalResponse;
    }

    /**
     * The side effects run here, on the thread executing the call, before the caller sees the
     * changed code. For example, a 200 whose trimmed message starts with "Authentication Failed"
     * leaves as a 401 with that message, and any other failure leaves as a 400 with the server's
     * message. The body is kept in both cases.
     */
    private Response handleResponse(Response response, JsonReader reader) throws IOException {
            // Consumes the whole object from the reader; an IOException raised here reaches the
            // catch in intercept.
            BaseResponse<ShowDeactivated> baseResponse = readBaseResponse(reader);
            if (baseResponse.isSuccess()) {
                return response;
            } else if (baseResponse.message.trim().startsWith("Authentication Failed")) {
                /*
                 * In case of authentication error, show the deactivated screen if asked to,
                 * otherwise log out the user.
                 */
                ApartmentAddaApp app = ApartmentAddaApp.getInstance();
                // Only a data object that readShowDeactivated has parsed can open the deactivated
                // screen. Missing or non-object data leads to logout.
                if (baseResponse.data != null && baseResponse.data.deactivated) {
                    AccountDeactivatedActivity.start(app, baseResponse.data);
                } else {
                    LogoutHelper.logout(app);
                }
                return response.newBuilder()
                        .code(ERROR_CODE_UNAUTHORIZED)
                        .message(baseResponse.message)
                        .build();
            } else {
                return response.newBuilder()
                        .code(ERROR_CODE_BAD_REQUEST)
                        .message(baseResponse.message)
                        .build();
            }
    }

    /**
     * Reads only status, message and data and skips every other key. A key missing from the body
     * leaves its field as the new BaseResponse has it.
     */
    private BaseResponse<ShowDeactivated> readBaseResponse(JsonReader reader) throws IOException {
        BaseResponse<ShowDeactivated> response = new BaseResponse<>();
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "status":
                    response.status = reader.nextString();
                    break;
                case "message":
                    response.message = reader.nextString();
                    break;
                case "data":
                    if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                        response.data = readShowDeactivated(reader);
                        break;
                    }
                    // Non-object data falls through and is skipped.
                default:
                    // skipValue steps over a whole nested value, so unknown objects or arrays do
                    // not break the loop.
                    reader.skipValue();
            }
        }
        reader.endObject();
        return response;
    }

    /**
     * Absent keys keep the defaults false, null and null. Unknown keys are skipped, so extra
     * server fields do not stop parsing.
     */
    private ShowDeactivated readShowDeactivated(JsonReader reader) throws IOException {
        boolean showDeactivated = false;
        String headerMessage = null;
        String secondaryMessage = null;
        reader.beginObject();
        while(reader.hasNext()) {
            switch (reader.nextName()) {
                case "show_deactivated_screen":
                    showDeactivated = reader.nextBoolean();
                    break;
                case "header_message":
                    headerMessage = reader.nextString();
                    break;
                case "secondary_message":
                    secondaryMessage = reader.nextString();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return new ShowDeactivated(showDeactivated, headerMessage, secondaryMessage);
    }
}
