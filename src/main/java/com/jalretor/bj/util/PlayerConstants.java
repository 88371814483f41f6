/*
 * Process-wide mutable list; reassigning it changes what every reader sees.
 */
package com.jalretor.bj.util;

import java.util.ArrayList;

public class PlayerConstants {
    // The stations the list shows.
    public static ArrayList<MediaItem> SONGS_LIST = new ArrayList<MediaItem>();
}
