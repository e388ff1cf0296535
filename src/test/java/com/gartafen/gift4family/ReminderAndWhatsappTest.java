/*
 * Checks the reminders home schedules from the member's bookings, and the draggable wing icon.
 * Reminders are read from Robolectric's shadow AlarmManager and fired by sending their
 * PendingIntent, and the shadow NotificationManager then shows the result. The icon tests pass
 * touch events straight to wingIcon and read back the vibration, the row animations and the
 * started activity. Bookings, members and the WhatsApp number come from ShopServer's tables.
 */
package com.gartafen.gift4family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Vibrator;
import android.view.MotionEvent;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

/** Booking reminders and the WhatsApp shortcut. */
@RunWith(RobolectricTestRunner.class)
public class ReminderAndWhatsappTest extends StubServerTest {

    /**
     * Alarms as recorded by Robolectric's shadow AlarmManager, in the order they were set.
     */
    static List<ScheduledAlarm> alarms(homeView home) {
        return shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void futureBookingGetsReminderHourBefore() throws Exception {
        homeView home = App.start(severLink, "amy", "pw1");
        List<ScheduledAlarm> alarms = alarms(home);
        assertEquals(1, alarms.size()); // the booking of 2020 is past
        // ShopServer gives amy the time "1430" on 20991231, read as 14:30; the alarm is due
        // 3,600,000 ms, one hour, before that in the default time zone.
        long booking = new SimpleDateFormat("yyyyMMdd H:mm").parse("20991231 14:30").getTime();
        assertEquals(booking - 60 * 60 * 1000, alarms.get(0).triggerAtTime);

        // Sending the alarm's PendingIntent and idling delivers it, and the notification it
        // produces has id 1.
        alarms.get(0).operation.send();
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Reminder", shadowOf(notification).getContentTitle().toString());
        assertEquals("Your booking will start in 1 hour. We look forward to serving you.",
                shadowOf(notification).getContentText().toString());
    }

    @Test
    public void guestGetsNoReminder() {
        // A guest has no bookings in the server's answer, so no alarm is set.
        assertEquals(0, alarms(App.start(severLink, "", "")).size());
    }

    static void drag(homeView home) {
        // The drag is a touch down at x 500 followed by moves to 50 and then 40, which ends 460 px
        // left of where it began.
        home.wingIcon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 100, 0));
        home.wingIcon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 100, 0));
        home.wingIcon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 100, 0));
    }

    @Test
    public void draggingWingIconOpensWhatsapp() {
        homeView home = App.start(severLink, "", "");
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Robolectric's package manager must list com.whatsapp; otherwise the same drag opens
        // about_us, as the next test shows.
        shadowOf(home.getPackageManager()).installPackage(whatsapp);
        drag(home);
        // The drag leaves a 150 ms vibration.
        assertEquals(150, shadowOf((Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals("com.whatsapp.Conversation", chat.getComponent().getClassName());
        // The jid is the server's "+852 9123-4567" with its space and dash removed, followed by
        // "@s.whatsapp.net".
        assertEquals("+85291234567@s.whatsapp.net", chat.getStringExtra("jid"));
    }

    @Test
    public void wingIconSpinsRowsAndOpensAboutUsWithoutWhatsapp() {
        homeView home = App.start(severLink, "", "");
        home.wingIcon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 100, 0));
        // A touch down starts animations on both background rows; lifting the finger without a
        // drag clears them and starts no screen.
        assertEquals(true, home.backRow1.getAnimation() != null && home.backRow2.getAnimation() != null);
        home.wingIcon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 500, 100, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(home.backRow1.getAnimation());
        assertNull(App.startedScreen(home));

        // With WhatsApp not installed, the same drag opens about_us.
        drag(home);
        assertEquals(".about_us", App.startedScreen(home));
    }
}
