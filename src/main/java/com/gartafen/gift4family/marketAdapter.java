/*
 * Holds only a callback for a button click, which carries a position, two strings and the view.
 */
package com.gartafen.gift4family;

import android.view.View;

public class marketAdapter {

    public interface customButtonListener {
        void onButtonClickListner(int position, String value, String value2, View view);
    }
}
