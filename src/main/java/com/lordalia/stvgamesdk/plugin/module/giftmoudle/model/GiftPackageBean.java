package com.lordalia.stvgamesdk.plugin.module.giftmoudle.model;

/**
 * One row of the gift package center.
 */
public class GiftPackageBean {
    private String packageId;
    private String packageTitle;
    private String packageContent;
    private String packageImg;
    /**
     * "1": claimed by this user, "2": none left, "0": can be claimed.
     */
    private String receivingStatus;

    public String getPackageId() {
        return packageId;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public String getPackageContent() {
        return packageContent;
    }

    public String getPackageImg() {
        return packageImg;
    }

    public String getReceivingStatus() {
        return receivingStatus;
    }
}
