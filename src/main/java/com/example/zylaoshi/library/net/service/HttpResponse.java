/*
 * Gson fills the private fields by name from the result JSON, and only data is read back.
 */
package com.example.zylaoshi.library.net.service;

/**
 * The JSON-RPC "result" of a reply: a status, a message and the entity in data.
 */
public class HttpResponse<T> {
    private int status;
    private String message;
    private T data;

    public T getData() {
        return data;
    }
}
