package com.bn.bniu.entity;

/**
 * The points a task just granted.
 */
public class MissionConfirmEntity {
    private String integral;

    public String getIntegral() {
        return integral;
    }
}
