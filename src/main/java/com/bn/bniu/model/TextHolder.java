/*
 * Mutable wrapper around one string; BindMobileActivity posts it through EventBus as a request
 * signal.
 */
package com.bn.bniu.model;

public class TextHolder {
    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        this.text = value;
    }
}
