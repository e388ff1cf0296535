package com.gartafen.gift4family;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as its launcher does and reads what its home screen shows. */
class App {

    static ActivityController<homeView> controller;

    /** Logs the member in (empty names: a guest), starts the launcher, follows it to homeView and waits for its fetch. */
    static homeView start(String severLink, String memberName, String password) {
        if (controller != null) {
            controller.pause(); // the last home screen, which LocalBroadcastManager, a singleton, still holds
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
                .putString("severLink", severLink).putString("Unm", memberName).putString("Psw", password).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        controller = Robolectric.buildActivity(homeView.class, shadowOf(main).getNextStartedActivity()).setup();
        homeView home = controller.get();
        waitFor(() -> !home.dialog.isShowing() && (home.jArray != null || dialog() != null));
        return home;
    }

    /** Runs the main looper until done, for at most 20 seconds. */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The showing alert dialog as "title|message", or null. */
    static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
            return null;
        }
        TextView title = dialog.findViewById(R.id.alertTitle);
        TextView message = dialog.findViewById(android.R.id.message);
        return title.getText() + "|" + (message == null ? "" : message.getText());
    }

    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(((TextView) adapter.getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    /** Presses a button of the showing alert dialog. */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The short class name of the screen that the activity started last, or null. */
    static String startedScreen(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent().getShortClassName();
    }

    /** Asserts that the activity opened member_Join for a login. */
    static void assertLoginOpened(Activity activity) {
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(".member_Join", login.getComponent().getShortClassName());
        assertEquals("login", login.getStringExtra("loginOrOpen"));
    }

    static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
