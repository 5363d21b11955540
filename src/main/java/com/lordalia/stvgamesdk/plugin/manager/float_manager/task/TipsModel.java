/*
 * Immutable pair of a tip's title and description, fixed at construction.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

public class TipsModel {
    private final String title;
    private final String desc;

    public TipsModel(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
