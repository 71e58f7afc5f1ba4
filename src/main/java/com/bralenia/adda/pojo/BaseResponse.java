/*
 * Generic response envelope with the payload in data; isSuccess is true only when status equals
 * "success" exactly, with case included.
 */
package com.bralenia.adda.pojo;

public class BaseResponse<T> {
    public int statusCode;
    public String message = "";
    public String status;
    public double perf;
    public float version;
    public T data;

    public boolean isSuccess() {
        return "success".equals(status);
    }
}
