/*
 * The user's claimed packages as Gson builds them from the gift/mine answer: a public list of
 * entries, each with id, title, content, image and its serial number. If the answer has no
 * integGiftList, the field stays null.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.model;

import java.util.List;

/**
 * The packages the user has claimed.
 */
public class MyGiftPackageBean {
    public List<IntegGiftListBean> integGiftList;

    public static class IntegGiftListBean {
        private String packageId;
        private String packageTitle;
        private String packageContent;
        private String packageImg;
        private String serialNum;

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

        public String getSerialNum() {
            return serialNum;
        }
    }
}
