/*
 * Holds one match as read-only values set once in the constructor: display text, two image
 * addresses, date and time as strings, and a playback address with three HTTP header values. It
 * does no parsing or checking, so nulls and badly formed text pass through unchanged to
 * MatchAdapter, which parses date and time itself.
 */
package com.dorlalin.livetvapps;

public class Match {
    private int id;
    private String matchName;
    /**
     * date and time must read as "yyyy-MM-dd" and "HH:mm" once joined with a space; otherwise
     * MatchAdapter shows no countdown for the row and gives it no tap action.
     */
    private String date;
    private String time;
    private String leftCountry;
    private String rightCountry;
    private String leftImageUrl;
    private String rightImageUrl;
    private String matchUrl;
    private String videoUrl;
    /**
     * MatchAdapter copies these three, together with matchUrl, into the videoData preferences when
     * a started match is tapped.
     */
    private String userAgent;
    private String originHeader;
    private String cookieHeader;

    public Match(int id, String matchName, String date, String time,
                 String leftCountry, String rightCountry, String leftImageUrl,
                 String rightImageUrl, String matchUrl, String videoUrl,
                 String userAgent, String originHeader, String cookieHeader) {
        this.id = id;
        this.matchName = matchName;
        this.date = date;
        this.time = time;
        this.leftCountry = leftCountry;
        this.rightCountry = rightCountry;
        this.leftImageUrl = leftImageUrl;
        this.rightImageUrl = rightImageUrl;
        this.matchUrl = matchUrl;
        this.videoUrl = videoUrl;
        this.userAgent = userAgent;
        this.originHeader = originHeader;
        this.cookieHeader = cookieHeader;
    }

    // Getter methods
    public int getId() { return id; }
    public String getMatchName() { return matchName; }
    public String getDate() { return date; }
    public String getTime() { return time; }
    public String getLeftCountry() { return leftCountry; }
    public String getRightCountry() { return rightCountry; }
    public String getLeftImageUrl() { return leftImageUrl; }
    public String getRightImageUrl() { return rightImageUrl; }
    public String getMatchUrl() { return matchUrl; }
    public String getVideoUrl() { return videoUrl; }
    public String getUserAgent() { return userAgent; }
    public String getOriginHeader() { return originHeader; }
    public String getCookieHeader() { return cookieHeader; }
}
