/*
 * Holds only the key, and it is read-only.
 */
package com.bn.bniu.entity;

/**
 * The key of a sent SMS code, sent back with the code at login.
 */
public class UserRegisterEntity {
    private String key;

    public String getKey() {
        return key;
    }
}
