/*
 * Holds one match row's display values fixed at construction: the two sides' names, image
 * addresses, date and time as text, a live flag and a countdown already formatted as a string. It
 * computes nothing, so whoever builds it must supply isLive and countdown consistent with date and
 * time, since the getters return them unchanged.
 */
package com.dorlalin.livetvapps;

public class MatchItem {
    private String matchName;
    private String leftCountryName;
    private String rightCountryName;
    private String leftImageUrl;
    private String rightImageUrl;
    private String date;
    private String time;
    /**
     * Stored independently of date and time; nothing here updates it as time passes.
     */
    private boolean isLive;
    private String countdown;

    public MatchItem(String matchName, String leftCountryName, String rightCountryName, String leftImageUrl, String rightImageUrl, String date, String time, boolean isLive, String countdown) {
        this.matchName = matchName;
        this.leftCountryName = leftCountryName;
        this.rightCountryName = rightCountryName;
        this.leftImageUrl = leftImageUrl;
        this.rightImageUrl = rightImageUrl;
        this.date = date;
        this.time = time;
        this.isLive = isLive;
        this.countdown = countdown;
    }

    // Getters

    public String getMatchName() {
        return matchName;
    }

    public String getLeftCountryName() {
        return leftCountryName;
    }

    public String getRightCountryName() {
        return rightCountryName;
    }

    public String getLeftImageUrl() {
        return leftImageUrl;
    }

    public String getRightImageUrl() {
        return rightImageUrl;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public boolean isLive() {
        return isLive;
    }

    public String getCountdown() {
        return countdown;
    }
}
