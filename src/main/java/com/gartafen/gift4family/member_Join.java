/*
 * Activity that checklogIn opens for a login; it declares no members of its own.
 */
package com.gartafen.gift4family;

import androidx.appcompat.app.AppCompatActivity;

public class member_Join extends AppCompatActivity {
}
