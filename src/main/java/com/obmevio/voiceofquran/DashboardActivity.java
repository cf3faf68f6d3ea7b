/*
 * Home screen. onCreate applies the night mode, fills the aya and dua cards chosen by day of year,
 * builds the drawer and acts on the launch intent. onResume fills the five tiles from the first
 * five entries of the saved feature order, so changes made in Customize show on return.
 * onNewIntent sends later intents through the same handleIntent, so widget and notification taps
 * also work when the activity already exists.
 */
package com.obmevio.voiceofquran;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The home screen that the first-run chain, the widgets and the notifications open: the aya and
 * the dua of the day, the first tiles of the user's feature order with More features, and the
 * drawer with notifications, language and night mode.
 */
public class DashboardActivity extends AppCompatActivity {
    /**
     * Four card colours; the day of year picks four consecutive ones, wrapping around.
     */
    static final int[] CARD_COLORS = {R.color.colorPrimary, R.color.colorPrimaryDarkBlue, R.color.solid_green, R.color.selectedPrayerTimesColor};
    /**
     * Global aya number, 1-based, as a string from settings.ayaNumbers.
     */
    String ayaOfTheDay;
    DatabaseModelDua duaOfTheDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved mode is applied before super.onCreate and setContentView, so the first layout
        // already uses it.
        AppSettings.getInstance(this).LoadCurrentSettingsFromPrefrences();
        AppSettings.getInstance(this).setNightMode();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // the live streams' ids and the audio address fall back on these until a fetch succeeds
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        showOfTheDay();
        setDrawer();
        findViewById(R.id.btnMoreFeatures).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashboardActivity.this, MoreFeaturesActivity.class));
            }
        });
        handleIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the order may have changed in Customize
        AppSettings.getInstance(this).LoadCurrentSettingsFromPrefrences();
        // The saved order needs at least five entries, or order[i] throws for the missing tiles.
        String[] order = AppSettings.getInstance(this).CurrentCustomizeSort.split(",");
        // Each row holds one tile's container, image and text ids, in tile order.
        int[][] tiles = {{R.id.btn_1, R.id.btn_1_img, R.id.btn_1_txt}, {R.id.btn_2, R.id.btn_2_img, R.id.btn_2_txt},
                {R.id.btn_3, R.id.btn_3_img, R.id.btn_3_txt}, {R.id.btn_4, R.id.btn_4_img, R.id.btn_4_txt}, {R.id.btn_5, R.id.btn_5_img, R.id.btn_5_txt}};
        for (int i = 0; i < tiles.length; i++)
            MoreFeaturesActivity.setButtons(this, this, order[i], (LinearLayout) findViewById(tiles[i][0]),
                    (ImageView) findViewById(tiles[i][1]), (TextView) findViewById(tiles[i][2]));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * The widgets ("launch_namaz_timings") and the prayer notification ("GOTO_NAMAZ_1" with
     * NamazTimingsFragment) open the prayer times; a push message opens its aya ("ayaNum") or its
     * address ("voqactionUrl").
     */
    void handleIntent(Intent intent) {
        String action = intent.getAction();
        // Only the first matching case acts: prayer times, then aya, then address.
        if ("launch_namaz_timings".equals(action) || intent.getStringExtra("NamazTimingsFragment") != null) {
            startActivity(new Intent(this, SalahTimesActivity.class));
        } else if (intent.getStringExtra("ayaNum") != null) {
            startActivity(new Intent(this, StartupActivity.class).putExtra("ayaNum", intent.getStringExtra("ayaNum")));
        } else if (intent.getStringExtra("voqactionUrl") != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("voqactionUrl"))));
        }
    }

    /** The aya and the dua picked by the day of the year, on cards in the day's colours. */
    void showOfTheDay() {
        AppSettings settings = AppSettings.getInstance(this);
        // DAY_OF_YEAR runs from 1 to 366.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Colours are picked and saved once per day, and later openings that day reuse them. Day
        // 45: 45 % 4 = 1, so the aya card goes dark blue to green, and the dua card goes from the
        // prayer-times colour to the primary colour.
        if (settings.todayDayOfYear != day) {
            settings.todayDayOfYear = day;
            settings.startColorAya = getResources().getColor(CARD_COLORS[day % CARD_COLORS.length]);
            settings.endColorAya = getResources().getColor(CARD_COLORS[(day + 1) % CARD_COLORS.length]);
            settings.startColorDua = getResources().getColor(CARD_COLORS[(day + 2) % CARD_COLORS.length]);
            settings.endColorDua = getResources().getColor(CARD_COLORS[(day + 3) % CARD_COLORS.length]);
            settings.SaveCurrentSettingsFromPrefrences();
        }
        findViewById(R.id.ayaCard).setBackground(new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{settings.startColorAya, settings.endColorAya}));
        findViewById(R.id.duaCard).setBackground(new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{settings.startColorDua, settings.endColorDua}));

        // createDB comes before openDB on both helpers.
        DatabaseHelpher quran = new DatabaseHelpher(this);
        quran.createDB();
        quran.openDB();
        // The day cycles through ayaNumbers: day 45 with 30 entries picks index 15.
        ayaOfTheDay = settings.ayaNumbers[day % settings.ayaNumbers.length];
        // The first row found for that 1-based number supplies the text and its "sura:aya"
        // reference.
        DatabaseModel aya = quran.getDataFromDBWithTableNameAndAyaNumber(QuranActivity.QURAN_UTHMANIC, Integer.parseInt(ayaOfTheDay)).get(0);
        ((TextView) findViewById(R.id.ayaText)).setText(aya.getText());
        ((TextView) findViewById(R.id.ayaRef)).setText(aya.getSura() + ":" + aya.getAya());
        findViewById(R.id.ayaCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the reader takes the 0-based global index
                startActivity(new Intent(DashboardActivity.this, StartupActivity.class).putExtra("ayaNum", String.valueOf(Integer.parseInt(ayaOfTheDay) - 1)));
            }
        });

        DatabaseHelpherDua duas = new DatabaseHelpherDua(this);
        duas.createDB();
        duas.openDB();
        ArrayList<DatabaseModelDua> all = duas.getDuaDataDashboard("tbl_dua");
        // The picked number is taken modulo the list size, so any number lands on a dua: 130 with
        // 100 duas gives index 30.
        duaOfTheDay = all.get(Integer.parseInt(settings.duaNumbers[day % settings.duaNumbers.length]) % all.size());
        ((TextView) findViewById(R.id.duaText)).setText(duaOfTheDay.getDua_eng());
        ((TextView) findViewById(R.id.duaRef)).setText(duaOfTheDay.getDua_ref());
        findViewById(R.id.duaCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashboardActivity.this, DuaDetailsActivity.class).putExtra("type", "english")
                        .putExtra("duaCategoryID", duaOfTheDay.getDua_ID()).putExtra("duaCategoryTitle", duaOfTheDay.getDua_title()));
            }
        });
    }

    /** Row 0 is the header; the others open what nothing else opens. */
    void setDrawer() {
        final DrawerLayout drawer = findViewById(R.id.drawerLayout);
        // Row 0 is an empty header, so rows 1 to 3 match the positions checked on click.
        DataModel[] rows = {new DataModel(0, ""), new DataModel(R.drawable.ic_notifications, getString(R.string.notifications)),
                new DataModel(R.drawable.ic_language, getString(R.string.language)), new DataModel(R.drawable.ic_night, getString(R.string.night_mode))};
        ListView list = findViewById(R.id.drawerList);
        list.setAdapter(new DrawerItemCustomAdapter(this, R.layout.drawer_row, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    startActivity(new Intent(DashboardActivity.this, NotificationsActivity.class));
                } else if (position == 2) {
                    startActivity(new Intent(DashboardActivity.this, LanguageSelectActivity.class));
                } else if (position == 3) {
                    chooseNightMode();
                }
                // The drawer closes after any row is tapped, the header included.
                drawer.closeDrawer(GravityCompat.START);
            }
        });
        findViewById(R.id.btnDrawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
    }

    /** NightMode 0 light, 1 dark, 2 as the system; saved and applied at once. */
    void chooseNightMode() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.night_mode)
                .setSingleChoiceItems(R.array.night_modes, AppSettings.getInstance(this).NightMode, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettings settings = AppSettings.getInstance(DashboardActivity.this);
                        // Settings are reloaded, then only NightMode is changed before saving.
                        settings.LoadCurrentSettingsFromPrefrences();
                        settings.NightMode = which;
                        settings.SaveCurrentSettingsFromPrefrences();
                        dialog.dismiss();
                        settings.setNightMode();
                    }
                })
                .show();
    }
}
