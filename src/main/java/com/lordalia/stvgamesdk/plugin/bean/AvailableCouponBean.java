/*
 * Title and description of the coupon the server reports; CouponTask reads them to fill the float
 * tip.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class AvailableCouponBean {
    /**
     * The coupon the user can use now.
     */
    public static class AvailableCouponData {
        private String title;
        private String desc;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }
}
