/*
 * Both fields default to 0 and null when absent, so a missing status reads as not done.
 */
package com.bn.bniu.entity;

/**
 * State of a write: status 1 is done, message says what happened.
 */
public class BaseStateEntity {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
