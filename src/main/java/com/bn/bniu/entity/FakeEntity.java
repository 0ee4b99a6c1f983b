/*
 * Holds a client name and an integer status through plain getters and setters, with no checks; the
 * status is zero until set.
 */
package com.bn.bniu.entity;

public class FakeEntity {

    private String client_name;
    private int fake_status;

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public int getFake_status() {
        return fake_status;
    }

    public void setFake_status(int fake_status) {
        this.fake_status = fake_status;
    }
}
