/*
 * Home screen activity that loads one combined JSON array from the server and builds the whole
 * page from it: the coupon list (index 0), a contact object (1), bookings (2), two filter lists (3
 * and 4), member info (5) and the side menu entries (6). getSchedule is the single loader; it runs
 * from onCreate and again whenever the filter pickers are confirmed, and its callback fills the
 * shared JSON fields that the list, menu, picker and drag handlers read later. The side menu is
 * moved on and off screen with translate animations followed by padding changes, so menuHide,
 * menuShow and menuBack must be used together to keep it consistent. Dragging the floating icon to
 * the left past a threshold opens a WhatsApp chat. Coupon taps ask for confirmation and then send
 * a coupon request using the credentials stored in the "Login" preferences.
 */
package com.gartafen.gift4family;

import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telephony.PhoneNumberUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class homeView extends AppCompatActivity implements marketAdapter.customButtonListener, View.OnTouchListener {

    private static final String TAG = "stafftList";

    public final static String EXTRA_picture = "com.newthinktank.myfristapp.message";
    public final static String EXTRA_MESSAGE = "com.newthinktank.myfristapp.message";
    public final static String EXTRA_name1 = "com.newthinktank.myfristapp.message";
    public final static String EXTRA_name2 = "com.newthinktank.myfristapp.message";
    MenuItem searchItem;
    SearchView user_search;
    int joinCount = 0;
    int mCartItemCount = 0;
    TextView textCartItemCount;
    private int _xDelta;
    private int _yDelta;
    /**
     * Screen size in pixels, captured in onCreate; width is the distance every side-menu animation
     * and padding shift uses.
     */
    float height;
    float width;
    TextView headText1;
    TextView headText2;
    ImageView headIcon;
    TextView topic;
    ImageView back1;
    ImageView backRow1;
    ImageView backRow2;
    Button goButton;
    ListView list;
    /**
     * Single spinner shared by getSchedule and getThisCouponAction; each call replaces it, and
     * every network callback dismisses whichever one is current.
     */
    ProgressDialog dialog;
    String comeInString;
    Array selectedStaff;
    String selectedStaffID;
    ConstraintLayout menuView;
    ConstraintLayout motherView;
    RelativeLayout searchOptionView;
    ConstraintLayout pickerParent;
    ArrayList<News> newsList;
    ArrayList<News> newsListCoupon;
    JSONArray typeArray;
    JSONArray locationArray;
    TextView menuheadText1;
    TextView menuheadText2;
    ImageView menuheadIcon;
    ImageView homeImage1;
    public static ListView pickerlistView1;
    public static ListView pickerlistView2;
    ListView listview;
    int pageNum = 1;
    /**
     * Whole server response from the last successful getSchedule; sendWhatapp reads index 1 and
     * loopToRegLocalNotic reads index 2 from it, so both depend on a load having finished.
     */
    JSONArray jArray;
    JSONArray jArrayMenu;
    /**
     * Coupon entries (response index 0); list row positions map one to one onto this array.
     */
    JSONArray json;
    JSONArray jArrayPhoto;
    JSONObject jArrayMemberInfo;
    int photoIndex = 0;
    String StaffNumberToBook = "";
    String unm;
    String pass;

    /**
     * Filter values chosen in the two pickers; they are sent as searchWord2 and searchWord3 on the
     * next getSchedule, and stay empty until a picker row is tapped.
     */
    String pickertemp1 = "";
    String pickertemp2 = "";

    private int _xOrg;
    private int _yOrg;
    /**
     * Armed on each touch-down of the drag icon and cleared once the chat is opened, so one drag
     * opens the chat only once.
     */
    Boolean openWhatsapp;
    private BottomNavigationView bottomNavigationView;
    ImageView wingIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Start with empty containers so code reading them before the first response finds no data
        // rather than a null field.
        jArrayPhoto = new JSONArray();
        jArrayMemberInfo = new JSONObject();

        // Display size is read before the layout is set, so width is ready for menuHide at the end
        // of this method.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_view);

        menuheadIcon = findViewById(R.id.headiconimage);
        menuheadText1 = findViewById(R.id.tvmenu1);
        menuheadText2 = findViewById(R.id.tvmenu2);
        menuView = findViewById(R.id.menuView);
        homeImage1 = findViewById(R.id.imageView8);
        motherView = findViewById(R.id.motherView);
        pickerlistView1 = findViewById(R.id.picker1);
        pickerlistView2 = findViewById(R.id.picker2);
        pickerParent = findViewById(R.id.picker_parent);
        pickerParent.setVisibility(View.GONE);
        back1 = findViewById(R.id.imageView27);
        listview = findViewById(R.id.coupon2ListView);
        backRow1 = findViewById(R.id.backRow1);
        backRow2 = findViewById(R.id.backRow2);
        wingIcon = findViewById(R.id.wingIcon);
        wingIcon.setOnTouchListener(this);
        SharedPreferences prefLogin = getSharedPreferences("Login", MODE_PRIVATE);
        // Background and the two rotating row images are fetched from the server link stored at
        // login, with the app ID as a file-name prefix.
        String url1 = String.format(prefLogin.getString("severLink", "") + "image/" + getString(R.string.appID) + "_homemidbackground.png");
        String url2 = String.format(prefLogin.getString("severLink", "") + "image/" + getString(R.string.appID) + "_homemidrow_1.png");
        String url3 = String.format(prefLogin.getString("severLink", "") + "image/" + getString(R.string.appID) + "_homemidrow_2.png");
        new LoadPhoto(back1).execute(url1);
        new LoadPhoto(backRow1).execute(url2);
        new LoadPhoto(backRow2).execute(url3);

        // Starts the first load with no filters; the menu, coupons and header fill in when the
        // response arrives.
        getSchedule(null);

        setProgressBarIndeterminateVisibility(true);

        getSupportActionBar().hide();

        list = findViewById(R.id.menuList);
        list.setClickable(true);
        // Side menu taps: the position indexes jArrayMenu, and the entry's menuType decides the
        // destination through goclass.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                String str2 = "";
                if (jArrayMenu.length() > position) {
                    try {
                        str2 = jArrayMenu.getJSONObject(position).getString("menuType");
                        // Shop entries carry a sub-shop number in menuVar1 that is stored before
                        // navigating, so the shop screen can read it from preferences.
                        if (str2.equals("shopview")) {
                            try {
                                String str3 = jArrayMenu.getJSONObject(position).getString("menuVar1");
                                saveSubSHop(str3);
                            } catch (NumberFormatException e) {
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even if the JSON read failed; str2 then stays empty and goclass matches
                    // nothing.
                    goclass(str2, "");
                }
            }
        });

        // Coupon taps open a confirm dialog; only the positive button sends the request, for the
        // coupon object at the tapped position.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                if (json.length() > position) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(homeView.this);
                    builder1.setMessage(R.string.show_coupon_2)
                            .setPositiveButton(R.string.show_coupon_3, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        getThisCouponAction(json.getJSONObject(position));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.show_coupon_4, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).setTitle(R.string.show_coupon_1)
                            .create();
                    builder1.show();
                }
            }
        });

        // Pushes the menu off screen at once so the page opens with it hidden.
        menuHide(menuView);
    }

    /**
     * Requests the action for one coupon, identified by its cpID, and shows the server's answer in
     * a dialog. Nothing happens unless MainActivity.checklogIn returns true. The response must be
     * a JSON object whose result is "done" or "fail"; any other value, or unparsable text, shows
     * the generic failure dialog.
     */
    public void getThisCouponAction(JSONObject jj) {

        if (MainActivity.checklogIn(homeView.this)) {
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("Loading. Please wait...");
            dialog.setIndeterminate(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            SharedPreferences prefLogin = getSharedPreferences("Login", MODE_PRIVATE);
            String uNM = prefLogin.getString("Unm", "");
            String pW = prefLogin.getString("Psw", "");
            String languge = "stringChi";
            // Only a stored "zh" selects Chinese server strings; every other value, including no
            // value, selects English.
            if ((getSharedPreferences("Login", MODE_PRIVATE).getString("lang", "")).equals("zh")) {
                languge = "stringChi";
            } else {
                languge = "stringEng";
            }

            String url = null;
            try {
                url = String.format("%scouponGetAction.php?couponID=%s&memberName=%s&loginPW=%s&languge=%s", getSharedPreferences("Login", MODE_PRIVATE).getString("severLink", ""), Uri.encode(jj.getString("cpID")), Uri.encode(uNM), Uri.encode(pW), languge);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            AsyncHttpClient client = new AsyncHttpClient();
            client.setURLEncodingEnabled(false); // the values are encoded above; the client's own pass would decode them
            client.get(url, new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] response) {

                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    String jsonResponse = new String(response, StandardCharsets.UTF_8);

                    try {
                        JSONObject jArray = new JSONObject(jsonResponse);
                        String result = jArray.getString("result");

                        // On success the message is prefixed with the coupon's own cpTopic, for
                        // example "Free coffee: " followed by the server's msg.
                        if (Objects.equals(result, "done")) {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(homeView.this);
                            builder1.setMessage(jj.getString("cpTopic") + ": " + jArray.getString("msg"))
                                    .setPositiveButton(R.string.Close, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    }).setTitle(jArray.getString("topic"))
                                    .create();
                            builder1.show();
                        } else if (Objects.equals(result, "fail")) {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(homeView.this);
                            builder1.setMessage(jArray.getString("msg"))
                                    .setPositiveButton(R.string.Close, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    }).setTitle(jArray.getString("topic"))
                                    .create();
                            builder1.show();
                        } else {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(homeView.this);
                            builder1.setMessage(getResources().getString(R.string.fail_submit_order_unknown))
                                    .setPositiveButton(R.string.Close, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    }).setTitle(getResources().getString(R.string.fail_submit_order))
                                    .create();
                            builder1.show();
                        }
                    } catch (JSONException e) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(homeView.this);
                        builder1.setMessage(getResources().getString(R.string.fail_submit_order_unknown))
                                .setPositiveButton(R.string.Close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                }).setTitle(getResources().getString(R.string.fail_submit_order))
                                .create();
                        builder1.show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] errorResponse, Throwable e) {
                    // Transport failure shows the no-network dialog and clears the spinner; the
                    // user is not asked to retry.
                    nonetwork();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                // A retry also hides the spinner, so the user sees no progress while the client
                // retries.
                @Override
                public void onRetry(int retryNo) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Each coupon is passed to the adapter as its full JSON text in itemDetail1; the row layout
     * pulls its fields from that string.
     */
    private void makeCouponList() {
        newsListCoupon = new ArrayList<News>();
        for (int i = 0; i < json.length(); i++) {
            News pp = new News();
            try {
                pp.setItemDetail1(json.getJSONObject(i).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            newsListCoupon.add(pp);
        }
        homeCouponListAdapter adapter = new homeCouponListAdapter(
                getApplicationContext(), R.layout.row_couponlist_d, newsListCoupon);

        // updating listview
        listview.setAdapter(adapter);
    }

    /**
     * The list is only replaced when the server sent at least one entry; with an empty array the
     * loop does nothing and the adapter is built on the list kept from the previous load.
     */
    private void makeMenu() {
        if (jArrayMenu.length() > 0) {
            newsList = new ArrayList<News>();
        }
        for (int i = 0; i < jArrayMenu.length(); i++) {
            News pp = new News();
            try {
                pp.setItemDetail1(jArrayMenu.getJSONObject(i).getString("menuName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            newsList.add(pp);
        }
        menuAdapter adapter = new menuAdapter(
                getApplicationContext(), R.layout.row_homemenu, newsList);

        // updating listview
        list.setAdapter(adapter);
    }

    /**
     * An empty region gives a language-only locale such as "zh"; otherwise language and region are
     * combined, such as "zh" with "TW". The change applies to this activity's resources.
     */
    public void setLocale(String language, String def) {
        Locale locale = null;
        if (def.equals("")) {
            locale = new Locale(language);
        } else {
            locale = new Locale(language, def);
        }
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Schedules a reminder broadcast one hour before each future booking. Bookings is an object
     * keyed by date in yyyyMMdd form, each holding an array whose first entry is a start time
     * written without a colon.
     */
    private void loopToRegLocalNotic() throws JSONException {

        Intent intent = new Intent(this, AlarmReceiver.class);

        JSONObject bookings = jArray.getJSONObject(2);

        if (bookings.names().length() > 0) {
            for (int i = 0; i < bookings.names().length(); i++) {
                String dateLocalNotic = bookings.names().getString(i);
                String timeLocalNotic = bookings.getJSONArray(dateLocalNotic).getString(0);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd H:mm");
                SimpleDateFormat sdf1 = new SimpleDateFormat("Hmm");
                // The last two characters are minutes, so "930" becomes "9:30" and "1430" becomes
                // "14:30", which matches the H:mm pattern.
                String sec = timeLocalNotic.substring(timeLocalNotic.length() - 2);
                String checkDate = dateLocalNotic + " " + timeLocalNotic.substring(0, timeLocalNotic.length() - 2) + ":" + sec;
                Date convertedDate = null;
                try {
                    convertedDate = sdf.parse(checkDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(convertedDate);
                // The alarm fires 60 minutes before the booking start.
                cal.add(Calendar.MINUTE, -60);


                Calendar cals = Calendar.getInstance();
                // Bookings whose reminder time has already passed are skipped, so reloading never
                // fires alarms for the past.
                if (cal.getTimeInMillis() > cals.getTimeInMillis()) {
                    String msg = getString(R.string.Your_booking_will_be_started) + " 1 " + getString(R.string.hour_later_Look_forward_to_serving_you);
                    intent.putExtra("topic", getString(R.string.Reminder));
                    intent.putExtra("msg", msg);
                    intent.putExtra("id", Integer.toString(i));

                    // The loop index is the request code, so each booking gets its own pending
                    // intent; FLAG_UPDATE_CURRENT makes a reload overwrite the extras of the same
                    // index instead of creating a duplicate.
                    PendingIntent alarmIntent = PendingIntent.getBroadcast(this, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    AlarmManager mAlarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
                    mAlarmMgr.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmIntent);
                    mAlarmMgr.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmIntent);
                }
            }
        }
    }

    /**
     * Maps a menu type to a screen. str2 carries an optional target ID: for feeds, bookings and
     * coupons a non-empty ID opens that item directly with an extra, while an empty one opens the
     * general list. str2 is only read inside branches whose type matches, so null is accepted for
     * types that ignore it, as sendWhatapp does with "aboutusview".
     */
    private void goclass(String str1, String str2) {

        // "homeview" means this screen, so only the menu is slid away and no activity starts.
        if (Objects.equals(str1, "homeview")) {
            menuBack(menuView, 500);
        }
        Class cls = null;
        if (Objects.equals(str1, "newfeedview")) {
            if (str2.length() <= 0) {
                cls = feedsList.class;
            } else {
                Intent i = new Intent(this, feedsList.class);
                i.putExtra("comeInBlogID", str2);
                startActivity(i);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        }

        if (Objects.equals(str1, "shopview")) {
            cls = marketList.class;
        }
        if (Objects.equals(str1, "bookingview")) {
            if (str2.length() > 0) {
                Intent i = new Intent(this, scheduleList.class);
                i.putExtra("selectedIndex2ID", str2);
                startActivity(i);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            } else {
                cls = staffList.class;
            }
        }

        if (Objects.equals(str1, "showqrview")) {
            cls = qr_code_gen.class;
        }

        if (Objects.equals(str1, "scanqrview")) {
            cls = qr_code_scan.class;
        }

        if (Objects.equals(str1, "profileview")) {
            cls = profile_setting.class;
        }
        if (Objects.equals(str1, "aboutusview")) {
            cls = about_us.class;
        }
        if (Objects.equals(str1, "aboutusview")) {
            cls = about_us.class;
        }

        if (Objects.equals(str1, "depositview")) {
            cls = marketPayment_customAmount.class;
        }
        if (Objects.equals(str1, "paymentsub")) {
            cls = marketPayment_subList.class;
        }
        if (Objects.equals(str1, "shoprecordview")) {
            cls = marketRecordList.class;
        }
        // A product entry without an ID opens nothing.
        if (Objects.equals(str1, "shopproductview")) {
            if (str2.length() > 0) {
                Intent i = new Intent(this, marketItemDetail.class);
                i.putExtra("name1", str2);
                startActivity(i);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        }
        if (Objects.equals(str1, "mcquestionview")) {
            cls = mcQuestionList.class;
        }
        if (Objects.equals(str1, "couponview")) {
            if (str2.length() > 0) {
                Intent i = new Intent(this, couponList.class);
                i.putExtra("comeInCouponID", str2);
                startActivity(i);
            } else {
                cls = couponList.class;
            }
        }
        if (Objects.equals(str1, "couponview2add")) {
            cls = couponList_Add.class;
        }
        if (Objects.equals(str1, "home2view")) {
            cls = homeView2.class;
        }
        if (Objects.equals(str1, "restart")) {
            cls = member_Join.class;
        }

        // A shared launch for every type that set cls; unknown types leave it null and do nothing.
        if (cls != null) {
            Intent myIntent = new Intent(this, cls);
            startActivity(myIntent);
            overridePendingTransition(R.anim.enter, R.anim.exit);
        }
    }

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (view == wingIcon) {
                    wingIcon.setImageDrawable(getResources().getDrawable(R.drawable.app_icon_5));
                }
                Animation rotateRow1 = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.rotate2);
                Animation rotateRow2 = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.rotate);
                backRow1.startAnimation(rotateRow1);
                backRow2.startAnimation(rotateRow2);
                openWhatsapp = true;
                ConstraintLayout.LayoutParams _lParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                _xDelta = X - _lParams.leftMargin;
                // Stores X plus the current right margin; in ACTION_MOVE the margin becomes this
                // value minus the new X, so the icon follows the finger leftwards. Example: press
                // at X 800 with margin 0 stores 800; moving to X 390 sets margin 410.
                _yDelta = X + _lParams.rightMargin;
                _xOrg = X;
                _yOrg = Y;
                break;
            case MotionEvent.ACTION_UP:
                // The rotations keep going for one second after release before being cleared.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backRow1.clearAnimation();
                        backRow2.clearAnimation();
                    }
                }, 1000);


                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                if (view == wingIcon) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view
                            .getLayoutParams();
                    if (openWhatsapp == true) {


                        // The check uses the margin set by the previous move, so the trigger
                        // happens on the first move after the icon passes 400; in the example
                        // above that is the move after margin 410.
                        if (layoutParams.rightMargin > 400) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                v.vibrate(VibrationEffect.createOneShot(150, 10));
                            } else {
                                //deprecated in API 26
                                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                v.vibrate(150);
                            }

                            openWhatsapp = false;
                            sendWhatapp();
                            // The icon snaps back to its starting margin after the chat is
                            // launched.
                            layoutParams.rightMargin = 0;
                            view.setLayoutParams(layoutParams);
                        } else {
                            layoutParams.rightMargin = -X + _yDelta;
                            view.setLayoutParams(layoutParams);
                        }
                    }
                }

                break;
        }
        return true;
    }

    private void sendWhatapp() {
        boolean isWhatsappInstalled = whatsappInstalledOrNot("com.whatsapp");

        if (isWhatsappInstalled) {
            String whatsappNumber = "";
            try {
                whatsappNumber = jArray.getJSONObject(1).getString("whatsappNumber");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent sendIntent = new Intent("android.intent.action.MAIN");
            sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(whatsappNumber) + "@s.whatsapp.net");
            startActivity(sendIntent);
            overridePendingTransition(R.anim.enter, R.anim.exit);
        } else {
            goclass("aboutusview", null);
        }
    }

    /**
     * Looks the package up by name; NameNotFoundException is the only sign used for "not
     * installed".
     */
    private boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // The hardware menu key opens the side menu the same way as the menu button.
            case KeyEvent.KEYCODE_MENU: {

                menuShow(menuView, 500);

                return true;
            }


            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Hides the menu instantly: a zero-length translate to minus width with fill-after keeps it
     * drawn off screen, then padding shifts its content by the same width. A hardware layer is
     * used only while the animation runs.
     */
    private void menuHide(final ConstraintLayout view) {
        Animation slide = new TranslateAnimation(-width, -width, 0, 0);
        slide.setDuration(0);
        slide.setFillAfter(true);
        slide.setAnimationListener(new Animation.AnimationListener() {


            public void onAnimationEnd(Animation animation) {

                view.setLayerType(View.LAYER_TYPE_NONE, null);
                view.setPadding(Math.round(width), 0, Math.round(-width), 0);
            }


            public void onAnimationRepeat(Animation animation) {

            }


            public void onAnimationStart(Animation animation) {
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            }

        });


        view.startAnimation(slide);
    }

    /**
     * Click handler for the menu button; also gives haptic feedback.
     */
    public void showmenubutton(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        menuShow(menuView, 500);
    }

    /**
     * Slides the menu in from minus width to its laid-out place over timeT milliseconds. The value
     * animator resets all padding to zero on its updates, undoing the shift left by menuHide or
     * menuBack. Starting this animation replaces the fill-after animation from menuHide, and
     * without fill-after the menu stays at its real position when it ends.
     */
    private void menuShow(final ConstraintLayout view, int timeT) {
        final ValueAnimator mNavigationBarAnimator = ValueAnimator.ofInt(view.getPaddingRight(), 0);
        mNavigationBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setPadding(0, 0, 0, 0);
            }
        });
        mNavigationBarAnimator.setDuration(timeT);
        mNavigationBarAnimator.start();

        Animation slide = new TranslateAnimation(-width, 0, 0, 0);
        slide.setDuration(timeT);
        slide.setAnimationListener(new Animation.AnimationListener() {


            public void onAnimationEnd(Animation animation) {

                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }


            public void onAnimationRepeat(Animation animation) {

            }


            public void onAnimationStart(Animation animation) {
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            }

        });


        view.startAnimation(slide);
    }

    /**
     * Slides the menu out to minus width, then moves its content off screen with padding, since
     * the animation has no fill-after and would otherwise snap back. Used by the back key and by
     * the "homeview" menu entry.
     */
    private void menuBack(final ConstraintLayout view, int timeT) {
        Animation slide = new TranslateAnimation(0, -width, 0, 0);
        slide.setDuration(timeT);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setPadding((int) -width, 0, (int) width, 0);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(slide);
    }


    /**
     * Moves goButton half a screen to the right at once and keeps it there with fill-after;
     * buttomUpAndDown slides it back from the same offset.
     */
    private void Hidebuttom() {

        TranslateAnimation slide = new TranslateAnimation(width / 2, width / 2, 0, 0);
        slide.setDuration(0);
        slide.setFillAfter(true);
        slide.setAnimationListener(new Animation.AnimationListener() {


            public void onAnimationEnd(Animation animation) {

            }


            public void onAnimationRepeat(Animation animation) {

            }


            public void onAnimationStart(Animation animation) {

            }

        });


        goButton.startAnimation(slide);


    }

    /**
     * Slides goButton from half a screen right back to its place over 500 milliseconds.
     */
    private void buttomUpAndDown() {
        Animation slide2 = new TranslateAnimation(width / 2, 0, 0, 0);
        slide2.setDuration(500);
        slide2.setFillAfter(true);
        slide2.setAnimationListener(new Animation.AnimationListener() {


            public void onAnimationEnd(Animation animation) {

            }


            public void onAnimationRepeat(Animation animation) {

            }


            public void onAnimationStart(Animation animation) {


            }

        });
        goButton.startAnimation(slide2);

    }

    @Override
    public void onButtonClickListner(int position, String value, String value2, View view) {
        Toast.makeText(this, "Button click " + value, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the cart badge at zero and otherwise shows the count, capped so 150 items display as
     * 99.
     */
    private void setupBadge() {

        if (textCartItemCount != null) {
            if (mCartItemCount == 0) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                textCartItemCount.setText(String.valueOf(Math.min(mCartItemCount, 99)));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so later getIntent calls see it, not the one that created the
        // activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
        }
    }

    /**
     * Local broadcasts with action "myFunction" show their value1 text as a dialog title. It is
     * registered in onResume and removed in onPause, so only messages sent while this screen is in
     * front are shown.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("value1");

            AlertDialog.Builder builder1 = new AlertDialog.Builder(homeView.this);
            builder1.setPositiveButton(R.string.Close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            }).setTitle(message)
                    .create();
            builder1.show();
        }
    };

    /**
     * Loads the home data using the picker filters and the stored credentials, then fills coupons,
     * pickers, menu, member header and reminders in that order. The response must be a JSON array
     * with at least seven entries; a missing or wrong-type entry throws, and every step after it
     * is skipped for that load.
     */
    public void getSchedule(String msg) {
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading. Please wait...");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        SharedPreferences prefLogin = getSharedPreferences("Login", MODE_PRIVATE);
        String uNM = prefLogin.getString("Unm", "");
        String pW = prefLogin.getString("Psw", "");
        String languge = "stringChi";
        if ((prefLogin.getString("lang", "")).equals("zh")) {
            languge = "stringChi";
        } else {
            languge = "stringEng";
        }
        String url = String.format("%scouponList2.php?searchWord=&searchWord2=%s&searchWord3=%s&languge=%s&memberName=%s&loginPW=%s", getSharedPreferences("Login", MODE_PRIVATE).getString("severLink", ""), Uri.encode(pickertemp1), Uri.encode(pickertemp2), languge, Uri.encode(uNM), Uri.encode(pW));

        AsyncHttpClient client = new AsyncHttpClient();
        client.setURLEncodingEnabled(false); // the values are encoded above; the client's own pass would decode them
        client.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                String jsonResponse = new String(response, StandardCharsets.UTF_8);
                try {
                    jArray = new JSONArray(jsonResponse);
                    json = jArray.getJSONArray(0);
                    makeCouponList();
                    typeArray = jArray.getJSONArray(3);
                    makePicker1();
                    locationArray = jArray.getJSONArray(4);
                    makePicker2();

                    // Replaced wholesale on each load, so the menu click handler always indexes
                    // the latest entries.
                    jArrayMenu = new JSONArray();
                    jArrayMenu = jArray.getJSONArray(6);
                    makeMenu();

                    jArrayMemberInfo = jArray.getJSONObject(5);
                    // The avatar file name is built from the app ID and the memberId in the member
                    // info.
                    String urlImage = String.format(getSharedPreferences("Login", MODE_PRIVATE).getString("severLink", "") + "image/" + getString(R.string.appID) + "_memicon_" + jArrayMemberInfo.getString("memberId") + ".png");
                    new LoadPhoto(menuheadIcon).execute(urlImage);

                    // An empty nickname shows the login prompt text instead.
                    String memberNickName = jArrayMemberInfo.getString("memberNickName");
                    if (memberNickName.length() > 0) {
                        menuheadText1.setText(memberNickName);
                    } else {
                        menuheadText1.setText(getString(R.string.profile_login));
                    }

                    // Points that are not an integer count as 0 and show the no-points text; "120"
                    // shows as "(120" plus the unit string plus ")".
                    int allPoint = 0;
                    String memRemPointString = jArrayMemberInfo.getString("memRemPoint");
                    try {
                        allPoint = Integer.parseInt(memRemPointString);
                    } catch (NumberFormatException e) {
                    }
                    if (allPoint <= 0) {
                        menuheadText2.setText(getString(R.string.profile_no_point));
                    } else {
                        menuheadText2.setText("(" + memRemPointString + getString(R.string.profile_mem_point_unit) + ")");
                    }

                    jArrayPhoto = jArray.getJSONArray(0);
                    photoIndex = 0;
                    // Runs last, so a failure here still leaves the visible parts filled in.
                    loopToRegLocalNotic();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
                nonetwork();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onRetry(int retryNo) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        menuBack(menuView, 500);
    }

    /**
     * Shared network-error dialog used by both loaders.
     */
    public void nonetwork() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(R.string.nonetwork_word)
                .setPositiveButton(R.string.Close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).setTitle(R.string.nonetwork_title)
                .create();
        builder1.show();
    }


    /**
     * Without a stored user name or password this opens the member join screen in login mode;
     * otherwise it opens the profile screen.
     */
    public void goProfile(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        SharedPreferences prefLogin = getSharedPreferences("Login", MODE_PRIVATE);
        String userName = prefLogin.getString("Unm", "");
        String userPass = prefLogin.getString("Psw", "");
        if (userName.length() == 0 || userPass.length() == 0) {

            Intent mainIntent = new Intent(homeView.this, member_Join.class);
            mainIntent.putExtra("loginOrOpen", "login");
            startActivity(mainIntent);
            overridePendingTransition(R.anim.enter, R.anim.exit);
        } else {
            goclass("profileview", "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("myFunction"));
    }

    // Unregister the listener when the activity is paused
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Stores a menu's sub-shop number under "shopSubType" in the login preferences. For app ID
     * "018" nothing is stored. A value that is not a number counts as 0 and clears the setting to
     * an empty string; a negative number leaves it unchanged.
     */
    public void saveSubSHop(String subshopNum) {
        int subshopNumInt = 0;
        try {
            subshopNumInt = Integer.parseInt(subshopNum);
        } catch (NumberFormatException e) {
        }
        if (getString(R.string.appID).equals("018")) {
        } else {
            if (subshopNumInt == 0) {
                SharedPreferences prefLogin = getSharedPreferences("Login", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefLogin.edit();
                editor.putString("shopSubType", "");
                editor.commit();
            } else if (subshopNumInt > 0) {
                SharedPreferences prefLogin = getSharedPreferences("Login", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefLogin.edit();
                editor.putString("shopSubType", subshopNum);
                editor.commit();
            }
        }
    }

    /**
     * Opens the filter picker panel; closePicker hides it without reloading.
     */
    public void couponAction(View view) {
        pickerParent.setVisibility(View.VISIBLE);
    }

    public void closePicker(View view) {
        pickerParent.setVisibility(View.GONE);
    }

    /**
     * Confirming the pickers reloads the page with the chosen filters before hiding the panel.
     */
    public void pickerDoneBtnAction(View view) {
        getSchedule(null);
        pickerParent.setVisibility(View.GONE);
    }

    /**
     * Fills the type picker from response index 3; tapping a row only records its text in
     * pickertemp1, and nothing reloads until the Done button.
     */
    private void makePicker1() {
        ArrayList<News> newsLists = new ArrayList<News>();
        for (int i = 0; i < typeArray.length(); i++) {
            News pp = new News();
            try {
                pp.setItemDetail1(typeArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            newsLists.add(pp);
        }
        picker_Adapter adapter = new picker_Adapter(
                getApplicationContext(), R.layout.row_picker_white, newsLists);

        // updating listview
        pickerlistView1.setAdapter(adapter);

        pickerlistView1.setClickable(true);
        pickerlistView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    pickertemp1 = typeArray.getString(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the location picker from response index 4 the same way, recording the tapped text in
     * pickertemp2.
     */
    private void makePicker2() {
        ArrayList<News> newsLists = new ArrayList<News>();
        for (int i = 0; i < locationArray.length(); i++) {
            News pp = new News();
            try {
                pp.setItemDetail1(locationArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            newsLists.add(pp);
        }
        picker_Adapter adapter = new picker_Adapter(
                getApplicationContext(), R.layout.row_picker_white, newsLists);

        // updating listview
        pickerlistView2.setAdapter(adapter);

        pickerlistView2.setClickable(true);
        pickerlistView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    pickertemp2 = locationArray.getString(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns true with no items added, so no options menu is built and the hardware menu key is
     * handled by onKeyDown instead.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
