/*
 * Detail of one gift package, filled by Gson from the "data" field of the gift/detail answer and
 * read only through getters. Unlike the list row bean, receivingStatus here is an int rather than
 * a string.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.model;

public class GiftPackageDetailBean {
    private String packageTitle;
    private String packageContent;
    private String packageImg;
    /**
     * "Y", "N", "3" or "4": how the package is claimed.
     */
    private String packageDrainage;
    private String beginTimeStr;
    private String endTimeStr;
    private String remarks;
    private String serialNum;
    /**
     * 1: received and code available, 0: not yet received, 2: finished.
     */
    private int receivingStatus;
    private String exchangeRate;

    public String getPackageTitle() {
        return packageTitle;
    }

    public String getPackageContent() {
        return packageContent;
    }

    public String getPackageImg() {
        return packageImg;
    }

    public String getPackageDrainage() {
        return packageDrainage;
    }

    public String getBeginTimeStr() {
        return beginTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public int getReceivingStatus() {
        return receivingStatus;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    @Override
    public String toString() {
        // Leaves out the content, image, begin and end times and remarks.
        return "GiftPackageDetailBean{packageTitle=" + packageTitle + ", packageDrainage=" + packageDrainage
                + ", receivingStatus=" + receivingStatus + ", exchangeRate=" + exchangeRate + ", serialNum=" + serialNum + "}";
    }
}
