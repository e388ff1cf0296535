/*
 * Plain ArrayAdapter of News items that adds nothing to it; each row shows the item's itemDetail1
 * text.
 */
package com.gartafen.gift4family;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class picker_Adapter extends ArrayAdapter<News> {

    public picker_Adapter(Context context, int resource, ArrayList<News> items) {
        super(context, resource, items);
    }
}
