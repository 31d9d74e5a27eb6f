/*
 * Describes one channel. ChannelAdapter shows its name, loads its logo URL with Glide and passes
 * the whole object to the item click listener. Every value is fixed in the constructor, since the
 * class has no setters.
 */
package com.dorlalin.livetvapps;

public class Channel {
    private String name;
    private String link;
    private String logo;
    /**
     * These four strings and the two DRM fields are only stored and returned; nothing here checks
     * them, so any may be null or empty as passed in.
     */
    private String origin;
    private String referrer;
    private String userAgent;
    private String cookie;
    private String drmScheme;
    private String drmLicense;

    public Channel(String name, String link, String logo, String origin, String referrer, String userAgent, String cookie, String drmScheme, String drmLicense) {
        this.name = name;
        this.link = link;
        this.logo = logo;
        this.origin = origin;
        this.referrer = referrer;
        this.userAgent = userAgent;
        this.cookie = cookie;
        this.drmScheme = drmScheme;
        this.drmLicense = drmLicense;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getLogo() {
        return logo;
    }

    public String getOrigin() {
        return origin;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getCookie() {
        return cookie;
    }

    public String getDrmScheme() {
        return drmScheme;
    }

    public String getDrmLicense() {
        return drmLicense;
    }
}
