/*
 * One strategy as Gson builds it from the strategy list and detail answers. Title and URL are
 * public fields. The like count, view count, read flag and like status have setters, so they can
 * be changed on the object in place.
 */
package com.lordalia.stvgamesdk.plugin.module.strategy;

public class StrategyBean {
    private int id;
    public String title;
    /**
     * The strategy's H5 page, "" when it has none.
     */
    public String raidersUrl;
    private int praiseNum;
    private int viewNum;
    /**
     * StrategyListAdapter dims the row when this is 1.
     */
    private int isRead;
    private int praiseStatus;

    public int getId() {
        return id;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }
}
