/*
 * An exception whose message is the text to show and whose cause, possibly null, is the underlying
 * failure.
 */
package com.example.zylaoshi.library.net.exception;

/**
 * What a request's onError receives: the server's refusal or a transport failure, with the text
 * the screen shows.
 */
public class ResponeThrowable extends Exception {
    public ResponeThrowable(Throwable cause, String message) {
        super(message, cause);
    }
}
