/*
 * Checks the launch path and what home loads from ShopServer: the stored server address, coupon
 * rows, the type and location pickers, the side menu and the member header. These are checked for
 * a member, a guest, a member without a nickname or points and a wrong password. The no-network
 * case and the coupon filter are also covered. Each test gets its own server from StubServerTest,
 * and every expected value comes from ShopServer's tables.
 */
package com.gartafen.gift4family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start, the home screen and the coupon filter. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends StubServerTest {

    @Test
    public void launcherStoresServerAddressAndOpensHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main.getString(R.string.severLink),
                RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("severLink", ""));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(homeView.class.getName(), next.getComponent().getClassName());
        // isFinishing is true because MainActivity calls finish right after it starts homeView.
        assertEquals(true, main.isFinishing());
    }

    @Test
    public void homeShowsCouponsPickersMenuAndMember() {
        homeView home = App.start(severLink, "amy", "pw1");
        // Rows show cpTopic in the server's order; with no type or location sent, all four coupons
        // are returned.
        assertEquals(Arrays.asList("Free dessert", "Haircut 10% off", "Lunch set $20 off", "Toy car gift"),
                App.rows(home.listview));
        // pickerlistView1 and pickerlistView2 are static fields, so they are read through the
        // class and not the instance.
        assertEquals(Arrays.asList("Food", "Beauty", "Toys"), App.rows(homeView.pickerlistView1));
        assertEquals(Arrays.asList("Central", "Kowloon"), App.rows(homeView.pickerlistView2));
        // One row for each of the 16 MENU entries in the server's answer.
        assertEquals(16, App.rows(home.list).size());
        assertEquals("Amy", home.menuheadText1.getText().toString());
        // The points from memRemPoint are shown wrapped, so 120 becomes "(120 points)".
        assertEquals("(120 points)", home.menuheadText2.getText().toString());
        // Both drawables are set only after the first fetch has finished, so the test polls until
        // they appear.
        App.waitFor(() -> home.back1.getDrawable() != null && home.menuheadIcon.getDrawable() != null);
        assertEquals(true, home.back1.getDrawable() != null && home.menuheadIcon.getDrawable() != null);
        assertNull(App.dialog());
    }

    @Test
    public void guestAndMemberWithoutNicknameOrPoints() {
        // The guest, ben (empty nickname and 0 points) and the wrong password each fall back to
        // the profile_login and profile_no_point strings.
        for (String[] login : new String[][]{{"", ""}, {"ben", "pw2 & 100%"}, {"amy", "wrong"}}) {
            homeView home = App.start(severLink, login[0], login[1]);
            assertEquals(home.getString(R.string.profile_login), home.menuheadText1.getText().toString());
            assertEquals(home.getString(R.string.profile_no_point), home.menuheadText2.getText().toString());
        }
    }

    @Test
    public void unreachableServerShowsNoNetwork() {
        // With the server stopped before the start, the first fetch fails: the nonetwork dialog
        // shows and the list stays empty.
        server.stop();
        homeView home = App.start(severLink, "amy", "pw1");
        App.waitFor(() -> App.dialog() != null);
        assertEquals(home.getString(R.string.nonetwork_title) + "|" + home.getString(R.string.nonetwork_word), App.dialog());
        assertEquals(0, App.rows(home.listview).size());
    }

    @Test
    public void filterByTypeAndLocation() {
        homeView home = App.start(severLink, "", "");
        home.couponAction(null);
        assertEquals(View.VISIBLE, home.pickerParent.getVisibility());
        // Type row 0 is Food and location row 1 is Kowloon, and only coupon 3 matches both.
        App.click(homeView.pickerlistView1, 0);
        App.click(homeView.pickerlistView2, 1);
        // Done hides the panel and fetches again, so the test waits for the progress dialog to
        // close before reading rows.
        home.pickerDoneBtnAction(null);
        assertEquals(View.GONE, home.pickerParent.getVisibility());
        App.waitFor(() -> !home.dialog.isShowing());
        assertEquals(Arrays.asList("Lunch set $20 off"), App.rows(home.listview));

        home.couponAction(null);
        // Picking Toys and then closing without Done leaves the list on the earlier Food and
        // Kowloon result.
        App.click(homeView.pickerlistView1, 2);
        home.closePicker(null);
        assertEquals(View.GONE, home.pickerParent.getVisibility());
        App.waitFor(() -> !home.dialog.isShowing());
        assertEquals(Arrays.asList("Lunch set $20 off"), App.rows(home.listview));
    }
}
