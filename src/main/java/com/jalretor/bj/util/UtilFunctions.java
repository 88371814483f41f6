/*
 * Pairs up a flat name/stream array into MediaItems.
 */
package com.jalretor.bj.util;

import android.content.Context;

import java.util.ArrayList;

public class UtilFunctions {
    // radios holds each station's name followed by its stream, as RadiosDb.getRadio() gives them.
    public static ArrayList<MediaItem> listOfSongss(Context context, String[] radios) {
        ArrayList<MediaItem> items = new ArrayList<MediaItem>();
        // The condition i + 1 < length drops an unpaired tail: a 5-entry array yields items from
        // entries 0-1 and 2-3 only.
        for (int i = 0; i + 1 < radios.length; i += 2) {
            items.add(new MediaItem(radios[i], radios[i + 1]));
        }
        return items;
    }
}
