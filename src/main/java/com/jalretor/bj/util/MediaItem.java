/*
 * Immutable station entry that pairs a display title with the stream address it plays.
 */
package com.jalretor.bj.util;

public class MediaItem {
    private final String title;
    private final String path;

    public MediaItem(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    // The text ShoutcastListAdapter shows.
    @Override
    public String toString() {
        return title;
    }
}
