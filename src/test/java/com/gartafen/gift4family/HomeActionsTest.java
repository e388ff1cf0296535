/*
 * Drives the home screen's actions against a fresh ShopServer for each test, through
 * StubServerTest: claiming coupons, the side menu, menu entries, the profile button, pushed
 * messages, locale switching and a button callback. Each test starts home through App.start, which
 * stores the login and waits for the first fetch. It then acts through list clicks, key events or
 * public methods of homeView and checks the resulting dialog, started screen, padding or
 * preference. Expected texts such as "Free dessert" come from ShopServer's fixed tables, so
 * changing those tables changes these assertions.
 */
package com.gartafen.gift4family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** What the member does on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeActionsTest extends StubServerTest {

    /** Taps a coupon, presses OK and returns the answer's dialog. */
    static String claim(homeView home, int position) {
        App.click(home.listview, position);
        // A tap must first ask for confirmation with the two show_coupon strings, and only the OK
        // button sends the claim.
        assertEquals(home.getString(R.string.show_coupon_1) + "|" + home.getString(R.string.show_coupon_2), App.dialog());
        App.press(DialogInterface.BUTTON_POSITIVE);
        // Pressing OK closes the confirmation, so dialog() stays null until the server's answer
        // opens a new alert.
        App.waitFor(() -> App.dialog() != null);
        return App.dialog();
    }

    @Test
    public void claimCoupon() throws Exception {
        homeView home = App.start(severLink, "amy", "pw1");
        // A done answer shows its topic as the title and "topic: msg" as the message, so "added to
        // your coupons" becomes "Free dessert: added to your coupons".
        assertEquals("Free dessert|Free dessert: added to your coupons", claim(home, 0));
        App.press(DialogInterface.BUTTON_POSITIVE);
        // The server now holds "amy/1", so a second claim gets a fail answer, and its message
        // shows without the topic prefix.
        assertEquals("Free dessert|You already hold this coupon", claim(home, 0));

        App.press(DialogInterface.BUTTON_POSITIVE);
        // Coupon 99 is not in ShopServer's list, so the answer is nocoupon, which the app shows as
        // the fail_submit_order dialog.
        home.getThisCouponAction(new JSONObject("{\"cpID\":\"99\",\"cpTopic\":\"Gone\"}"));
        App.waitFor(() -> App.dialog() != null);
        assertEquals(home.getString(R.string.fail_submit_order) + "|" + home.getString(R.string.fail_submit_order_unknown),
                App.dialog());

        App.press(DialogInterface.BUTTON_POSITIVE);
        home = App.start(severLink, "ben", "pw2 & 100%"); // the query values are encoded, not read as a format
        // Ben can claim coupon 1 although amy holds it, because the server keys held coupons by
        // member name and cpID.
        assertEquals("Free dessert|Free dessert: added to your coupons", claim(home, 0));

        App.press(DialogInterface.BUTTON_POSITIVE);
        // After the server stops, the claim's request fails and the nonetwork dialog shows, while
        // row 1 is still there from the first fetch.
        server.stop();
        assertEquals(home.getString(R.string.nonetwork_title) + "|" + home.getString(R.string.nonetwork_word), claim(home, 1));
    }

    @Test
    public void claimCouponWithWrongPasswordOrAsGuest() {
        homeView home = App.start(severLink, "amy", "wrong");
        // The wrong password reaches the server, which answers fail with topic "Login", and the
        // app shows that answer unchanged.
        assertEquals("Login|Wrong member name or password", claim(home, 0));

        home = App.start(severLink, "", "");
        // A guest pressing OK gets the login screen instead of a request, and the progress dialog
        // must not be left showing.
        App.click(home.listview, 0);
        App.press(DialogInterface.BUTTON_POSITIVE);
        App.assertLoginOpened(home);
        assertEquals(false, home.dialog.isShowing());
    }

    @Test
    public void sideMenuSlidesInAndOut() {
        homeView home = App.start(severLink, "", "");
        // The menu is placed by its left padding: 0 means open and minus the screen width means
        // closed; each step idles a second so the slide finishes.
        int width = (int) home.width;
        home.showmenubutton(home.menuView);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, home.menuView.getPaddingLeft());
        home.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(-width, home.menuView.getPaddingLeft());
        // The hardware menu key opens the menu just as the menu button does.
        home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, home.menuView.getPaddingLeft());
        // Row 0, Home, only closes the menu and starts no screen.
        App.click(home.list, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(-width, home.menuView.getPaddingLeft());
        assertNull(App.startedScreen(home));
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        homeView home = App.start(severLink, "", "");
        // The 15 screens follow ShopServer's MENU rows 1 to 15 in order, which is why the click
        // uses i + 1.
        String[] screens = {".feedsList", ".marketList", ".staffList", ".qr_code_gen", ".qr_code_scan",
                ".profile_setting", ".about_us", ".marketPayment_customAmount", ".marketPayment_subList",
                ".marketRecordList", ".mcQuestionList", ".couponList", ".couponList_Add", ".homeView2", ".member_Join"};
        for (int i = 0; i < screens.length; i++) {
            App.click(home.list, i + 1);
            assertEquals(screens[i], App.startedScreen(home));
        }
        // Clicking the Shop row stored its menuVar1 value, 3, as shopSubType.
        assertEquals("3", home.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("shopSubType", ""));
        // saveSubSHop with "0" stores an empty string, so the read below with a null default
        // returns "".
        home.saveSubSHop("0");
        assertEquals("", home.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("shopSubType", null));
    }

    @Test
    public void profileButton() {
        homeView home = App.start(severLink, "", "");
        // A guest is sent to the login screen, while a member with stored credentials is sent to
        // profile_setting.
        home.goProfile(home.menuView);
        App.assertLoginOpened(home);

        home = App.start(severLink, "amy", "pw1");
        home.goProfile(home.menuView);
        assertEquals(".profile_setting", App.startedScreen(home));
    }

    @Test
    public void pushedMessageShowsWhileHomeIsShowing() {
        homeView home = App.start(severLink, "", "");
        // A local broadcast with action myFunction shows value1 as the dialog title, with an empty
        // message.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("myFunction").putExtra("value1", "Sale today"));
        App.waitFor(() -> App.dialog() != null);
        assertEquals("Sale today|", App.dialog());
        App.press(DialogInterface.BUTTON_POSITIVE);

        // Once home is paused, the same broadcast opens no dialog.
        App.controller.pause();
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("myFunction").putExtra("value1", "Later"));
        ShadowLooper.idleMainLooper();
        assertNull(App.dialog());
    }

    @Test
    public void setLocaleSwitchesResources() {
        homeView home = App.start(severLink, "", "");
        home.setLocale("zh", "TW");
        assertEquals(new Locale("zh", "TW"), home.getResources().getConfiguration().locale);
        // An empty country gives a locale with a language only, so "fr" with "" equals new
        // Locale("fr").
        home.setLocale("fr", "");
        assertEquals(new Locale("fr"), home.getResources().getConfiguration().locale);
    }

    @Test
    public void buttonClickShowsToast() {
        homeView home = App.start(severLink, "", "");
        // The toast reads "Button click " followed by the second argument.
        home.onButtonClickListner(0, "7", "", null);
        assertEquals("Button click 7", ShadowToast.getTextOfLatestToast());
    }
}
