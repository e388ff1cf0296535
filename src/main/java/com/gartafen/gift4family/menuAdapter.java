/*
 * Plain ArrayAdapter of News items that adds nothing; each row shows the item's itemDetail1 text.
 */
package com.gartafen.gift4family;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class menuAdapter extends ArrayAdapter<News> {

    public menuAdapter(Context context, int resource, ArrayList<News> items) {
        super(context, resource, items);
    }
}
