/*
 * Shows today's prayer times for a saved or detected position, highlights the current prayer, and
 * lets the user choose a per-prayer alarm value, mute all alarms, shift the time zone by one hour,
 * change the location and share a screenshot. onCreate only binds views and listeners; onResume
 * calls startUp, which reads coordinates from AppSettings, falls back to the location providers
 * while they are both zero, computes the times with PrayerInfo, stores them for the widgets and
 * colours the current row. Provider fixes arrive in onLocationChanged, which saves them and runs
 * startUp again. Alarm choices live in AppSettings under keys "<prayer>_alarm_u" and are read back
 * by reloadIcons, which also reschedules every alarm.
 */
package com.obmevio.voiceofquran;

import static android.graphics.Typeface.BOLD;
import static android.graphics.Typeface.NORMAL;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import com.obmevio.prayertimes.AlarmManagerClass;
import com.obmevio.prayertimes.AlarmReceiver;
import com.belbebex.libprayertime.PrayerInfo;
import com.belbebex.libprayertime.PrayerInfoStruct;
import com.belbebex.libprayertime.PrayerTimeStruct;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements LocationListener so that getLocation can register the activity itself with the
 * providers. The registration is removed in onLocationChanged after the first fix, and in onPause
 * and onDestroy.
 */
public class SalahTimesActivity extends AppCompatActivity implements LocationListener {


    /**
     * Both this field and mContext hold this activity. This one is used to build dialogs, start
     * activities and check isFinishing before a dialog is shown.
     */
    Activity mActivity;
    /**
     * The overlay shown while a share screenshot is being captured. It is hidden again at the end
     * of the delayed share task.
     */
    RelativeLayout LoadingView;

    /**
     * Key tables for the calculation options. startUp passes only entry 0 of each ("auto", "auto",
     * "Auto") to setCalcMehods, together with the reverse-geocoded country code.
     */
    public static String[] g_fiMethodKeys = {"auto", "pt", "karachi", "makkah", "isna", "mwl", "custom"};
    public static String[] g_highLatitudeKeys = {"auto", "none", "half", "one7", "angle"};
    public static String[] g_asrMethodKeys = {"Auto", "Shafi", "Hanafi"};

    /**
     * Public and static. startUp replaces it with a new instance on every run, and the location is
     * set on that instance before any times are requested.
     */
    public static PrayerInfo prayerInfo;

    /**
     * Assigned in onCreate before setTransparentStatusbar runs, because that method reads night
     * mode through AppSettings.getInstance(mContext).
     */
    private Context mContext;
    Typeface mainTypeface;
    private SensorManager mSensorManager;
    Sensor mAccelerometer, mMagnetometer;
    private float currentDegree = 0f;
    private float currentDegreeMain = 0f;
    Toolbar mToolbar;


    double qiblaAngle;
    float rotationOffset;

    private float[] mLastAccelerometer = new float[3];
    private float[] mLastMagnetometer = new float[3];
    private boolean mLastAccelerometerSet = false;
    private boolean mLastMagnetometerSet = false;
    private float[] mR = new float[9];

    private float[] mOrientation = new float[3];
    float ALPHA = 0.05f;

    TextView tvHeading, txt_title_fajr, txt_title_sunrise, txt_title_zohr, txt_title_asr, txt_title_maghrib, txt_title_isha;
    TextView txt_time_fajr, txt_time_sunrise, txt_time_zohr, txt_time_asr, txt_time_maghrib, txt_time_isha;
    ImageView img_bell_fajr, img_bell_sunrise, img_bell_zohr, img_bell_asr, img_bell_maghrib, img_bell_isha;
    ImageView img_fajr_arrow, img_sunrise_arrow, img_zohr_arrow, img_asr_arrow, img_maghrib_arrow, img_isha_arrow;
    LinearLayout fajr_row, sunrise_row, zohr_row, asr_row, maghrib_row, isha_row;
    ImageView btnTimezoneAdjust;
    /**
     * Holds only the location dialog and the time zone dialog. showAlarmDialog keeps its dialog in
     * a local variable, so the dismiss in onResume never reaches the alarm dialog.
     */
    Dialog dialog;

    /**
     * Passed to requestLocationUpdates as the minimum distance in metres and, below, the minimum
     * time in milliseconds. With values of 1 the provider reports as often as it can, and
     * onLocationChanged unregisters after the first fix.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 1;
    private static final long MIN_TIME_BW_UPDATES = 1;
    // Declaring a Location Manager
    protected LocationManager locationManager;

    /**
     * Refreshed by every getLocation call. canGetLocation becomes true once either provider is
     * enabled and is never set back to false in this class.
     */
    public boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;
    /**
     * The last-known fix read in getLocation. It is cleared before each provider is queried, so it
     * ends up holding the last provider's result or null.
     */
    Location location; // location


    /**
     * The pair 0,0 means no position yet. startUp then calls getLocation and skips the prayer
     * calculation while both values are still zero.
     */
    double latitude = 0;
    double longitude = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salah_times);

        mContext = this;
        mActivity = this;

        // Must come after mContext is assigned, because it reads night mode through AppSettings.
        setTransparentStatusbar();

        mainTypeface = AppSettings.getInstance(mContext).getMainTypeFace();

        TextView mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setTypeface(mainTypeface, BOLD);

        // In night mode the top icon is tinted with the accent colour. In day mode it keeps the
        // drawable's own colours.
        if (AppSettings.getInstance(SalahTimesActivity.this).isNightMode()) {
            ImageView prayerTopIcon = findViewById(R.id.prayerTopIcon);
            prayerTopIcon.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.colorAccent));
        }

        // Read now but used only at the end of onCreate, where the "shareprayertimes" extra
        // triggers an automatic share.
        Bundle extras = getIntent().getExtras();

        txt_title_fajr = findViewById(R.id.txt_title_fajr);
        txt_title_fajr.setTypeface(mainTypeface, NORMAL);
        txt_title_sunrise = findViewById(R.id.txt_title_sunrise);
        txt_title_sunrise.setTypeface(mainTypeface, NORMAL);
        txt_title_zohr = findViewById(R.id.txt_title_zohr);
        txt_title_zohr.setTypeface(mainTypeface, NORMAL);
        txt_title_asr = findViewById(R.id.txt_title_asr);
        txt_title_asr.setTypeface(mainTypeface, NORMAL);
        txt_title_maghrib = findViewById(R.id.txt_title_maghrib);
        txt_title_maghrib.setTypeface(mainTypeface, NORMAL);
        txt_title_isha = findViewById(R.id.txt_title_isha);
        txt_title_isha.setTypeface(mainTypeface, NORMAL);


        ImageView calendarButton = findViewById(R.id.btnCalendar);
        calendarButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // Opens the monthly calendar screen. This activity stays on the back stack behind
                // it.
                Intent i = new Intent(mContext, MonthlyCalendarActivity.class);
                mActivity.startActivity(i);
            }
        });


        //Img alarm

        img_bell_fajr = findViewById(R.id.img_bell_fajr);
        img_bell_sunrise = findViewById(R.id.img_bell_sunrise);
        img_bell_zohr = findViewById(R.id.img_bell_zohr);
        img_bell_asr = findViewById(R.id.img_bell_asr);
        img_bell_maghrib = findViewById(R.id.img_bell_maghrib);
        img_bell_isha = findViewById(R.id.img_bell_isha);

        //arrow
        img_fajr_arrow = findViewById(R.id.img_fajr_arrow);
        img_sunrise_arrow = findViewById(R.id.img_sunrise_arrow);
        img_zohr_arrow = findViewById(R.id.img_zohr_arrow);
        img_asr_arrow = findViewById(R.id.img_asr_arrow);
        img_maghrib_arrow = findViewById(R.id.img_maghrib_arrow);
        img_isha_arrow = findViewById(R.id.img_isha_arrow);

        //Timezone Adjust
        btnTimezoneAdjust = findViewById(R.id.btnTimezoneAdjust);

        //Layout

        fajr_row = findViewById(R.id.fajr_row);
        sunrise_row = findViewById(R.id.sunrise_row);
        zohr_row = findViewById(R.id.zohr_row);
        asr_row = findViewById(R.id.asr_row);
        maghrib_row = findViewById(R.id.maghrib_row);
        isha_row = findViewById(R.id.isha_row);

        //Time hours
        txt_time_fajr = findViewById(R.id.txt_time_fajr);
        txt_time_sunrise = findViewById(R.id.txt_time_sunrise);
        txt_time_zohr = findViewById(R.id.txt_time_zohr);
        txt_time_asr = findViewById(R.id.txt_time_asr);
        txt_time_maghrib = findViewById(R.id.txt_time_maghrib);
        txt_time_isha = findViewById(R.id.txt_time_isha);


        //On click

        fajr_row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlarmDialog("fajr_alarm", "Fajr");
            }
        });
        img_bell_fajr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlarmDialog("fajr_alarm", "Fajr");
            }
        });


        img_bell_sunrise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlarmDialog("sunrise_alarm", "Sunrise");
            }
        });
        sunrise_row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlarmDialog("sunrise_alarm", "Sunrise");
            }
        });


        img_bell_zohr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlarmDialog("zohr_alarm", "Zohr");
            }
        });
        zohr_row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlarmDialog("zohr_alarm", "Zohr");
            }
        });


        img_bell_asr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlarmDialog("asr_alarm", "Asr");
            }
        });
        asr_row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlarmDialog("asr_alarm", "Asr");
            }
        });


        img_bell_maghrib.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlarmDialog("maghrib_alarm", "Maghrib");
            }
        });
        maghrib_row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlarmDialog("maghrib_alarm", "Maghrib");
            }
        });


        img_bell_isha.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlarmDialog("isha_alarm", "Isha");
            }
        });
        isha_row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlarmDialog("isha_alarm", "Isha");
            }
        });


        // Opens the dialog that stores a time zone adjustment of -1, 0 or +1 and then ends the
        // process.
        btnTimezoneAdjust.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdjustTimezoneDialog();
            }
        });


        // Runs once here so the bell and mute icons match the stored values before the first draw.
        // Because reloadIcons also calls setAllAlarms, alarms are rescheduled every time the
        // activity is created.
        reloadIcons();

        LinearLayout btnPrayerSettings = findViewById(R.id.btnPrayerSettings);
        // Opens the location dialog, which offers detection through the providers or a choice from
        // the stored country list.
        btnPrayerSettings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateLocationDialog();
            }
        });
        LoadingView = findViewById(R.id.loadingView);
        ImageView btnShare = findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hides the share button and shows the share-only view and the loading overlay
                // before the capture, so that the screenshot shows the extra view and not the
                // button. The 500 ms delay below gives the layout time to draw them.
                final RelativeLayout duaView = findViewById(R.id.DuaShareView);
                final ImageView shareButtonView = findViewById(R.id.btnShare);
                shareButtonView.setVisibility(View.GONE);
                duaView.setVisibility(View.VISIBLE);
                LoadingView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String imageName = "";
                        LinearLayout duaViewLayout = findViewById(R.id.prayerViewMain);
                        duaViewLayout.getRootView();
                        File imageDirectory = null;

                        // Capture and sharing happen only when external storage is mounted.
                        // Otherwise the task skips straight to restoring the views.
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            // The folder sits under the app's external cache directory. mkdir
                            // creates a single level, which is enough because that cache directory
                            // already exists whenever it is returned.
                            imageDirectory = new File(mActivity.getExternalCacheDir() + "/" + "VoiceOfQuranImages");
                            if (!imageDirectory.exists()) {
                                imageDirectory.mkdir();
                            }

                            // The drawing cache renders prayerViewMain into a bitmap. The bitmap
                            // is copied with createBitmap before destroyDrawingCache below frees
                            // the cached one.
                            duaViewLayout.setDrawingCacheEnabled(true);

                            duaViewLayout.buildDrawingCache(true);
                            Bitmap bitmap = duaViewLayout.getDrawingCache();

                            File file;
                            FileOutputStream outStream;

                            // Save the screenshot to the file system
                            String cachePath = imageDirectory.toString();
                            // The name is built from the current time in milliseconds, so every
                            // share writes a new file instead of overwriting the last one.
                            imageName = "VoQ-Dua-" + String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".jpg";
                            file = new File(cachePath + "/" + imageName);
                            try {
                                file.createNewFile();

                                outStream = new FileOutputStream(file);
                                Bitmap screenshot = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                                // A failed compress shows a toast, but the share intent is still
                                // built for the file.
                                boolean compressed = screenshot.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                                if (!compressed) {
                                    Toast.makeText(getApplicationContext(), "Sharing Error", Toast.LENGTH_SHORT).show();
                                }
                                outStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            duaViewLayout.destroyDrawingCache();

                            try {
                                // The authority is read from a string resource and has to match a
                                // FileProvider declared for the app. Otherwise getUriForFile
                                // throws, and the catch below reports the error and shows a toast.
                                String AUTHORITIES = mActivity.getString(R.string.provider2);

                                Uri uri = FileProvider.getUriForFile(
                                        mActivity,
                                        AUTHORITIES,
                                        file);


                                // An ACTION_SEND chooser that carries the image as EXTRA_STREAM
                                // and a text message. FLAG_GRANT_READ_URI_PERMISSION lets the
                                // receiving app open the content URI, and the MIME type comes from
                                // the content resolver for that URI.
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                String strShareDetails = mActivity.getResources().getString(R.string.share_details);
                                strShareDetails+=" https://play.google.com/store/apps/details?id=com.obmevio.voiceofquran";
                                shareIntent.putExtra(Intent.EXTRA_TEXT, strShareDetails);
                                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Voice of Quran");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                String type = mActivity.getContentResolver().getType(uri);
                                shareIntent.setType(type);
                                startActivity(Intent.createChooser(shareIntent, "Share VoQ"));
                            } catch (Exception ex) {
                                // Sharing failures are recorded in Crashlytics with a log line,
                                // and the user sees a toast.
                                FirebaseCrashlytics.getInstance().recordException(ex);
                                FirebaseCrashlytics.getInstance().log("dua crash..");
                                Toast.makeText(SalahTimesActivity.this, getResources().getString(R.string.dua_unable_to_share), Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Runs whether or not storage was mounted and whether or not sharing
                        // failed, so the button comes back and the overlay always goes away.
                        RelativeLayout duaView = findViewById(R.id.DuaShareView);
                        ImageView shareButtonView = findViewById(R.id.btnShare);
                        shareButtonView.setVisibility(View.VISIBLE);
                        duaView.setVisibility(View.GONE);
                        LoadingView.setVisibility(View.GONE);

                    }
                }, 500);


            }
        });


        ImageView btnSettings = findViewById(R.id.btnSettings);
        // This listener is empty, so tapping the settings button does nothing.
        btnSettings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        ImageView imgMute = findViewById(R.id.btnMute);
        imgMute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts as a toggle. If every prayer is already at 0, all are set back to 3;
                // otherwise all six are set to 0.
                boolean status = checkMuteStatus();
                if (status) {
                    MuteUnMuteIcons(false);
                } else {
                    MuteUnMuteIcons(true);
                }
            }
        });


        // Refreshes the widget from the stored times before startUp has computed today's values.
        // startUp refreshes it again after saving them.
        AlarmReceiver.updateWidget(SalahTimesActivity.this);


        // When launched with the "shareprayertimes" extra, the share button is clicked
        // automatically after 1000 ms. By then onResume has run startUp, and callOnClick runs the
        // same listener as a real tap.
        if (extras != null && extras.getString("shareprayertimes") != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageView shareButtonView = findViewById(R.id.btnShare);
                    shareButtonView.callOnClick();
                }
            }, 1000);
        }


    }

    // Shows a prompt to disable battery optimisation while notifications are delayed
    public void fixNotificationDelay() {

        // Both views belong to the battery prompt. The button's listener is attached only when the
        // prompt is shown.
        final LinearLayout fixLayout = findViewById(R.id.allowNotifications);
        final TextView fix_delay_btn = findViewById(R.id.fix_delay_btn);

        // Called before the flag is read so that is_notification_delayed reflects the stored
        // preferences.
        AppSettings.getInstance(this).loadCustomMessageDataToPref();

        boolean is_notifiction_delayed = AppSettings.getInstance(this).is_notification_delayed;

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        final String packageName = getPackageName();

        // Starts as true so that below API 23, where the exemption query does not exist, the
        // prompt can never appear.
        boolean isIgnoringBatteryOptimization = true;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 23) {
            isIgnoringBatteryOptimization = pm.isIgnoringBatteryOptimizations(packageName);
        }

        if (Build.VERSION.SDK_INT >= 23) {
            // The prompt appears only when the stored flag reports delayed notifications and the
            // app is not yet exempt. In every other case the layout is hidden.
            if (is_notifiction_delayed && !isIgnoringBatteryOptimization) {

                fixLayout.setVisibility(View.VISIBLE);
                fix_delay_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A confirmation explains the request first. Pressing OK dismisses it and
                        // opens the system request screen, addressed with a "package:" URI for
                        // this app.
                        new AlertDialog.Builder(mActivity)
                                .setTitle(getString(R.string.disable_battery_optimisation))
                                .setMessage(getString(R.string.disable_battery_optimisation_description))
                                .setCancelable(true)
                                .setPositiveButton(getResources().getString(R.string.ok_btn), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        arg0.dismiss();
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                                        intent.setData(Uri.parse("package:" + packageName));
                                        startActivity(intent);
                                    }
                                })
                                .show();
                    }
                });
            } else {
                fixLayout.setVisibility(View.GONE);
            }
        } else {
            fixLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Returns true only when all six stored alarm values are exactly 0. Missing keys default to 3,
     * so a fresh install reads as not muted.
     */
    public boolean checkMuteStatus() {

        int fajr_alarm_u = AppSettings.getInstance(mContext).getIntDirect("fajr_alarm_u", 3);
        int sunrise_alarm_u = AppSettings.getInstance(mContext).getIntDirect("sunrise_alarm_u", 3);
        int zohr_alarm_u = AppSettings.getInstance(mContext).getIntDirect("zohr_alarm_u", 3);
        int asr_alarm_u = AppSettings.getInstance(mContext).getIntDirect("asr_alarm_u", 3);
        int maghrib_alarm_u = AppSettings.getInstance(mContext).getIntDirect("maghrib_alarm_u", 3);
        int isha_alarm_u = AppSettings.getInstance(mContext).getIntDirect("isha_alarm_u", 3);

        boolean status = false;
        // Any single value other than 0 makes the result false. For example, Fajr at 0 and the
        // other five at 3 gives false.
        if (fajr_alarm_u == 0 && sunrise_alarm_u == 0 && zohr_alarm_u == 0 && asr_alarm_u == 0 && maghrib_alarm_u == 0 && isha_alarm_u == 0) {
            status = true;
        } else {
            status = false;
        }
        return status;
    }

    /**
     * Resets all titles, times, bells, arrows and row backgrounds, then colours the row whose name matches
     * exactly and case-sensitively. The argument must not be null.
     */
    public void setHighlightColors(String currentPrayer) {

        txt_title_fajr.setTextColor(getResources().getColor(R.color.txt_grey));
        txt_title_sunrise.setTextColor(getResources().getColor(R.color.txt_grey));
        txt_title_zohr.setTextColor(getResources().getColor(R.color.txt_grey));
        txt_title_asr.setTextColor(getResources().getColor(R.color.txt_grey));
        txt_title_maghrib.setTextColor(getResources().getColor(R.color.txt_grey));
        txt_title_isha.setTextColor(getResources().getColor(R.color.txt_grey));
        txt_time_fajr.setTextColor(getResources().getColor(R.color.txt_grey));
        txt_time_sunrise.setTextColor(getResources().getColor(R.color.txt_grey));
        txt_time_zohr.setTextColor(getResources().getColor(R.color.txt_grey));
        txt_time_asr.setTextColor(getResources().getColor(R.color.txt_grey));
        txt_time_maghrib.setTextColor(getResources().getColor(R.color.txt_grey));
        txt_time_isha.setTextColor(getResources().getColor(R.color.txt_grey));

        img_bell_fajr.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.txt_grey));
        img_bell_sunrise.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.txt_grey));
        img_bell_zohr.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.txt_grey));
        img_bell_asr.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.txt_grey));
        img_bell_maghrib.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.txt_grey));
        img_bell_isha.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.txt_grey));

        img_fajr_arrow.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.txt_grey));
        img_sunrise_arrow.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.txt_grey));
        img_zohr_arrow.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.txt_grey));
        img_asr_arrow.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.txt_grey));
        img_maghrib_arrow.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.txt_grey));
        img_isha_arrow.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.txt_grey));
        // The same loop clears the highlight of whichever row was coloured on the previous call.
        for (View row : new View[]{fajr_row, sunrise_row, zohr_row, asr_row, maghrib_row, isha_row})
            row.setBackgroundColor(getResources().getColor(R.color.fui_transparent));

        // The name comes from startUp as the library's current or next prayer name. A value that
        // matches none of the six branches leaves every row in the reset grey state.
        if (currentPrayer.equals("Fajr")) {
            fajr_row.setBackgroundColor(getResources().getColor(R.color.selectedPrayerTimes));
            txt_time_fajr.setTextColor(getResources().getColor(R.color.selectedPrayerTimesColor));
            txt_title_fajr.setTextColor(getResources().getColor(R.color.selectedPrayerTimesColor));
            img_bell_fajr.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.selectedPrayerTimesColor));
            img_fajr_arrow.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.selectedPrayerTimesColor));

        } else if (currentPrayer.equals("Sunrise")) {
            sunrise_row.setBackgroundColor(getResources().getColor(R.color.selectedPrayerTimes));
            txt_time_sunrise.setTextColor(getResources().getColor(R.color.selectedPrayerTimesColor));
            txt_title_sunrise.setTextColor(getResources().getColor(R.color.selectedPrayerTimesColor));
            img_bell_sunrise.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.selectedPrayerTimesColor));
            img_sunrise_arrow.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.selectedPrayerTimesColor));

        } else if (currentPrayer.equals("Zohr")) {
            zohr_row.setBackgroundColor(getResources().getColor(R.color.selectedPrayerTimes));
            txt_time_zohr.setTextColor(getResources().getColor(R.color.selectedPrayerTimesColor));
            txt_title_zohr.setTextColor(getResources().getColor(R.color.selectedPrayerTimesColor));
            img_bell_zohr.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.selectedPrayerTimesColor));
            img_zohr_arrow.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.selectedPrayerTimesColor));

        } else if (currentPrayer.equals("Asr")) {
            asr_row.setBackgroundColor(getResources().getColor(R.color.selectedPrayerTimes));
            txt_time_asr.setTextColor(getResources().getColor(R.color.selectedPrayerTimesColor));
            txt_title_asr.setTextColor(getResources().getColor(R.color.selectedPrayerTimesColor));
            img_bell_asr.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.selectedPrayerTimesColor));
            img_asr_arrow.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.selectedPrayerTimesColor));

        } else if (currentPrayer.equals("Maghrib")) {
            maghrib_row.setBackgroundColor(getResources().getColor(R.color.selectedPrayerTimes));
            txt_time_maghrib.setTextColor(getResources().getColor(R.color.selectedPrayerTimesColor));
            txt_title_maghrib.setTextColor(getResources().getColor(R.color.selectedPrayerTimesColor));
            img_bell_maghrib.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.selectedPrayerTimesColor));
            img_maghrib_arrow.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.selectedPrayerTimesColor));

        } else if (currentPrayer.equals("Isha")) {
            isha_row.setBackgroundColor(getResources().getColor(R.color.selectedPrayerTimes));
            txt_time_isha.setTextColor(getResources().getColor(R.color.selectedPrayerTimesColor));
            txt_title_isha.setTextColor(getResources().getColor(R.color.selectedPrayerTimesColor));
            img_bell_isha.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.selectedPrayerTimesColor));
            img_isha_arrow.setColorFilter(ContextCompat.getColor(SalahTimesActivity.this, R.color.selectedPrayerTimesColor));

        }
    }

    /**
     * Writes one value to all six alarm keys and redraws. Passing true stores 0 everywhere and
     * passing false stores 3 everywhere, so unmuting does not bring back an earlier per-prayer
     * choice such as 12 for Asr.
     */
    public void MuteUnMuteIcons(boolean isMuteEnabled) {


        ImageView imgMute = findViewById(R.id.btnMute);

        int key = 3;
        if (isMuteEnabled) {
            key = 0;
            // The mute icon is set here and set again from the stored values inside reloadIcons,
            // so both paths end on the same drawable.
            imgMute.setImageDrawable(getResources().getDrawable(R.drawable.btn_nosound));
        } else {
            key = 3;
            imgMute.setImageDrawable(getResources().getDrawable(R.drawable.btn_sound));
        }


        // Each key uses the "<prayer>_alarm_u" form that showAlarmDialog writes, so the mute state
        // and the per-prayer choices share storage.
        AppSettings.getInstance(mContext).setIntDirect("fajr_alarm_u", key, this);
        AppSettings.getInstance(mContext).setIntDirect("sunrise_alarm_u", key, this);
        AppSettings.getInstance(mContext).setIntDirect("zohr_alarm_u", key, this);
        AppSettings.getInstance(mContext).setIntDirect("asr_alarm_u", key, this);
        AppSettings.getInstance(mContext).setIntDirect("maghrib_alarm_u", key, this);
        AppSettings.getInstance(mContext).setIntDirect("isha_alarm_u", key, this);

        reloadIcons();
    }

    /**
     * Redraws the six bells and the mute icon from storage and reschedules every alarm. It runs on
     * create, after a mute toggle, and when the alarm or location dialog is dismissed or closed.
     */
    public void reloadIcons() {

        int fajr_alarm_u = AppSettings.getInstance(mContext).getIntDirect("fajr_alarm_u", 3);
        // A stored 0 shows the "none" bell. Every other value, including the default 3 and the
        // sound values 6, 8, 12, 14 and 15, shows the normal bell.
        if (fajr_alarm_u == 0) {
            img_bell_fajr.setImageDrawable(getResources().getDrawable(R.drawable.prayer_bell_icon_none));
        } else {
            img_bell_fajr.setImageDrawable(getResources().getDrawable(R.drawable.prayer_bell_icon));
        }

        int sunrise_alarm_u = AppSettings.getInstance(mContext).getIntDirect("sunrise_alarm_u", 3);
        if (sunrise_alarm_u == 0) {
            img_bell_sunrise.setImageDrawable(getResources().getDrawable(R.drawable.prayer_bell_icon_none));
        } else {
            img_bell_sunrise.setImageDrawable(getResources().getDrawable(R.drawable.prayer_bell_icon));
        }

        int zohr_alarm_u = AppSettings.getInstance(mContext).getIntDirect("zohr_alarm_u", 3);
        if (zohr_alarm_u == 0) {
            img_bell_zohr.setImageDrawable(getResources().getDrawable(R.drawable.prayer_bell_icon_none));
        } else {
            img_bell_zohr.setImageDrawable(getResources().getDrawable(R.drawable.prayer_bell_icon));
        }

        int asr_alarm_u = AppSettings.getInstance(mContext).getIntDirect("asr_alarm_u", 3);
        if (asr_alarm_u == 0) {
            img_bell_asr.setImageDrawable(getResources().getDrawable(R.drawable.prayer_bell_icon_none));
        } else {
            img_bell_asr.setImageDrawable(getResources().getDrawable(R.drawable.prayer_bell_icon));
        }

        int maghrib_alarm_u = AppSettings.getInstance(mContext).getIntDirect("maghrib_alarm_u", 3);
        if (maghrib_alarm_u == 0) {
            img_bell_maghrib.setImageDrawable(getResources().getDrawable(R.drawable.prayer_bell_icon_none));
        } else {
            img_bell_maghrib.setImageDrawable(getResources().getDrawable(R.drawable.prayer_bell_icon));
        }

        int isha_alarm_u = AppSettings.getInstance(mContext).getIntDirect("isha_alarm_u", 3);
        if (isha_alarm_u == 0) {
            img_bell_isha.setImageDrawable(getResources().getDrawable(R.drawable.prayer_bell_icon_none));
        } else {
            img_bell_isha.setImageDrawable(getResources().getDrawable(R.drawable.prayer_bell_icon));
        }

        // Rescheduling happens on every icon reload, so a change made in the alarm dialog takes
        // effect as soon as that dialog is dismissed.
        AlarmManagerClass.getInstance().setAllAlarms(this);

        ImageView imgMute = findViewById(R.id.btnMute);
        // The mute icon is derived from the same six stored values through checkMuteStatus, so it
        // stays in step with the toggle logic.
        boolean status = checkMuteStatus();
        if (status) {
            imgMute.setImageDrawable(getResources().getDrawable(R.drawable.btn_nosound));
        } else {
            imgMute.setImageDrawable(getResources().getDrawable(R.drawable.btn_sound));
        }
    }

    /**
     * The dialog writes each choice to "<prayerCode>_u" as soon as a row is tapped, and it shows a
     * tick only on the chosen row. Values are saved without any confirm step, and icons and alarms
     * are refreshed when the dialog goes away.
     */
    public void showAlarmDialog(final String prayerCode, final String prayerName) {

        final Dialog dialog = new Dialog(mActivity, R.style.no_frame_dialog);
        dialog.setContentView(R.layout.layout_alarm_dialog);

        // Dismissal by any route reloads the icons. The close button calls reloadIcons itself and
        // then dismisses, so that path runs the reload twice.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                reloadIcons();
            }
        });

        // A transparent window background lets the layout's own shape show at the bottom of the
        // screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.fui_transparent)));

        TextView dialog_header = dialog.findViewById(R.id.dialog_header);
        dialog_header.setText("Select " + prayerName + " Alarm");
        dialog_header.setTypeface(mainTypeface, BOLD);


        ImageView btnClose = dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadIcons();
                dialog.dismiss();
            }
        });

        // Seven option rows and their values: alarm00 writes 0, alarm0 writes 3, alarm1 writes 12,
        // alarm2 writes 8, alarm3 writes 6, alarm4 writes 14 and alarm5 writes 15.
        LinearLayout alarm00 = dialog.findViewById(R.id.alarm00);
        LinearLayout alarm0 = dialog.findViewById(R.id.alarm0);
        LinearLayout alarm1 = dialog.findViewById(R.id.alarm1);
        LinearLayout alarm2 = dialog.findViewById(R.id.alarm2);
        LinearLayout alarm3 = dialog.findViewById(R.id.alarm3);
        LinearLayout alarm4 = dialog.findViewById(R.id.alarm4);
        LinearLayout alarm5 = dialog.findViewById(R.id.alarm5);


        // Each tick image pairs with one stored value: none with 3, tick with 0, aqsa with 12,
        // makkah with 8, nabwi with 6, makkah_full with 14 and nabwi_full with 15.
        final ImageView img_tick_none = dialog.findViewById(R.id.img_tick_none);
        final ImageView img_tick_tick = dialog.findViewById(R.id.img_tick_tick);
        final ImageView img_tick_aqsa = dialog.findViewById(R.id.img_tick_aqsa);
        final ImageView img_tick_makkah = dialog.findViewById(R.id.img_tick_makkah);
        final ImageView img_tick_nabwi = dialog.findViewById(R.id.img_tick_nabwi);
        final ImageView img_tick_makkah_full = dialog.findViewById(R.id.img_tick_makkah_full);
        final ImageView img_tick_nabwi_full = dialog.findViewById(R.id.img_tick_nabwi_full);


        // Starts at 3, so a prayerCode that matches none of the six keys shows the "none" tick.
        int card = 3;
        if (prayerCode.equals("fajr_alarm")) {
            card = AppSettings.getInstance(mContext).getIntDirect("fajr_alarm_u", 3);
        }
        if (prayerCode.equals("sunrise_alarm")) {
            card = AppSettings.getInstance(mContext).getIntDirect("sunrise_alarm_u", 3);
        }
        if (prayerCode.equals("zohr_alarm")) {
            card = AppSettings.getInstance(mContext).getIntDirect("zohr_alarm_u", 3);
            Log.e("RRRR", "lat2:+=" + card);
        }
        if (prayerCode.equals("asr_alarm")) {
            card = AppSettings.getInstance(mContext).getIntDirect("asr_alarm_u", 3);
        }
        if (prayerCode.equals("maghrib_alarm")) {
            card = AppSettings.getInstance(mContext).getIntDirect("maghrib_alarm_u", 3);
        }
        if (prayerCode.equals("isha_alarm")) {
            card = AppSettings.getInstance(mContext).getIntDirect("isha_alarm_u", 3);
        }
        Log.e("lat227", card + prayerCode);

        // Only the seven known values switch the ticks. Any other stored number leaves every tick
        // at the visibility set in the layout.
        if (card == 0) {
            img_tick_none.setVisibility(View.GONE);
            img_tick_tick.setVisibility(View.VISIBLE);
            img_tick_aqsa.setVisibility(View.GONE);
            img_tick_makkah.setVisibility(View.GONE);
            img_tick_nabwi.setVisibility(View.GONE);
            img_tick_makkah_full.setVisibility(View.GONE);
            img_tick_nabwi_full.setVisibility(View.GONE);
        } else if (card == 3) {
            img_tick_none.setVisibility(View.VISIBLE);
            img_tick_tick.setVisibility(View.GONE);
            img_tick_aqsa.setVisibility(View.GONE);
            img_tick_makkah.setVisibility(View.GONE);
            img_tick_nabwi.setVisibility(View.GONE);
            img_tick_makkah_full.setVisibility(View.GONE);
            img_tick_nabwi_full.setVisibility(View.GONE);
        } else if (card == 12) {
            img_tick_none.setVisibility(View.GONE);
            img_tick_tick.setVisibility(View.GONE);
            img_tick_aqsa.setVisibility(View.VISIBLE);
            img_tick_makkah.setVisibility(View.GONE);
            img_tick_nabwi.setVisibility(View.GONE);
            img_tick_makkah_full.setVisibility(View.GONE);
            img_tick_nabwi_full.setVisibility(View.GONE);
        } else if (card == 8) {
            img_tick_none.setVisibility(View.GONE);
            img_tick_tick.setVisibility(View.GONE);
            img_tick_aqsa.setVisibility(View.GONE);
            img_tick_makkah.setVisibility(View.VISIBLE);
            img_tick_nabwi.setVisibility(View.GONE);
            img_tick_makkah_full.setVisibility(View.GONE);
            img_tick_nabwi_full.setVisibility(View.GONE);
        } else if (card == 6) {
            img_tick_none.setVisibility(View.GONE);
            img_tick_tick.setVisibility(View.GONE);
            img_tick_aqsa.setVisibility(View.GONE);
            img_tick_makkah.setVisibility(View.GONE);
            img_tick_nabwi.setVisibility(View.VISIBLE);
            img_tick_makkah_full.setVisibility(View.GONE);
            img_tick_nabwi_full.setVisibility(View.GONE);
        } else if (card == 14) {
            img_tick_none.setVisibility(View.GONE);
            img_tick_tick.setVisibility(View.GONE);
            img_tick_aqsa.setVisibility(View.GONE);
            img_tick_makkah.setVisibility(View.GONE);
            img_tick_nabwi.setVisibility(View.GONE);
            img_tick_makkah_full.setVisibility(View.VISIBLE);
            img_tick_nabwi_full.setVisibility(View.GONE);
        } else if (card == 15) {
            img_tick_none.setVisibility(View.GONE);
            img_tick_tick.setVisibility(View.GONE);
            img_tick_aqsa.setVisibility(View.GONE);
            img_tick_makkah.setVisibility(View.GONE);
            img_tick_nabwi.setVisibility(View.GONE);
            img_tick_makkah_full.setVisibility(View.GONE);
            img_tick_nabwi_full.setVisibility(View.VISIBLE);
        }

        alarm00.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The value is stored immediately. The dialog stays open, and only the tick images
                // change until it is dismissed.
                AppSettings.getInstance(mContext).setIntDirect(prayerCode + "_u", 0, getApplicationContext());

                img_tick_none.setVisibility(View.GONE);
                img_tick_tick.setVisibility(View.VISIBLE);
                img_tick_aqsa.setVisibility(View.GONE);
                img_tick_makkah.setVisibility(View.GONE);
                img_tick_nabwi.setVisibility(View.GONE);
                img_tick_makkah_full.setVisibility(View.GONE);
                img_tick_nabwi_full.setVisibility(View.GONE);


                // The value is read back only for logging and does not affect the dialog.
                int savedValue = AppSettings.getInstance(mContext).getIntDirect(prayerCode + "_u", 3);
                Log.e("lat228", savedValue + prayerCode);

            }

        });

        alarm0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSettings.getInstance(mContext).setIntDirect(prayerCode + "_u", 3, getApplicationContext());

                img_tick_none.setVisibility(View.VISIBLE);
                img_tick_tick.setVisibility(View.GONE);
                img_tick_aqsa.setVisibility(View.GONE);
                img_tick_makkah.setVisibility(View.GONE);
                img_tick_nabwi.setVisibility(View.GONE);
                img_tick_makkah_full.setVisibility(View.GONE);
                img_tick_nabwi_full.setVisibility(View.GONE);


                int savedValue = AppSettings.getInstance(mContext).getIntDirect(prayerCode + "_u", 3);
                Log.e("lat228", savedValue + prayerCode);

            }
        });

        alarm1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSettings.getInstance(mContext).setIntDirect(prayerCode + "_u", 12, getApplicationContext());

                Log.e("lat22: ", "" + prayerCode);
                img_tick_none.setVisibility(View.GONE);
                img_tick_tick.setVisibility(View.GONE);
                img_tick_aqsa.setVisibility(View.VISIBLE);
                img_tick_makkah.setVisibility(View.GONE);
                img_tick_nabwi.setVisibility(View.GONE);
                img_tick_makkah_full.setVisibility(View.GONE);
                img_tick_nabwi_full.setVisibility(View.GONE);

                int savedValue = AppSettings.getInstance(mContext).getIntDirect(prayerCode + "_u", 3);
                Log.e("lat228", savedValue + prayerCode);

            }
        });

        alarm2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.getInstance(mContext).setIntDirect(prayerCode + "_u", 8, getApplicationContext());

                img_tick_none.setVisibility(View.GONE);
                img_tick_tick.setVisibility(View.GONE);
                img_tick_aqsa.setVisibility(View.GONE);
                img_tick_makkah.setVisibility(View.VISIBLE);
                img_tick_nabwi.setVisibility(View.GONE);
                img_tick_makkah_full.setVisibility(View.GONE);
                img_tick_nabwi_full.setVisibility(View.GONE);


                int savedValue = AppSettings.getInstance(mContext).getIntDirect(prayerCode + "_u", 3);
                Log.e("lat228", savedValue + prayerCode);

            }
        });

        alarm3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.getInstance(mContext).setIntDirect(prayerCode + "_u", 6, mContext);

                img_tick_none.setVisibility(View.GONE);
                img_tick_tick.setVisibility(View.GONE);
                img_tick_aqsa.setVisibility(View.GONE);
                img_tick_makkah.setVisibility(View.GONE);
                img_tick_nabwi.setVisibility(View.VISIBLE);
                img_tick_makkah_full.setVisibility(View.GONE);
                img_tick_nabwi_full.setVisibility(View.GONE);

                int savedValue = AppSettings.getInstance(mContext).getIntDirect(prayerCode + "_u", 3);
                Log.e("lat228", savedValue + prayerCode);

            }
        });

        alarm4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.getInstance(mContext).setIntDirect(prayerCode + "_u", 14, mContext);

                img_tick_none.setVisibility(View.GONE);
                img_tick_tick.setVisibility(View.GONE);
                img_tick_aqsa.setVisibility(View.GONE);
                img_tick_makkah.setVisibility(View.GONE);
                img_tick_nabwi.setVisibility(View.GONE);
                img_tick_makkah_full.setVisibility(View.VISIBLE);
                img_tick_nabwi_full.setVisibility(View.GONE);

                int savedValue = AppSettings.getInstance(mContext).getIntDirect(prayerCode + "_u", 3);
                Log.e("lat228", savedValue + prayerCode);

            }
        });

        alarm5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.getInstance(mContext).setIntDirect(prayerCode + "_u", 15, mContext);

                img_tick_none.setVisibility(View.GONE);
                img_tick_tick.setVisibility(View.GONE);
                img_tick_aqsa.setVisibility(View.GONE);
                img_tick_makkah.setVisibility(View.GONE);
                img_tick_nabwi.setVisibility(View.GONE);
                img_tick_makkah_full.setVisibility(View.GONE);
                img_tick_nabwi_full.setVisibility(View.VISIBLE);

                int savedValue = AppSettings.getInstance(mContext).getIntDirect(prayerCode + "_u", 3);
                Log.e("lat228", savedValue + prayerCode);

            }
        });


        // The dialog is shown only while the activity is alive and not finishing, anchored to the
        // bottom edge.
        if (mActivity != null && !mActivity.isFinishing()) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.show();
        }

    }

    /**
     * Makes the status bar transparent over the content. In day mode it also switches to dark
     * status bar icons.
     */
    public void setTransparentStatusbar() {

        // On API 19 and 20 the only way to do this is the translucent status flag.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }

        // With layout stable and fullscreen, content is laid out behind the status bar from API 19
        // upward.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // From API 21 the translucent flag is cleared again, because setStatusBarColor only takes
        // effect when that flag is off.
        if (Build.VERSION.SDK_INT >= 21) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }


        // Light status bar icons exist from API 23. The flag is ORed into the current visibility
        // so the layout flags set above are kept.
        View decor = getWindow().getDecorView();
        if (!AppSettings.getInstance(mContext).isNightMode()) {
            if (Build.VERSION.SDK_INT >= 23) {
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * Sets the given bits in the window's layout flags when on is true and clears them otherwise,
     * then writes the attributes back to the window.
     */
    public static void setWindowFlag(final Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Returns true for every item. Only the home item has an effect, which is to finish the
     * activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return true;
    }

    /**
     * Recomputes and redraws the whole screen. It is called from onResume and again from
     * onLocationChanged after a new fix has been saved.
     */
    public void startUp() {
        mContext = SalahTimesActivity.this;


        ImageView btnMenu = findViewById(R.id.btnMenu);
        // The menu button closes this screen.
        btnMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });



        // Shows the Hijri date from DateHijri and the Gregorian date. The day and month names are
        // formatted in the device's default locale.
        Calendar c = Calendar.getInstance(Locale.US);
        String hijri = DateHijri.writeIslamicDate(c);
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM dd, yyyy");
        String strDate = sdf.format(c.getTime());
        Log.e("RR", "date: " + hijri + "   -  " + strDate);

        TextView tvDashHijri = findViewById(R.id.dash_hijri_date);
        tvDashHijri.setTypeface(mainTypeface, BOLD);
        TextView tvDashDate = findViewById(R.id.dash_date);
        tvDashDate.setTypeface(mainTypeface, BOLD);

        tvDashHijri.setText(hijri);
        tvDashDate.setText(strDate);

        // Without location permission, the permission activity is started and this activity
        // finishes at once. So no result is received here and nothing below runs on this pass.
        boolean isLocationPermissionGranted = LocationPermissionActivity.checkPermissions(SalahTimesActivity.this, LocationPermissionActivity.locationPermissions, false);
        if (!isLocationPermissionGranted) {

            Log.d("tag", "permissionLocation in app is not granted ask for permision");
            Intent locationPermissionIntent = new Intent(SalahTimesActivity.this, LocationPermissionActivity.class);
            startActivityForResult(locationPermissionIntent, 123);
            finish();

        } else {


            // The saved coordinates are read on every pass, so a city picked in the list is used
            // at once. The stored strings have to parse as doubles: Double.parseDouble throws on
            // anything else, and nothing here catches it.
            {
                // LoadCurrentSettingsFromPrefrences is called first so that currentLatitude and
                // currentLongitude reflect what was last saved, for example by getLocation or the
                // country list.
                AppSettings.getInstance(this).LoadCurrentSettingsFromPrefrences();
                latitude = Double.parseDouble(AppSettings.getInstance(SalahTimesActivity.this).currentLatitude);
                longitude = Double.parseDouble(AppSettings.getInstance(SalahTimesActivity.this).currentLongitude);
            }

            // With no saved position, getLocation may fill latitude and longitude at once from a
            // last-known fix. If it cannot, the times are computed later when onLocationChanged
            // calls startUp again.
            if (latitude == 0 && longitude == 0) {
                getLocation();
            }

            // Standard offset of the zone; daylight saving is applied through timezone_adjust
            TimeZone tz = TimeZone.getDefault();
            // getRawOffset is in milliseconds and excludes daylight time. For example, 19800000 /
            // 3600000.0 gives 5.5 hours; with n of 0 and a stored adjustment of -1 the final value
            // is 4.5.
            Double timezone = Double.valueOf((tz.getRawOffset()) / 3600000.0);


            int n = getDayLightSavingOffset(TimeZone.getDefault().getID());

            timezone += n;

            // Settings are reloaded so that the timezone_adjust written by the time zone dialog is
            // picked up.
            AppSettings.getInstance(this).LoadCurrentSettingsFromPrefrences();
            timezone += AppSettings.getInstance(SalahTimesActivity.this).timezone_adjust;


            prayerInfo = new PrayerInfo();

            Log.e("RRRR", "lat:" + latitude + "lng:" + longitude + "-beofre");


            Log.e("RRRR", "lat:" + latitude + "lng:" + longitude + "-after");

            // Skipped while both coordinates are 0, which leaves the rows with whatever text they
            // already held.
            if (latitude != 0 || longitude != 0) {
                prayerInfo.setLocation(latitude, longitude, timezone);

                // A fixed set of adjustments is passed before any times are computed.
                prayerInfo.setAdjustment((short) 0, (short) 0, (short) 10, (short) 0, (short) 0, (short) 0, (short) 0);


                Geocoder geocoder = new Geocoder(SalahTimesActivity.this, Locale.getDefault());
                List<Address> addresses;

                String countryName = "";
                String countryCode = "";
                String locality = "";

                try {
                    // Reverse geocoding asks for one result. If it fails with IOException or
                    // returns nothing, the three names stay empty and an empty country code goes
                    // to setCalcMehods.
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);

                    if (addresses != null && addresses.size() > 0) {

                        countryName = addresses.get(0).getCountryName();
                        countryCode = addresses.get(0).getCountryCode();
                        locality = addresses.get(0).getLocality();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                prayerInfo.setCalcMehods(countryCode, g_fiMethodKeys[0], g_asrMethodKeys[0], g_highLatitudeKeys[0]);

                // The times are computed first. getPrayerInfo is read afterwards so that the
                // current and next prayer fields describe today's result.
                PrayerTimeStruct timeStruct = prayerInfo.updatePrayerTimesForToday();


                PrayerInfoStruct infoStruct = prayerInfo.getPrayerInfo();

                Log.e("RRRR", countryName + "-" + countryCode + "-" + locality + "-" + infoStruct.szCurrent + "-" + infoStruct.hourNext + "-" + infoStruct.hourNow + "_" + infoStruct.iPrayerIndex);

                String strPrayerInfoLocation = "";
                // If the geocoder gave neither a name nor a code, the saved currentCity is shown.
                // Otherwise a label such as "Pakistan (PK) - Lahore" is built and saved as the new
                // currentCity, which the location dialog later splits at "-".
                if ((countryName == null || countryName.equals("")) && (countryCode == null || countryCode.equals(""))) {
                    AppSettings.getInstance(mContext).LoadCurrentSettingsFromPrefrences();

                    strPrayerInfoLocation = AppSettings.getInstance(mContext).currentCity;
                    if (strPrayerInfoLocation.equals("")) {
                        strPrayerInfoLocation = "";
                    }
                } else {
                    if (countryName == null || countryName.equals("")) {
                        strPrayerInfoLocation = "";
                    } else {
                        strPrayerInfoLocation = strPrayerInfoLocation + countryName;
                    }
                    if (countryCode != null && !countryCode.equals("")) {
                        strPrayerInfoLocation = strPrayerInfoLocation + " (" + countryCode + ")";
                    }
                    if (locality != null && !locality.equals("")) {
                        strPrayerInfoLocation = strPrayerInfoLocation + " - " + locality;
                    }

                    AppSettings.getInstance(mContext).LoadCurrentSettingsFromPrefrences();
                    AppSettings.getInstance(mContext).currentCity = strPrayerInfoLocation;
                    AppSettings.getInstance(mContext).SaveCurrentSettingsFromPrefrences();

                }


                TextView prayer_times_info = findViewById(R.id.prayer_times_info);
                prayer_times_info.setTypeface(mainTypeface, NORMAL);

                // The label is always followed by the same calculation-method line, whatever key
                // was passed to setCalcMehods.
                prayer_times_info.setText(strPrayerInfoLocation + "\n(University of Islamic Sciences, Karachi)");

                int currentPrayerIndex = infoStruct.iPrayerIndex;
                ArrayList<String> data = new ArrayList<String>();
                // Collects one lowercase string for each entry of hr except the last. The six
                // reads below require hr to hold at least seven entries; with exactly seven,
                // indexes 0 to 5 are filled.
                for (int i = 0; i < timeStruct.hr.length - 1; i++) {

                    String stringTime = prayerInfo.getPrayerTimeStr(i).toLowerCase();

                    Log.e("RRRR", i + "-" + stringTime);
                    data.add(stringTime);
                }
                Log.e("RRRR", "-" + timeStruct.hr.length);
                // the widgets show the stored times
                AppSettings settings = AppSettings.getInstance(mContext);
                // Indexes 0 to 5 map in order to fajr, sunrise, zohr, asr, maghrib and isha. The
                // times are saved before updateWidget, so the widget reads today's values.
                settings.fajr_time = data.get(0);
                settings.sunrise_time = data.get(1);
                settings.zohr_time = data.get(2);
                settings.asr_time = data.get(3);
                settings.maghrib_time = data.get(4);
                settings.isha_time = data.get(5);
                settings.SaveCurrentSettingsFromPrefrences();
                AlarmReceiver.updateWidget(this);

                // The rows are rewritten only when hr has exactly seven entries. With any other
                // length the rows keep their previous text, while the widget values above were
                // still saved.
                if (timeStruct.hr.length == 7) {

                    TextView txt_time_fajr = findViewById(R.id.txt_time_fajr);
                    txt_time_fajr.setTypeface(mainTypeface, NORMAL);
                    // For example, "5:12 am" becomes "5:12 AM", and the span shrinks the last two
                    // characters to 65 percent of their size. This assumes the string ends in the
                    // two-letter suffix.
                    String time = prayerInfo.getPrayerTimeStr(0).toLowerCase().replace("am", "AM").replace("pm", "PM");
                    Spannable spannable = new SpannableString(time);
                    spannable.setSpan(new RelativeSizeSpan(0.65f), time.length() - 2, time.length(), 0);
                    txt_time_fajr.setText(spannable);


                    TextView txt_time_sunrise = findViewById(R.id.txt_time_sunrise);
                    txt_time_sunrise.setTypeface(mainTypeface, NORMAL);
                    String sunriseTime = prayerInfo.getPrayerTimeStr(1).toLowerCase().replace("am", "AM").replace("pm", "PM");
                    Spannable sunriseSpannable = new SpannableString(sunriseTime);
                    sunriseSpannable.setSpan(new RelativeSizeSpan(0.65f), sunriseTime.length() - 2, sunriseTime.length(), 0);
                    txt_time_sunrise.setText(sunriseSpannable);


                    TextView txt_time_zohr = findViewById(R.id.txt_time_zohr);
                    txt_time_zohr.setTypeface(mainTypeface, NORMAL);
                    String zohrTime = prayerInfo.getPrayerTimeStr(2).toLowerCase().replace("am", "AM").replace("pm", "PM");
                    Spannable zohrSpannable = new SpannableString(zohrTime);
                    zohrSpannable.setSpan(new RelativeSizeSpan(0.65f), zohrTime.length() - 2, zohrTime.length(), 0);
                    txt_time_zohr.setText(zohrSpannable);


                    TextView txt_time_asr = findViewById(R.id.txt_time_asr);
                    txt_time_asr.setTypeface(mainTypeface, NORMAL);
                    String asrTime = prayerInfo.getPrayerTimeStr(3).toLowerCase().replace("am", "AM").replace("pm", "PM");
                    Spannable asrSpannable = new SpannableString(asrTime);
                    asrSpannable.setSpan(new RelativeSizeSpan(0.65f), asrTime.length() - 2, asrTime.length(), 0);
                    txt_time_asr.setText(asrSpannable);


                    TextView txt_time_maghrib = findViewById(R.id.txt_time_maghrib);
                    txt_time_maghrib.setTypeface(mainTypeface, NORMAL);
                    String maghribTime = prayerInfo.getPrayerTimeStr(4).toLowerCase().replace("am", "AM").replace("pm", "PM");
                    Spannable maghribSpannable = new SpannableString(maghribTime);
                    maghribSpannable.setSpan(new RelativeSizeSpan(0.65f), maghribTime.length() - 2, maghribTime.length(), 0);
                    txt_time_maghrib.setText(maghribSpannable);


                    TextView txt_time_isha = findViewById(R.id.txt_time_isha);
                    txt_time_isha.setTypeface(mainTypeface, NORMAL);
                    String ishaTime = prayerInfo.getPrayerTimeStr(5).toLowerCase().replace("am", "AM").replace("pm", "PM");
                    Spannable ishaSpannable = new SpannableString(ishaTime);
                    ishaSpannable.setSpan(new RelativeSizeSpan(0.65f), ishaTime.length() - 2, ishaTime.length(), 0);
                    txt_time_isha.setText(ishaSpannable);


                    // fajr time without the am/pm suffix
                    time = prayerInfo.getPrayerTimeStr(0).toLowerCase().replace("AM", "").replace("am", "").replace("PM", "").replace("pm", "").replace(" ", "");
                }
                Log.i("timer", "updated time on dashboard");
                double hourTillNext = infoStruct.hourTillNext;
                String szCurrentPrayer = infoStruct.szCurrent;
                // When the library reports no current prayer, the next prayer's name is
                // highlighted instead.
                if (szCurrentPrayer.equals("")) {
                    szCurrentPrayer = infoStruct.szNext;
                }
                Log.e("WWW", szCurrentPrayer + "");
                setHighlightColors(szCurrentPrayer);
            }


        }

    }

    /**
     * Fills latitude and longitude from the providers' last-known fixes, saves them to AppSettings
     * and registers for live updates. startUp ignores the return value and relies on the fields.
     */
    public Location getLocation() {
        try {
            locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);

            // getting GPS status
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            Log.v("isGPSEnabled", "=" + isGPSEnabled);

            // getting network status
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Log.v("isNetworkEnabled", "=" + isNetworkEnabled);

            // When neither provider is enabled nothing is requested, and the method returns
            // whatever the location field already held.
            if (isGPSEnabled || isNetworkEnabled) {
                this.canGetLocation = true;
                // First get location from Network Provider
                if (isNetworkEnabled) {
                    // The network provider is asked first and GPS second. Both write the
                    // coordinates, so when both have a last-known fix the GPS values are the ones
                    // kept and saved.
                    location = null;
                    // Registers this activity for fresh fixes. They arrive in onLocationChanged,
                    // which saves them and reruns startUp.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();

                            // The settings are loaded before two fields change and are saved
                            // afterwards, so the other stored settings are written back unchanged.
                            AppSettings.getInstance(mContext).LoadCurrentSettingsFromPrefrences();
                            AppSettings.getInstance(mContext).currentLatitude = String.valueOf(latitude);
                            AppSettings.getInstance(mContext).currentLongitude = String.valueOf(longitude);
                            AppSettings.getInstance(mContext).SaveCurrentSettingsFromPrefrences();
                        }
                    }
                }
                // if GPS Enabled get lat/long using GPS Services
                if (isGPSEnabled) {
                    location = null;
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    Log.d("GPS Enabled", "GPS Enabled");
                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (location != null) {

                            latitude = location.getLatitude();
                            longitude = location.getLongitude();

                            AppSettings.getInstance(mContext).LoadCurrentSettingsFromPrefrences();
                            AppSettings.getInstance(mContext).currentLatitude = String.valueOf(latitude);
                            AppSettings.getInstance(mContext).currentLongitude = String.valueOf(longitude);
                            AppSettings.getInstance(mContext).SaveCurrentSettingsFromPrefrences();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return location;
    }



    @Override
    public void onLocationChanged(Location location) {

        if (location != null) {

            latitude = location.getLatitude();
            longitude = location.getLongitude();


            AppSettings.getInstance(mContext).LoadCurrentSettingsFromPrefrences();
            AppSettings.getInstance(mContext).currentLatitude = String.valueOf(latitude);
            AppSettings.getInstance(mContext).currentLongitude = String.valueOf(longitude);
            AppSettings.getInstance(mContext).SaveCurrentSettingsFromPrefrences();

            locationManager.removeUpdates(SalahTimesActivity.this);

            startUp();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Always returns 0, whatever zone ID is passed. The daylight check and the log line do not
     * change the result.
     */
    public static int getDayLightSavingOffset(String Timezone) {
        TimeZone objTimeZone = TimeZone.getTimeZone(Timezone);
        boolean inDaylightTime = objTimeZone.inDaylightTime(Calendar.getInstance().getTime());

        // daylight saving is not applied here; the user adjusts it manually
        int n = 0;

        Log.i("daylight_savings", "0 " + TimeZone.getDefault().getOffset(15L) / (1000 * 60 * 60));

        return n;
    }

    @Override
    protected void onResume() {
        super.onResume();

        startUp();

        if (dialog != null) {
            dialog.dismiss();
        }
        fixNotificationDelay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (locationManager != null) {
            locationManager.removeUpdates(SalahTimesActivity.this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no location callback arrives after the activity is
        // gone.
        if (locationManager != null) {
            locationManager.removeUpdates(SalahTimesActivity.this);
        }
        super.onDestroy();
    }

    /**
     * Shows the saved city and offers two ways to change the position: provider detection or the
     * stored country list. The dialog is kept in the dialog field so onResume can close it.
     */
    public void showUpdateLocationDialog() {

        dialog = new Dialog(mActivity, R.style.no_frame_dialog);
        dialog.setContentView(R.layout.layout_location_dialog);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                reloadIcons();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.fui_transparent)));

        TextView dialog_header = dialog.findViewById(R.id.dialog_header);
        dialog_header.setText("Location For Prayer Times");
        dialog_header.setTypeface(mainTypeface, BOLD);


        ImageView btnClose = dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadIcons();
                dialog.dismiss();
            }
        });

        TextView dialog_txt = dialog.findViewById(R.id.dialog_txt);
        dialog_txt.setTypeface(mainTypeface, BOLD);

        // currentCity must not be null here. Each "-" becomes a line break, so "Pakistan (PK) -
        // Lahore" is shown on two lines.
        AppSettings.getInstance(mContext).LoadCurrentSettingsFromPrefrences();
        String loc = AppSettings.getInstance(mContext).currentCity;
        String lat = AppSettings.getInstance(mContext).currentLatitude;
        String lng = AppSettings.getInstance(mContext).currentLongitude;

        loc = loc.replace("-", "\n");
        String text = "Current City : " + loc + "\n\n(University of Islamic Sciences, Karachi)";
        dialog_txt.setText(text);


        TextView btn_loc = dialog.findViewById(R.id.btn_loc);
        btn_loc.setTypeface(mainTypeface, BOLD);
        // Requests a provider fix and clears isManual. New coordinates from a last-known fix are
        // saved at once, but the screen is redrawn only by a later startUp, either from
        // onLocationChanged or the next resume.
        btn_loc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "Updating Location..", Toast.LENGTH_SHORT).show();
                getLocation();
                AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
                AppSettings.getInstance(mActivity).isManual = false;
                AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();
                dialog.dismiss();
            }
        });

        LocationDatabaseHandler db = LocationDatabaseHandler.getInstance(SalahTimesActivity.this);

        TextView btn_loc_m = dialog.findViewById(R.id.btn_loc_m);
        btn_loc_m.setTypeface(mainTypeface, BOLD);
        // Opens the country list as a fragment dialog filled from the location database under the
        // country tag.
        btn_loc_m.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment prev = getFragmentManager().findFragmentByTag("Location_dialog");

                LocationDatabaseHandler db = LocationDatabaseHandler.getInstance(mActivity);
                LocationListManager lm = new LocationListManager();
                db.setTag(Tags.COUNTRY_TAG);
                // If a fragment tagged "Location_dialog" is found, the click returns before
                // anything is shown.
                if (prev != null) {
                    return;
                }
                ft.addToBackStack(null);
                LocationListManager dialogFragment = new LocationListManager();
                dialogFragment.setLocationList(db.getData());
                // The database is closed once the list has been handed to the fragment.
                db.close();
                dialogFragment.show(ft, "Location_dialog");
                dialog.dismiss();
            }
        });


        if (mActivity != null && !mActivity.isFinishing()) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.show();
        }
    }

    /**
     * Offers +1, 0 and -1 as the stored time zone adjustment. After confirmation the value is
     * saved and the whole task and process end, so startUp adds the new value on the next launch.
     */
    public void showAdjustTimezoneDialog() {

        dialog = new Dialog(mActivity, R.style.no_frame_dialog);
        dialog.setContentView(R.layout.layout_timezone_adjust_dialog);

        // Unlike the other two dialogs, dismissing this one does nothing. Only its close button
        // reloads the icons.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.fui_transparent)));

        TextView dialog_header = dialog.findViewById(R.id.dialog_header);
        dialog_header.setTypeface(mainTypeface, BOLD);

        ImageView btnClose = dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadIcons();
                dialog.dismiss();
            }
        });

        TextView plusOne = dialog.findViewById(R.id.plusOne);
        plusOne.setTypeface(mainTypeface, BOLD);
        plusOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation cannot be cancelled. Pressing OK stores an adjustment of 1, so
                // a raw offset of 5.5 hours becomes 6.5 hours in startUp.
                AlertDialog.Builder alert = new AlertDialog.Builder(mActivity)
                        .setTitle("Daylight Settings")
                        .setMessage("The app will refresh to implement the daylight settings")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {


                                AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
                                AppSettings.getInstance(mActivity).timezone_adjust = 1;
                                AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();

                                // After 500 ms the task is removed, or on API levels below 21 all
                                // activities of the task are finished, and System.exit(0) then
                                // ends the process.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (Build.VERSION.SDK_INT >= 21) {
                                            finishAndRemoveTask();
                                            System.exit(0);
                                        } else {
                                            mActivity.finishAffinity();
                                            System.exit(0);
                                        }
                                    }
                                }, 500);
                            }
                        });
                alert.show();
            }
        });

        TextView zero = dialog.findViewById(R.id.zero);
        zero.setTypeface(mainTypeface, BOLD);
        // Stores an adjustment of 0, so startUp uses the zone's raw offset unchanged after the
        // restart.
        zero.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(mActivity)
                        .setTitle("Daylight Settings")
                        .setMessage("The app will refresh to implement the daylight settings")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
                                AppSettings.getInstance(mActivity).timezone_adjust = 0;
                                AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (Build.VERSION.SDK_INT >= 21) {
                                            finishAndRemoveTask();
                                            System.exit(0);
                                        } else {
                                            mActivity.finishAffinity();
                                            System.exit(0);
                                        }
                                    }
                                }, 500);

                            }
                        });
                alert.show();
            }
        });

        TextView minusOne = dialog.findViewById(R.id.minusOne);
        minusOne.setTypeface(mainTypeface, BOLD);
        // Stores an adjustment of -1, so a raw offset of 5.5 hours becomes 4.5 hours after the
        // restart.
        minusOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(mActivity)
                        .setTitle("Daylight Settings")
                        .setMessage("The app will refresh to implement the daylight settings")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
                                AppSettings.getInstance(mActivity).timezone_adjust = -1;
                                AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (Build.VERSION.SDK_INT >= 21) {
                                            finishAndRemoveTask();
                                            System.exit(0);
                                        } else {
                                            mActivity.finishAffinity();
                                            System.exit(0);
                                        }
                                    }
                                }, 500);
                            }
                        });
                alert.show();
            }
        });


        if (mActivity != null && !mActivity.isFinishing()) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        //show auto start dialogbox
        AppSettings.getInstance(mActivity).showAutoStartIfExist(mActivity);
    }
}
