/*
 * Coupon list adapter that keeps the base row view and only swaps its text for a field read from
 * each item's JSON.
 */
package com.gartafen.gift4family;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class homeCouponListAdapter extends ArrayAdapter<News> {

    public homeCouponListAdapter(Context context, int resource, ArrayList<News> items) {
        super(context, resource, items);
    }

    // itemDetail1 holds the coupon's JSON: the row shows its cpTopic
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the row layout's root to be a TextView; super has already set the raw
        // JSON as its text.
        TextView row = (TextView) super.getView(position, convertView, parent);
        try {
            row.setText(new JSONObject(getItem(position).getItemDetail1()).getString("cpTopic"));
        } catch (JSONException e) {
            // If the JSON is bad or has no cpTopic, the row keeps that raw JSON text.
            e.printStackTrace();
        }
        return row;
    }
}
