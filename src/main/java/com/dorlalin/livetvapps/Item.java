/*
 * Bundles one item's id, name, image URL, item URL and video URL with user agent, origin and
 * cookie strings. All eight values are fixed at construction and exposed only through getters,
 * with no setters.
 */
package com.dorlalin.livetvapps;

public class Item {
    private int id;
    private String itemName;
    private String itemImageUrl;
    private String itemUrl;
    private String videoUrl;
    /**
     * Like every field here, these three strings are stored exactly as given with no null or
     * format check, so a getter returns null whenever null was passed to the constructor.
     */
    private String userAgent;
    private String originHeader;
    private String cookieHeader;

    // Constructor
    public Item(int id, String itemName, String itemImageUrl, String itemUrl, String videoUrl, String userAgent, String originHeader, String cookieHeader) {
        this.id = id;
        this.itemName = itemName;
        this.itemImageUrl = itemImageUrl;
        this.itemUrl = itemUrl;
        this.videoUrl = videoUrl;
        this.userAgent = userAgent;
        this.originHeader = originHeader;
        this.cookieHeader = cookieHeader;
    }

    // Getters
    public int getId() {
        return id;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemImageUrl() {
        return itemImageUrl;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getOriginHeader() {
        return originHeader;
    }

    public String getCookieHeader() {
        return cookieHeader;
    }
}
