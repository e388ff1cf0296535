/*
 * Launcher that stores the server address if it is missing, opens homeView and closes itself;
 * checklogIn lets screens require stored credentials and sends a guest to member_Join.
 */
package com.gartafen.gift4family;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefLogin = getSharedPreferences("Login", MODE_PRIVATE);
        // Only an empty or absent severLink is replaced by the bundled resource, so an address
        // already stored is kept.
        if (prefLogin.getString("severLink", "").length() == 0) {
            prefLogin.edit().putString("severLink", getString(R.string.severLink)).commit();
        }
        startActivity(new Intent(this, homeView.class));
        finish();
    }

    public static boolean checklogIn(Context context) {
        SharedPreferences prefLogin = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Name and password must both be non-empty; otherwise the login screen opens and false
        // tells the caller to stop.
        if (prefLogin.getString("Unm", "").length() > 0 && prefLogin.getString("Psw", "").length() > 0) {
            return true;
        }
        Intent mainIntent = new Intent(context, member_Join.class);
        mainIntent.putExtra("loginOrOpen", "login");
        context.startActivity(mainIntent);
        return false;
    }
}
