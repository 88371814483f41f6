/*
 * Lists MediaItems in the platform's one-text row layout; ArrayAdapter fills each row from the
 * item's toString.
 */
package com.jalretor.bj.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class ShoutcastListAdapter extends ArrayAdapter<MediaItem> {
    public ShoutcastListAdapter(Context context, List<MediaItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
