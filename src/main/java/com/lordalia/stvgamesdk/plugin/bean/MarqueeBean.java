package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The marquee texts shown after the splash screen and after login.
 */
public class MarqueeBean {
    public MarqueeBeanData splash;
    public MarqueeBeanData login;

    public static class MarqueeBeanData {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
