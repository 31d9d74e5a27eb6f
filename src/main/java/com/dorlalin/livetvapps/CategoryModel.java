/*
 * Holds one category that CategoryFragment parses from the server's JSON array: id, name, image
 * URL and playlist URL, set once in the constructor and read only through getters, with no
 * setters.
 */
package com.dorlalin.livetvapps;

public class CategoryModel {
    private int id;
    private String name;
    private String imageUrl;
    private String playlistUrl;

    public CategoryModel(int id, String name, String imageUrl, String playlistUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.playlistUrl = playlistUrl;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPlaylistUrl() {
        return playlistUrl;
    }
}
