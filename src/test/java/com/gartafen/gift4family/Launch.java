package com.gartafen.gift4family;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, this app's host here, and prints what the home screen shows.
 * The server is the app's own severLink setting (start stubs/ShopServer.java on port 8080 first), or -Dserver=URL.
 * Run: mvn -q test -Dtest=Launch [-Dunm=amy -Dpsw=pw1]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        homeView home = App.start(System.getProperty("server"),
                System.getProperty("unm", ""), System.getProperty("psw", ""));
        System.out.println("Member: " + home.menuheadText1.getText() + " " + home.menuheadText2.getText());
        System.out.println("Coupons: " + App.rows(home.listview));
        System.out.println("Types: " + App.rows(homeView.pickerlistView1));
        System.out.println("Locations: " + App.rows(homeView.pickerlistView2));
        System.out.println("Menu: " + App.rows(home.list));
        System.out.println("Dialog: " + App.dialog());
    }
}
