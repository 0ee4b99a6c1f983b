/*
 * Event object carrying one string tag to EventBus subscribers.
 */
package com.bn.bniu.model;

public class RefreshEvent {
    public String value;

    public RefreshEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
