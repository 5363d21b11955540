package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The time coupon (play time to try) the user holds.
 */
public class AvailableTime {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
