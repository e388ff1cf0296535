/*
 * Activity screen that declares no members and inherits everything from AppCompatActivity.
 */
package com.gartafen.gift4family;

import androidx.appcompat.app.AppCompatActivity;

public class marketPayment_subList extends AppCompatActivity {
}
