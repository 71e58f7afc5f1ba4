/*
 * Immutable pair of a parsed JSON response and an error, either of which may be null.
 */
package com.bralenia.adda.data;

import com.google.gson.JsonElement;

import javax.annotation.Nullable;

public final class ApiResult
{
    @Nullable
    private final JsonElement response;
    @Nullable
    private final Throwable error;

    public ApiResult(@Nullable JsonElement response, @Nullable Throwable error)
    {
        this.response = response;
        this.error = error;
    }

    @Nullable
    public JsonElement getResponse()
    {
        return response;
    }

    @Nullable
    public Throwable getError()
    {
        return error;
    }

    /**
     * Error status depends only on error being non-null, and a response may still be present
     * alongside it.
     */
    public boolean isError()
    {
        return error != null;
    }
}
