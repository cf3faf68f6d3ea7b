package com.obmevio.voiceofquran;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.slider.Slider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QuranActivity extends AppCompatActivity implements NumberPicker.OnValueChangeListener, PopupMenu.OnMenuItemClickListener, RecyclerAdapter.RecyclerListener, MediaPlayer.OnPreparedListener {
    /**
     * Table names passed to getDBList. CurrentScriptType 1 selects QURAN_INDOPAK, and 0 or any
     * other value selects QURAN_UTHMANIC; onCreate and onRestart both use this rule.
     */
    public static final String QURAN_INDOPAK = "quran_text";
    public static final String QURAN_UTHMANIC = "quran_text_uthmanic";

    /**
     * Static, so the values picked in the settings adapters are shared by every instance of the
     * activity. onCreate refills all three from shared preferences under the keys selectedTrans,
     * selectedReciter and selectedAudioTrans, and onRestart refills CurrentReciter. CurrentReciter
     * also names the subfolder of getFilesDir() and the URL segment used for recitation files, and
     * CurrentAudioTranslation plays the same role for spoken translation files.
     */
    public static String CurrentTranslation = "";
    public static String CurrentReciter = "";
    public static String CurrentAudioTranslation = "";
    /**
     * Indexes of the selected reciter and translation in their string arrays. The delayed
     * runnables in showAudioDialog and showDisplayDialog set them and then scroll the horizontal
     * lists to them; when no entry matches, the previous value is kept.
     */
    public static int CurrentReciterPosition = 0;
    public static int CurrentTranslationPosition = 0;
    public static final int DAILY_REMINDER_REQUEST_CODE = 100;

    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;

    private Activity mActivity;
    /**
     * Two QuranData objects are built from this activity: objQuranData early in onCreate, and the
     * static ObjQuranData after the list is set up. updateInfoHeader, GetNextNumber and
     * getGlobalAyaNumberFromFileName read sura starts and names from objQuranData. The juz lookup,
     * the goto dialog, the sura wheel listener and the repeat logic read ObjQuranData.
     */
    public QuranData objQuranData;
    static QuranData ObjQuranData;
    QuranSettingsReciterAdapter objQuranSettingsReciterAdapter;
    QuranSettingsTransAdapter objQuranSettingsTransAdapter;
    QuranSettingsTransAudioAdapter objQuranSettingsTransAudioAdapter;
    String currentSound = "";

    boolean isPlaying = false;
    RecyclerView mRecyclerView;
    /**
     * Static, so one player is shared by every instance of the activity. PlayFile,
     * PlayFileAudioTranslation, PlayAudioTranslation and playSound replace it. setTabIcons derives
     * the play tab state from it, with null meaning nothing is loaded.
     */
    static MediaPlayer mPlayer;

    Typeface mainTypeface;
    Typeface tf_AppleSDGothicNeo_Medium;
    AppBarLayout myAppBar;
    Slider fontSilder;

    DatabaseHelpher helpher;

    /**
     * dbList holds the Quran text rows in reading order, so a list position is the 0-based row
     * index that selectedAyaNum and the settings store. dbListTrans is the chosen text translation
     * and dbListTrans2 the English transliteration. All three lists are handed to RecyclerAdapter.
     */
    List<DatabaseModel> dbList;
    List<DatabaseModel> dbListTrans;
    List<DatabaseModel> dbListTrans2;
    SharedPreferences SP;
    SharedPreferences.Editor SP_editor;

    String[] TransListValues;
    String[] TransAudioListValues;

    /**
     * Copied from AppSettings.is_full in onCreate. Being static, it can be read through the class
     * name without a reference to this activity.
     */
    public static boolean is_full_version;

    /**
     * Each handler carries one loop: autoscrollHandler only the scroll-step runnable, and
     * autoscrollHandlerTime only the one-second countdown. This is why
     * removeCallbacksAndMessages(null) on either one cancels exactly that loop and nothing else.
     */
    Handler autoscrollHandler;
    Handler autoscrollHandlerTime;
    TextView time_juz_1;
    TextView time_juz_2;
    TextView btnJuz;
    TextView btnSura;
    TextView btnPage;

    TextView AutoScrollDown;
    TextView AutoScrollUp;
    TextView AutoScrollAddTime;
    TextView AutoScrollReduceTime;
    TextView autoscroll_playpause_txt;
    TextView play_text;
    TextView juz_details;

    RelativeLayout bottomLayout;
    RelativeLayout bottomLayoutReading;

    ImageButton btnSpeedInc;
    ImageButton btnSpeedDec;
    ImageButton btnScrollUp;
    ImageButton btnScrollDown;
    ImageButton btnScrollPlay;
    ImageButton btnAutoscrollClose;
    ProgressDialog mProgressDialog;

    Button btnTabAudio;
    Button btnTabDisplay;
    Button btnTabGoto;
    Button btnTabPlay;
    Button btnTabAutoscroll;
    ImageView btnTabBookmarks;
    Button btnTabSearch;

    ImageView btnBack;
    ImageView play_img;

    private RecyclerAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    RecyclerView reciterRecycler;
    RecyclerView transRecycler;
    RecyclerView transAudioRecycler;
    LinearLayout mHeader;

    /**
     * Wheels of the goto dialog. They are reassigned each time showGotoDialog builds a dialog, and
     * SuraWheelChangedListener refills whichever aya wheel was built last.
     */
    WheelPicker wheelPickerSurah, wheelPickerAya;

    String SuraName = "";
    String SuraNameT = "";
    String AyaNumber = "";
    String SuraNumber = "";

    boolean hiding = false;
    Boolean isAutoScrolling = false;

    /**
     * Indexes scrollSteps and scrollDelays and sets the minutes-per-juz label. 7 gives (7 + 1) * 5 = 40
     * minutes per juz. onCreate overwrites it with the stored scrollSpeed.
     */
    int speedScroll = 7;
    /**
     * Recreated by startAutoscroll and resumeAutoscroll on each start. Every run reposts itself,
     * so a loop lasts until pauseAutoscroll, stopAutoscroll or onDestroy clears its handler.
     */
    Runnable mRunnableAutoScroll;
    Runnable mRunnableAutoScrollTime;
    /**
     * Both tables are indexed by speedScroll, so speedScroll must stay within 0..9. scrollSteps is the
     * pixel step per tick and scrollDelays is the delay in ms before the next tick. Index 0 moves 10 px
     * every 5 ms, the fastest; index 9 moves 1 px every 50 ms.
     */
    int[] scrollSteps = {10, 9, 8, 7, 6, 5, 4, 3, 2, 1};
    int[] scrollDelays = {5, 10, 15, 20, 25, 30, 35, 40, 45, 50};
    /**
     * LastAyaPosition is the row last shown in the header; showGotoDialog presets its wheels from
     * it. autoScrollTime is the number of seconds left in the current quarter juz of auto-scroll.
     */
    int LastAyaPosition = 0;
    int autoScrollTime = 0;
    /**
     * Static 0-based dbList index of the aya being played or last jumped to. Playback reloads it
     * from AppSettings.selectedAyaNumber before use, so the stored setting is the value that
     * counts.
     */
    static int selectedAyaNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        // mActivity must be set before setTransparentStatusbar runs, because that method passes it
        // to AppSettings.getInstance.
        mActivity = this;

        mainTypeface = AppSettings.getInstance(this).getMainTypeFace();

        setTransparentStatusbar();

        // FLAG_KEEP_SCREEN_ON keeps the display awake while this window is visible, including
        // during auto-scroll and playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        btnBack = findViewById(R.id.btnMenu);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // bottomLayout is the normal tab bar and bottomLayoutReading is the auto-scroll control
        // bar. Only one is visible at a time: startAutoscroll and stopAutoscroll swap them, and
        // pause and resume leave them as they are.
        bottomLayout = findViewById(R.id.bottomLayout);
        bottomLayoutReading = findViewById(R.id.bottomLayoutReading);
        bottomLayoutReading.setVisibility(View.GONE);

        tf_AppleSDGothicNeo_Medium = Typeface.createFromAsset(mActivity.getAssets(), "AppleSDGothicNeo-Medium.ttf");

        AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
        // Must be loaded before any speed button or autoScroll call, since it indexes scrollSteps and
        // scrollDelays. A stored value outside 0..9 would throw there.
        speedScroll = AppSettings.getInstance(mActivity).scrollSpeed;

        // createDB and openDB run before any getDataFromDB call below. Every text and translation
        // list in this class comes from this helper.
        helpher = new DatabaseHelpher(this);
        helpher.createDB();
        helpher.openDB();
        dbList = new ArrayList<>();
        dbListTrans = new ArrayList<>();
        dbListTrans2 = new ArrayList<>();

        // SP_editor is kept for saveToSP. The reads below fall back to the AppSettings defaults,
        // or to Alafasy_64kbps for the reciter, when a key has never been written.
        SP = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SP_editor = SP.edit();
        objQuranData = new QuranData(this);

        String selectedTrans = SP.getString("selectedTrans", AppSettings.getDefaultTranslation());
        CurrentReciter = SP.getString("selectedReciter", "Alafasy_64kbps");
        CurrentTranslation = SP.getString("selectedTrans", AppSettings.getDefaultTranslation());
        CurrentAudioTranslation = SP.getString("selectedAudioTrans", AppSettings.getDefaultAudioTranslation());
        TransListValues = mActivity.getResources().getStringArray(R.array.TransListValues);
        TransAudioListValues = mActivity.getResources().getStringArray(R.array.AudioTransListValues);

        //autoscroll
        autoscrollHandler = new Handler();
        autoscrollHandlerTime = new Handler();


        // The transliteration list is loaded regardless of the selected translation, so
        // RecyclerAdapter already has it when transliteration is turned on.
        dbListTrans2 = helpher.getDataFromDB("en_transliteration");

        // Maps a stored translation key to its table. An unknown key matches no branch and leaves
        // dbListTrans as the empty list created above. The same chain appears in onRestart and
        // getTransFromDB, so a new translation has to be added to all three.
        if (selectedTrans.equals("transliteration_en")) {
            dbListTrans = helpher.getDataFromDB("en_transliteration");
        } else if (selectedTrans.equals("trans_en")) {
            dbListTrans = helpher.getDataFromDB("en_pickthall");
        } else if (selectedTrans.equals("trans_en1")) {
            dbListTrans = helpher.getDataFromDB("en_maududi");
        } else if (selectedTrans.equals("trans_en2")) {
            dbListTrans = helpher.getDataFromDB("en_yusufali");
        } else if (selectedTrans.equals("trans_en3")) {
            dbListTrans = helpher.getDataFromDB("en_sahih");
        } else if (selectedTrans.equals("trans_ar")) {
            dbListTrans = helpher.getDataFromDB("ar_jalalayn");
        } else if (selectedTrans.equals("trans_es")) {
            dbListTrans = helpher.getDataFromDB("es_bornez");
        } else if (selectedTrans.equals("trans_hi")) {
            dbListTrans = helpher.getDataFromDB("hi_farooq");
        } else if (selectedTrans.equals("trans_ru")) {
            dbListTrans = helpher.getDataFromDB("ru_abuadel");
        } else if (selectedTrans.equals("trans_bn")) {
            dbListTrans = helpher.getDataFromDB("bn_bengali");
        } else if (selectedTrans.equals("trans_ur")) {
            dbListTrans = helpher.getDataFromDB("ur_jalandhry");
        } else if (selectedTrans.equals("trans_ur1")) {
            dbListTrans = helpher.getDataFromDB("ur_ahmedali");
        } else if (selectedTrans.equals("trans_ur2")) {
            dbListTrans = helpher.getDataFromDB("ur_jawadi");
        } else if (selectedTrans.equals("trans_ur3")) {
            dbListTrans = helpher.getDataFromDB("ur_taqiusmani");
        } else if (selectedTrans.equals("trans_zh")) {
            dbListTrans = helpher.getDataFromDB("zh_jian");
        }


        time_juz_1 = findViewById(R.id.time_juz_1);
        time_juz_1.setTypeface(mainTypeface, Typeface.NORMAL);
        time_juz_2 = findViewById(R.id.time_juz_2);
        time_juz_2.setTypeface(mainTypeface, Typeface.NORMAL);

        AutoScrollDown = findViewById(R.id.AutoScrollDown);
        AutoScrollDown.setTypeface(mainTypeface, Typeface.NORMAL);
        AutoScrollUp = findViewById(R.id.AutoScrollUp);
        AutoScrollUp.setTypeface(mainTypeface, Typeface.NORMAL);
        autoscroll_playpause_txt = findViewById(R.id.autoscroll_playpause_txt);
        autoscroll_playpause_txt.setTypeface(mainTypeface, Typeface.NORMAL);
        AutoScrollReduceTime = findViewById(R.id.AutoScrollReduceTime);
        AutoScrollReduceTime.setTypeface(mainTypeface, Typeface.NORMAL);
        AutoScrollAddTime = findViewById(R.id.AutoScrollAddTime);
        AutoScrollAddTime.setTypeface(mainTypeface, Typeface.NORMAL);

        juz_details = findViewById(R.id.juz_details);
        juz_details.setTypeface(mainTypeface, Typeface.NORMAL);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The jump is posted 500 ms later so it runs after onCreate has returned.
            // mRecyclerView and mAdapter are only assigned further down, and gotoAyaNumber uses
            // both. The extra must hold a decimal number, or Integer.valueOf throws
            // NumberFormatException.
            if (extras.containsKey("ayaNum")) {
                final String ayaNumText = extras.getString("ayaNum", "0");
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("myTag", "ss2" + ayaNumText);
                        gotoAyaNumber(Integer.valueOf(ayaNumText));
                    }
                }, 500);
            }
            // A search term opens QuranSearchActivity with request code 303, the same code the
            // search and bookmark tabs use. onActivityResult turns its ayaID result into a jump.
            if (extras.containsKey("search")) {
                final String searchText = extras.getString("search", "");
                Toast.makeText(mActivity, "Searched: " + searchText, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(mActivity, QuranSearchActivity.class);
                intent.putExtra("search", searchText);
                mActivity.startActivityForResult(intent, 303);
            }
        }
        // Load initial data
        AppSettings.getInstance(getApplicationContext()).LoadCurrentSettingsFromPrefrences();
        AppSettings.getInstance(getApplicationContext()).SaveCurrentSettingsFromPrefrences();

        selectedAyaNum = AppSettings.getInstance(this).selectedAyaNumber;
        if (AppSettings.getInstance(getApplicationContext()).is_full) {
            is_full_version = true;
        } else {
            is_full_version = false;
        }
        // Type 1 reads the IndoPak table; 0 and any other value read the Uthmanic table.
        if (AppSettings.getInstance(getApplicationContext()).CurrentScriptType == 1) {
            dbList = getDBList(QURAN_INDOPAK);
        } else if (AppSettings.getInstance(getApplicationContext()).CurrentScriptType == 0) {
            dbList = getDBList(QURAN_UTHMANIC);
        } else {
            dbList = getDBList(QURAN_UTHMANIC);
        }

        // Create recycler view
        mRecyclerView = findViewById(R.id.recycleview);
        mRecyclerView.setBackgroundColor(mActivity.getResources().getColor(R.color.main_bg));
        mRecyclerView.setHasFixedSize(true);

        // The scroll listener below captures this same layout manager instance and reads the first
        // visible position from it.
        final CustomLayoutManager mLayoutManager = new CustomLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new RecyclerAdapter(this, dbList, dbListTrans, dbListTrans2, this);
        mRecyclerView.setAdapter(mAdapter);

        // When a scroll comes to rest, the first visible row is saved as CurrentAyaIndex and the
        // header is refreshed. selectedAyaNumber is not touched here, so scrolling alone does not
        // change where playback starts.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            CustomLayoutManager linearLayoutManager = mLayoutManager;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstItem = linearLayoutManager.findFirstVisibleItemPosition();

                    AppSettings.getInstance(getApplicationContext()).CurrentAyaIndex = firstItem;
                    AppSettings.getInstance(getApplicationContext()).SaveCurrentSettingsFromPrefrences();

                    updateInfoHeader(firstItem);
                }

            }
        });

        // initBottomTab has to run before setTabIcons, because setTabIcons writes to play_img and
        // play_text, which initBottomTab looks up.
        initBottomTab();

        // Get Quran data
        ObjQuranData = new QuranData(this);
        setTabIcons();

        btnJuz = findViewById(R.id.btnJuz);
        btnJuz.setTypeface(mainTypeface, Typeface.NORMAL);
        btnSura = findViewById(R.id.btnSura);
        btnSura.setTypeface(mainTypeface, Typeface.NORMAL);
        btnPage = findViewById(R.id.btnPage);
        btnPage.setTypeface(mainTypeface, Typeface.NORMAL);

        // Each of the three header buttons reopens StartupActivity with a goto extra of juz, sura
        // or page and then finishes this activity, so it is not left underneath on the back stack.
        btnJuz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, StartupActivity.class);
                intent.putExtra("goto", "juz");
                mActivity.startActivity(intent);

                finish();
            }
        });
        btnSura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, StartupActivity.class);
                intent.putExtra("goto", "sura");
                mActivity.startActivity(intent);
                finish();
            }
        });
        btnPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, StartupActivity.class);
                intent.putExtra("goto", "page");
                mActivity.startActivity(intent);
                finish();
            }
        });


        // In night mode the bottom gradient image is made visible. Otherwise it keeps the
        // visibility set in the layout.
        if (AppSettings.getInstance(mActivity).isNightMode()) {
            ImageView tutorialImageBG = findViewById(R.id.bottomGradient);
            tutorialImageBG.setVisibility(View.VISIBLE);
        }
    }

    /*************************************************************
     * Bottom Tab
     *******************************************************************/
    public void initBottomTab() {
        // Looks up every tab and auto-scroll control and attaches its listener. btnTabAudio is
        // bound to the btnTabSettings view and opens the audio dialog.
        btnTabBookmarks = findViewById(R.id.btnTabBookmarks);
        btnTabGoto = findViewById(R.id.btnTabGoto);
        btnTabPlay = findViewById(R.id.btnTabPlay);
        btnTabAutoscroll = findViewById(R.id.btnTabAutoscroll);
        btnTabSearch = findViewById(R.id.btnTabSearch);
        btnTabDisplay = findViewById(R.id.btnTabDisplay);
        btnTabAudio = findViewById(R.id.btnTabSettings);

        play_img = findViewById(R.id.play_img);
        play_text = findViewById(R.id.play_text);

        //bottom layout
        btnAutoscrollClose = findViewById(R.id.btnAutoscrollClose);
        btnSpeedInc = findViewById(R.id.btnSpeedInc);
        btnSpeedDec = findViewById(R.id.btnSpeedDec);
        btnScrollPlay = findViewById(R.id.btnScrollPlay);
        btnScrollUp = findViewById(R.id.btnScrollUp);
        btnScrollDown = findViewById(R.id.btnScrollDown);


        // Bookmarks, like search, return through request code 303 with an ayaID extra.
        btnTabBookmarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, BookmarkListActivity.class);
                mActivity.startActivityForResult(intent, 303);
            }
        });
        btnTabGoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGotoDialog();
            }
        });
        // The play tab toggles. While audio plays it stops the player and sets it to null, so
        // setTabIcons shows play again. Otherwise it starts reciting from the stored position.
        btnTabPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null && mPlayer.isPlaying()) {
                    if (mPlayer != null) {
                        mPlayer.stop();
                        mPlayer = null;
                    }
                    setTabIcons();
                } else {

                    AppSettings.getInstance(getApplicationContext()).LoadCurrentSettingsFromPrefrences();
                    // The stored selectedAyaNumber, not the scroll position, picks the aya, so
                    // playback resumes at the last played or jumped-to row. The index must lie
                    // inside dbList, and its sura and aya strings are parsed to ints for Recite.
                    selectedAyaNum = AppSettings.getInstance(mActivity).selectedAyaNumber;
                    AyaNumber = dbList.get(selectedAyaNum).getAya();
                    SuraNumber = dbList.get(selectedAyaNum).getSura();

                    // Rows selectedAyaNum - 1 and selectedAyaNum are rebound. The guard avoids
                    // asking for row -1 when the first row is selected.
                    if (selectedAyaNum != 0) {
                        mAdapter.notifyItemChanged(selectedAyaNum - 1);
                    }
                    mAdapter.notifyItemChanged(selectedAyaNum);

                    Recite(Integer.parseInt(SuraNumber), Integer.parseInt(AyaNumber));
                    setTabIcons();
                }
            }
        });
        btnTabAutoscroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoScroll();
            }
        });
        btnTabSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, QuranSearchActivity.class);
                mActivity.startActivityForResult(intent, 303);

            }
        });
        btnTabAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAudioDialog();
            }
        });


        // autoscroll bottom bar controls
        btnScrollPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAutoScrolling) {
                    pauseAutoscroll();
                } else {
                    resumeAutoscroll();
                }
            }
        });
        btnAutoscrollClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAutoscroll();
            }
        });
        // Speed up moves the index toward 0, which means a larger step and a shorter delay, and it
        // stops at 0. The running loops read speedScroll on each tick, so the new speed takes
        // effect at once, while autoScrollTime restarts at a full quarter juz for the new speed.
        btnSpeedInc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speedScroll > 0) {
                    speedScroll = speedScroll - 1;

                }
                AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();

                AppSettings.getInstance(mActivity).scrollSpeed = speedScroll;
                AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();
                // Integer arithmetic. For index 7: 8 * 5 = 40 minutes per juz, 40 / 4 = 10 minutes
                // per quarter, and 10 * 60 = 600 seconds. For index 0, 5 / 4 truncates to 1,
                // giving 60 seconds instead of 75.
                autoScrollTime = (speedScroll + 1) * 5 / 4 * 60;
                juz_details.setText("" + ((speedScroll + 1) * 5) + getResources().getString(R.string.min_per_juz));
            }
        });
        btnSpeedDec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decrease button raises the index, clamped at 9, which is the last entry of
                // scrollSteps and scrollDelays.
                if (speedScroll < 9) {
                    speedScroll = speedScroll + 1;

                }
                AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();

                AppSettings.getInstance(mActivity).scrollSpeed = speedScroll;
                AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();
                // Same formula as the speed-up button. Index 9 gives 10 * 5 = 50 minutes per juz,
                // and 50 / 4 truncates to 12, so one quarter lasts 720 seconds.
                autoScrollTime = (speedScroll + 1) * 5 / 4 * 60;
                juz_details.setText("" + ((speedScroll + 1) * 5) + getResources().getString(R.string.min_per_juz));

            }
        });
        // Each tap of the up or down button moves the list by a fixed step of about 1000 pixels,
        // independent of the auto-scroll speed.
        btnScrollUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollBy(mRecyclerView.getScrollX(), mRecyclerView.getScrollY() - 1000);
            }
        });
        btnScrollDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollBy(mRecyclerView.getScrollX(), mRecyclerView.getScrollY() + 1000);
            }
        });

        btnTabDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDisplayDialog();
            }
        });

    }


    /**
     * Toggles auto-scroll. The minutes-per-juz label and the quarter countdown are reset from
     * speedScroll before either branch runs. Starting from here first stops a playing recitation
     * and updates the play tab.
     */
    public void autoScroll() {
        juz_details.setText("" + ((speedScroll + 1) * 5) + getResources().getString(R.string.min_per_juz));
        autoScrollTime = (speedScroll + 1) * 5 / 4 * 60;

        if (isAutoScrolling) {
            stopAutoscroll();
        } else {
            //if already playing, stop it
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
                mPlayer = null;
                setTabIcons();
            }
            startAutoscroll();
        }
    }

    /**
     * Shows the control bar and starts two loops: a scroll step every scrollDelays[speedScroll] ms
     * and a countdown tick every 1000 ms. autoScrollTime must already hold the length of one
     * quarter, which autoScroll sets before calling this.
     */
    public void startAutoscroll() {
        isAutoScrolling = true;

        bottomLayout.setVisibility(View.GONE);
        bottomLayoutReading.setVisibility(View.VISIBLE);

        btnScrollPlay.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.btn_scroll_pause));
        autoscroll_playpause_txt.setText(mActivity.getResources().getString(R.string.autoscroll_pause));

        //Scroll Code
        mRunnableAutoScroll = null;
        // The step and the delay are read on every run, so the speed buttons change the running
        // loop without restarting it.
        mRunnableAutoScroll = new Runnable() {
            public void run() {
                mRecyclerView.scrollBy(0, scrollSteps[speedScroll]);

                autoscrollHandler.postDelayed(this, scrollDelays[speedScroll]);
            }
        };

        autoscrollHandler.postDelayed(mRunnableAutoScroll, scrollDelays[speedScroll]);

        //Timer Code, ticks once per second
        mRunnableAutoScrollTime = null;
        // Each tick takes off one second. When the count reaches 0, the tick moves the quarter
        // label on and starts a new quarter at full length. It redraws the circular progress on
        // every tick.
        mRunnableAutoScrollTime = new Runnable() {

            @Override
            public void run() {
                autoScrollTime = autoScrollTime - 1;
                // Example: 125 seconds left shows 2m 5s, and 45 seconds left shows 45s, because a
                // zero minute part is left out.
                long minutesTemp = autoScrollTime / 60;
                int secondsTemp = autoScrollTime % 60;
                if (minutesTemp == 0) {
                    time_juz_2.setText(secondsTemp + "s" + mActivity.getResources().getString(R.string.remaining_space));
                } else {
                    time_juz_2.setText(minutesTemp + "m " + secondsTemp + "s" + mActivity.getResources().getString(R.string.remaining_space));
                }

                int full_time = (speedScroll + 1) * 5 / 4 * 60;
                // The label cycles quarter, half, three quarter, end, then back to quarter. A
                // label that matches none of the four strings is left unchanged, while the
                // countdown still restarts.
                if (autoScrollTime == 0) {
                    if (time_juz_1.getText().toString().equals(mActivity.getResources().getString(R.string.quarter_juz))) {
                        time_juz_1.setText(mActivity.getResources().getString(R.string.half_juz));
                    } else if (time_juz_1.getText().toString().equals(mActivity.getResources().getString(R.string.half_juz))) {
                        time_juz_1.setText(mActivity.getResources().getString(R.string.three_quarter_juz));
                    } else if (time_juz_1.getText().toString().equals(mActivity.getResources().getString(R.string.three_quarter_juz))) {
                        time_juz_1.setText(mActivity.getResources().getString(R.string.end_of_juz));
                    } else if (time_juz_1.getText().toString().equals(mActivity.getResources().getString(R.string.end_of_juz))) {
                        time_juz_1.setText(mActivity.getResources().getString(R.string.quarter_juz));
                    }
                    autoScrollTime = full_time;
                }
                // Progress is the elapsed share of the quarter. With full_time 600 and 450 seconds
                // left, 450 / 600 * 100 = 75, so the bar shows 100 - 75 = 25.
                float circleProgress = ((float) autoScrollTime / full_time) * 100;
                Log.e("AA", "aa-" + autoScrollTime + "--" + full_time + "-" + circleProgress);

                // The progress bar is looked up again on every tick rather than kept in a field.
                ProgressBar circularProgressBar = findViewById(R.id.progress_bar);
                int circleProgressFull = 100;
                circularProgressBar.setProgress(circleProgressFull - (int) circleProgress);

                autoscrollHandlerTime.postDelayed(this, 1000);
            }
        };

        autoscrollHandlerTime.postDelayed(mRunnableAutoScrollTime, 1000);
    }


    /**
     * Ends auto-scroll: swaps back to the tab bar and clears both handlers. autoScrollTime is not
     * reset here, because autoScroll recomputes it on the next start.
     */
    public void stopAutoscroll() {
        isAutoScrolling = false;

        bottomLayoutReading.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);

        btnScrollPlay.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.btn_scroll_play));
        if (mRunnableAutoScroll != null) {
            autoscrollHandler.removeCallbacksAndMessages(null);
        }

        if (mRunnableAutoScrollTime != null) {
            autoscrollHandlerTime.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Pause keeps the control bar visible and keeps autoScrollTime, so resumeAutoscroll continues
     * the same countdown from where it stopped.
     */
    public void pauseAutoscroll() {

        isAutoScrolling = false;

        btnScrollPlay.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.btn_scroll_play));
        autoscroll_playpause_txt.setText(mActivity.getResources().getString(R.string.autoscroll_start));
        if (mRunnableAutoScroll != null) {
            autoscrollHandler.removeCallbacksAndMessages(null);
        }
        if (mRunnableAutoScrollTime != null) {
            autoscrollHandlerTime.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Builds fresh copies of the two loops from startAutoscroll, but leaves the bars and
     * autoScrollTime as they are.
     */
    public void resumeAutoscroll() {
        isAutoScrolling = true;
        btnScrollPlay.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.btn_scroll_pause));
        autoscroll_playpause_txt.setText(mActivity.getResources().getString(R.string.autoscroll_pause));

        mRunnableAutoScroll = null;
        mRunnableAutoScroll = new Runnable() {
            public void run() {
                mRecyclerView.scrollBy(0, scrollSteps[speedScroll]);

                autoscrollHandler.postDelayed(this, scrollDelays[speedScroll]);
            }
        };

        autoscrollHandler.postDelayed(mRunnableAutoScroll, scrollDelays[speedScroll]);


        //Timer Code, ticks once per second
        mRunnableAutoScrollTime = null;
        // Same countdown as in startAutoscroll. A change to one copy needs the same change in the
        // other, or paused and resumed sessions will behave differently.
        mRunnableAutoScrollTime = new Runnable() {
            public void run() {
                autoScrollTime = autoScrollTime - 1;
                long minutesTemp = autoScrollTime / 60;
                int secondsTemp = autoScrollTime % 60;
                if (minutesTemp == 0) {
                    time_juz_2.setText(secondsTemp + "s" + mActivity.getResources().getString(R.string.remaining_space));
                } else {
                    time_juz_2.setText(minutesTemp + "m " + secondsTemp + "s" + mActivity.getResources().getString(R.string.remaining_space));
                }


                int full_time = (speedScroll + 1) * 5 / 4 * 60;
                if (autoScrollTime == 0) {
                    if (time_juz_1.getText().toString().equals(mActivity.getResources().getString(R.string.quarter_juz))) {
                        time_juz_1.setText(mActivity.getResources().getString(R.string.half_juz));
                    } else if (time_juz_1.getText().toString().equals(mActivity.getResources().getString(R.string.half_juz))) {
                        time_juz_1.setText(mActivity.getResources().getString(R.string.three_quarter_juz));
                    } else if (time_juz_1.getText().toString().equals(mActivity.getResources().getString(R.string.three_quarter_juz))) {
                        time_juz_1.setText(mActivity.getResources().getString(R.string.end_of_juz));
                    } else if (time_juz_1.getText().toString().equals(mActivity.getResources().getString(R.string.end_of_juz))) {
                        time_juz_1.setText(mActivity.getResources().getString(R.string.quarter_juz));
                    }
                    autoScrollTime = full_time;
                }

                float circleProgress = ((float) autoScrollTime / full_time) * 100;
                Log.e("AA", "aa-" + autoScrollTime + "--" + full_time + "-" + circleProgress);

                ProgressBar circularProgressBar = findViewById(R.id.progress_bar);
                int circleProgressFull = 100;
                circularProgressBar.setProgress(circleProgressFull - (int) circleProgress);

                autoscrollHandlerTime.postDelayed(this, 1000);

            }
        };

        autoscrollHandlerTime.postDelayed(mRunnableAutoScrollTime, 1000);
    }

    /**
     * Refreshes the sura, page and juz buttons for a 0-based row position and remembers that
     * position in LastAyaPosition. The sura number stored in the row selects SuraList entry sura -
     * 1. The page comes from GetPageFromGlobalAya and is shown 1-based.
     */
    private void updateInfoHeader(int position) {
        LastAyaPosition = position;
        String SuraName = objQuranData.SuraList.get(Integer.parseInt(dbList.get(position).getSura()) - 1).Name;
        String SuraNameEn = objQuranData.SuraList.get(Integer.parseInt(dbList.get(position).getSura()) - 1).TName;
        String sAya = dbList.get(position).getAya();
        String sSura = dbList.get(position).getSura();
        String sPage = "" + (objQuranData.GetPageFromGlobalAya(position) + 1);

        String sSuraStr = "سورة " + SuraName;
        String sAyaStr = mActivity.getResources().getString(R.string.aya_colon_space);
        String sPageStr = mActivity.getResources().getString(R.string.page_colon_space);

        // Build size spans for the header text
        String mainstrTemp = sSura + ": " + SuraNameEn + " (" + sSuraStr + ")  " + "\n";
        String strpageTemp =  sAyaStr + sAya + sPageStr + sPage;
        SpannableString SpannableMain = new SpannableString(mainstrTemp);
        SpannableMain.setSpan(new AbsoluteSizeSpan(30), 0, mainstrTemp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableString SpannablePage = new SpannableString(strpageTemp);
        SpannablePage.setSpan(new AbsoluteSizeSpan(25), 0, strpageTemp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        CharSequence finalText = TextUtils.concat(SpannableMain, " ", SpannablePage);

        btnSura.setText("" + SuraNameEn + " : " + sAya);
        btnPage.setText(mActivity.getResources().getString(R.string.page_colon_space) + sPage);


        // Find the juz that contains the current aya
        int aya_number = ObjQuranData.SuraList.get(Integer.parseInt(sSura) - 1).start + Integer.parseInt(sAya) - 1;
        int sys_juz = 1;
        for (int i = 0; i < ObjQuranData.JuzList.size(); i++) {
            int start_juz = ObjQuranData.SuraList.get(ObjQuranData.JuzList.get(i).sura - 1).start + ObjQuranData.JuzList.get(i).aya - 1;
            if (start_juz <= aya_number) {
                sys_juz = ObjQuranData.JuzList.get(i).index;
            }
        }
        btnJuz.setText(mActivity.getResources().getString(R.string.juz_colon_space) + sys_juz);
    }


    /**
     * Reads the named script table through helpher.getDataFromDB; onCreate and onRestart pass
     * QURAN_INDOPAK or QURAN_UTHMANIC.
     */
    private List<DatabaseModel> getDBList(String dbName) {
        return helpher.getDataFromDB(dbName);
    }

    // Change the Play Tab button
    private void setTabIcons() {
        // Only a player that exists and is playing shows the stop icon. A null or paused player
        // shows play.
        if (mPlayer == null) {
            play_img.setImageDrawable(getResources().getDrawable(R.drawable.quran_play));
            play_text.setText(mActivity.getResources().getString(R.string.play));
        } else if (mPlayer.isPlaying()) {
            play_img.setImageDrawable(getResources().getDrawable(R.drawable.quran_play_stop));
            play_text.setText(mActivity.getResources().getString(R.string.stop));
        } else {
            play_img.setImageDrawable(getResources().getDrawable(R.drawable.quran_play));
            play_text.setText(mActivity.getResources().getString(R.string.play));
        }

    }

    /**
     * Opens the goto menu anchored to the given view; onMenuItemClick receives its item clicks.
     */
    public void showPopupMenu(View view) {
        //creating a popup menu
        PopupMenu popup = new PopupMenu(this, view);
        //inflating menu from xml resource
        popup.getMenuInflater().inflate(R.menu.goto_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        //displaying the popup
        popup.show();
    }

    /*************************************************************
     * GOTO MENU
     *******************************************************************/
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Each goto item opens its dialog and reports the click as handled; any other id returns
        // false.
        switch (item.getItemId()) {
            case R.id.goto_aya:
                showGotoAyaDailog();
                return true;
            case R.id.goto_juz:
                showGotoJuzDailog();
                return true;
            case R.id.goto_page:
                showGotoPageDailog();
                return true;
            case R.id.goto_sura:
                showGotoSuraDailog();
                return true;
            default:
                return false;
        }
    }

    /*************************************************************
     * GOTO AYA
     *******************************************************************/
    NumberPicker gotoAyaPicker;

    public void showGotoAyaDailog() {

    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // The tag 5001 marks the sura picker. Choosing sura newVal, which is 1-based, gives the
        // aya picker a range of 1 to that sura's aya count. Other pickers are ignored.
        if (picker.getTag().toString().equals("5001")) {
            int ayaCount = ObjQuranData.SuraList.get(newVal - 1).ayas;
            gotoAyaPicker.setMaxValue(ayaCount);
            gotoAyaPicker.setMinValue(1);
            Log.i("value is", "" + newVal + " - " + picker.getTag().toString() + "-" + ayaCount);

        }

    }

    /**
     * Scrolls so that row ayaNumber, a 0-based dbList index, ends up at the top and becomes the
     * selected aya. An instant jump lands about 10 rows above the target, so the smooth scroll
     * posted 200 ms later only animates the last stretch. That delayed step also stores the index
     * as selectedAyaNumber and CurrentAyaIndex and refreshes the header. A second smooth scroll at
     * 1500 ms snaps to the same row again once the list has settled.
     */
    public void gotoAyaNumber(final int ayaNumber) {
        final int ayaNumberScrollTop;

        // Example: target 250 first jumps to row 240. Any target below 10 jumps to row 10 and then
        // scrolls up from there.
        if (ayaNumber - 10 < 0) {
            ayaNumberScrollTop = 10;
        } else {
            ayaNumberScrollTop = ayaNumber - 10;
        }

        mRecyclerView.scrollToPosition(ayaNumberScrollTop);
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getApplicationContext()) {
                    @Override
                    protected int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };

                smoothScroller.setTargetPosition(ayaNumber);
                mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);

                // The selection is written only in this delayed step. Code that reads
                // selectedAyaNum or the stored setting must wait more than 200 ms after calling
                // gotoAyaNumber; the repeat branch of playback waits 1000 ms.
                selectedAyaNum = ayaNumber;
                updateInfoHeader(selectedAyaNum);
                AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
                AppSettings.getInstance(mActivity).selectedAyaNumber = selectedAyaNum;

                //update the current ayaIndex variable and its preference
                AppSettings.getInstance(getApplicationContext()).CurrentAyaIndex = selectedAyaNum;

                AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();
                AyaNumber = dbList.get(selectedAyaNum).getAya();
                SuraNumber = dbList.get(selectedAyaNum).getSura();

                if (selectedAyaNum != 0) {
                    mAdapter.notifyItemChanged(selectedAyaNum - 1);
                }
                mAdapter.notifyItemChanged(selectedAyaNum);


            }
        }, 200);


        // Scroll again once the list has settled
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getApplicationContext()) {
                    @Override
                    protected int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };
                smoothScroller.setTargetPosition(ayaNumber);
                mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
            }
        }, 1500);

    }

    /*************************************************************
     * GOTO JUZ
     *******************************************************************/
    public void showGotoJuzDailog() {


    }

    /*************************************************************
     * GOTO Page
     *******************************************************************/
    public void showGotoPageDailog() {


    }

    /*************************************************************
     * GOTO Sura
     *******************************************************************/
    public void showGotoSuraDailog() {


    }

    /*************************************************************
     * onActivityResult
     *******************************************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 4 returns a raw sound name to play on a loop. Request 5 returns GlobalAyaID, a
        // row index, which is jumped to at once. Request 303, from search and bookmarks, returns
        // ayaID, which is jumped to after 500 ms. Any other code, or a result other than
        // RESULT_OK, is ignored, and the id extras must be decimal numbers.
        if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                currentSound = data.getStringExtra("sound");
                playSound();
            }
        }
        if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                gotoAyaNumber(Integer.parseInt(data.getStringExtra("GlobalAyaID")));
            }
        }
        if (requestCode == 303) {
            if (resultCode == RESULT_OK) {
                final String ayaId = data.getStringExtra("ayaID");
                // Posted 500 ms later, in the same way as the ayaNum extra in onCreate.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gotoAyaNumber(Integer.valueOf(ayaId));
                    }
                }, 500);
            }
        }

    }


    /**********************************************************
     * Aya play button listener
     ***********************************************************/
    @Override
    public void onAyaPlayButtonClicked() {
        // Acts exactly like tapping the play tab. It therefore stops audio that is already
        // playing, and when it starts playback it uses the stored selectedAyaNumber.
        btnTabPlay.callOnClick();
    }

    /*************************************************************
     * Play a looping raw sound resource
     *******************************************************************/
    private void playSound() {
        // An empty currentSound plays nothing. Otherwise the name is looked up as a raw resource
        // of this package, the player loops until it is replaced or stopped, and the play tab
        // shows stop while it runs.
        if (!currentSound.equals("")) {
            mPlayer = MediaPlayer.create(this, getResources().getIdentifier(currentSound, "raw", getPackageName()));
            mPlayer.setOnPreparedListener(this);
            mPlayer.setLooping(true);
            mPlayer.start();
            setTabIcons();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        Log.e("RERE", "hh");
        // Applies the stored playback speed and starts the player, but only on Android 6.0 and
        // above, where setPlaybackParams exists. On older versions this callback does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mp != null) {
                float playbackSpeed = AppSettings.getInstance(mActivity).getAudioSpeed();
                mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(playbackSpeed));
            }
            mp.start();
        }
    }

    /**
     * Plays one aya for a 1-based sura and aya. In audio translation mode it hands over to
     * ReciteAudioTranslation. Otherwise it plays the cached file, or it prepares a progress dialog
     * and starts a download whose completion calls PlayFile.
     */
    public void Recite(int sura, int ayah) {
        AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
        if (AppSettings.getInstance(mActivity).isAudioTranslation) {
            ReciteAudioTranslation(sura, ayah);
        } else {

            //  Check if file exists already
            String suraSTR = String.format("%03d", sura);
            String ayahSTR = String.format("%03d", ayah);
            String fileNameTemp = suraSTR + ayahSTR + ".mp3";

            File destinationPathFolder = new File(getFilesDir(), CurrentReciter);

            // Check Folder exists or not; create if not
            if (!destinationPathFolder.exists()) {
                destinationPathFolder.mkdirs();
            }

            //Check File is exist or not
            File fileTemp = new File(destinationPathFolder, fileNameTemp);
            if (fileTemp.exists()) {
                Log.e("RRRR", "File Exisits..");
                PlayFile(CurrentReciter, fileNameTemp);

            } else {
                Log.e("RRRR", "Need to download..");
                 // Any dialog left from an earlier download is dismissed before a new one replaces
                 // the field. The new dialog is not shown here; dowloadTasker shows it once the
                 // download starts.
                 if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog = new ProgressDialog(mActivity);
                mProgressDialog.setMessage(mActivity.getResources().getString(R.string.downloading) + " " + SuraNameT + " [" + SuraNumber + ":" + AyaNumber + "]");
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(true);

                String main_download_url = StartupActivity.main_download_url;
                // With showDialog set to true, the download shows the dialog and, on completion,
                // dismisses it and plays the file.
                dowloadTasker(main_download_url + CurrentReciter + "/" + fileNameTemp, CurrentReciter, fileNameTemp, this, true, false, sura, ayah);

                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
            }

        }
    }


    // Plays the recitation followed by its audio translation
    public void ReciteAudioTranslation(int sura, int ayah) {
        // The recitation file under CurrentReciter and the spoken translation under
        // CurrentAudioTranslation have the same name, for example 001001.mp3. Playback starts only
        // when both exist. Otherwise one missing file is downloaded, the recitation first, and its
        // completion calls this method again.
        String suraSTR = String.format("%03d", sura);
        String ayahSTR = String.format("%03d", ayah);
        String fileNameTemp = suraSTR + ayahSTR + ".mp3";

        File destinationPathFolder = new File(getFilesDir(), CurrentReciter);

        // Check Folder exists or not; create if not
        if (!destinationPathFolder.exists()) {
            destinationPathFolder.mkdirs();
        }
        File destinationPathFolderAudioTrans = new File(getFilesDir(), CurrentAudioTranslation);

        // Check Folder exists or not; create if not
        if (!destinationPathFolderAudioTrans.exists()) {
            destinationPathFolderAudioTrans.mkdirs();
        }

        //Check File is exist or not
        File fileTemp = new File(destinationPathFolder, fileNameTemp);
        File fileTempAudioTrans = new File(destinationPathFolderAudioTrans, fileNameTemp);
        // Worked case with neither file cached: the recitation downloads and its completion calls
        // back here. Then the translation downloads and its completion calls back again. On that
        // pass this branch dismisses the dialog and plays both files in sequence.
        if (fileTemp.exists() && fileTempAudioTrans.exists()) {
            Log.e("RRRR", "File Exisits..");
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            PlayFileAudioTranslation(CurrentReciter, CurrentAudioTranslation, fileNameTemp);

        } else {
            Log.e("RRRR", "Need to download..");
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setMessage(mActivity.getResources().getString(R.string.downloading) + " " + SuraNameT + " [" + SuraNumber + ":" + AyaNumber + "]");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(true);

            String main_download_url = StartupActivity.main_download_url;
            // Only one file is requested per pass. A second missing file, if any, is fetched on
            // the next pass through this method.
            if (!fileTemp.exists()) {
                dowloadTasker(main_download_url + CurrentReciter + "/" + fileNameTemp, CurrentReciter, fileNameTemp, this, true, false, sura, ayah);
            } else {

                dowloadTasker(main_download_url + CurrentAudioTranslation + "/" + fileNameTemp, CurrentAudioTranslation, fileNameTemp, this, true, true, sura, ayah);
            }
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }

    }


    /**
     * Downloads url into getFilesDir()/folderName/fileName with PRDownloader. With showDialog true
     * it is a foreground download: the progress dialog appears when it starts, and completion
     * resumes playback through ReciteAudioTranslation or PlayFile, depending on the audio
     * translation setting. With showDialog false, as in the prefetch from GetNextNumber, nothing
     * is shown and completion only leaves the file in place. sura and aya are passed on to
     * ReciteAudioTranslation.
     */
    public void dowloadTasker(String url, String folderName, String fileName, Context context, boolean showDialog, Boolean audioTranslation, int sura, int aya) {
        File destinationPathFolder = getFilesDir();
        String folderLocation = null;

        try {
            folderLocation = destinationPathFolder.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String fileLocationPart = folderLocation + "/" + folderName;
        // The remote folder can differ from the local one. A URL containing Abdurrahmaan_As/ is
        // fetched from Abdurrahmaan_As-Sudais_192kbps/, while the file is still saved under
        // folderName.
        String url_modified = url.replace("Abdurrahmaan_As/", "Abdurrahmaan_As-Sudais_192kbps/");

        Log.e("q1", "" + url_modified);


        PRDownloader.download(url_modified, fileLocationPart, fileName)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        if (showDialog) {

                            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                            if (mProgressDialog != null) {
                                mProgressDialog.show();
                                mProgressDialog.setIndeterminate(true);
                            }
                        }
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(com.downloader.Progress progress) {
                        final long percent = (progress.currentBytes * 100) / progress.totalBytes;

                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The audio translation setting is read when the download completes, not
                        // when it began, so a mode change in between decides which playback path
                        // runs.
                        AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
                        if (AppSettings.getInstance(mActivity).isAudioTranslation) {
                            if (showDialog) {
                                ReciteAudioTranslation(sura, aya);
                            }
                        } else {
                            if (showDialog) {
                                mProgressDialog.dismiss();
                                PlayFile(folderName, fileName);
                            }
                        }

                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // A failed download closes the dialog and says so: nothing plays and no
                        // retry follows.
                        Log.e("q1", "Error: " + error.getConnectionException());
                        if (showDialog && mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            Toast.makeText(mActivity, getResources().getString(R.string.download_error_colon) + error.getConnectionException().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }

    /**
     * Plays getFilesDir()/folderName/fileName as the current aya and chains the next one. After
     * starting, it prefetches the two following ayas, records the sura now playing, and installs a
     * completion handler. That handler advances selectedAyaNum, applies the sura-end and repeat
     * switches and calls Recite for the next aya. If MediaPlayer.create returns null, nothing
     * plays and no chain starts.
     */
    public void PlayFile(String folderName, String fileName) {
        try {
            String destinationPath = getFilesDir().getCanonicalPath() + "/" + folderName + "/" + fileName;

            // The old player is stopped and released before the field is replaced, so two
            // recitations never overlap.
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
            }

            mPlayer = MediaPlayer.create(this, Uri.parse(destinationPath));

            if (mPlayer != null) {
                mPlayer.setOnPreparedListener(this);
                mPlayer.start();

                setTabIcons();
                // The file name gives the 1-based global number, and GetNextNumber(n) fetches
                // number n + 1, so these two calls prefetch the next two ayas. Example: 114001.mp3
                // gives 6230 + 1 = 6231, so files for 6232 and 6233 are requested.
                int sysNum = getGlobalAyaNumberFromFileName(fileName);
                GetNextNumber(sysNum);
                int sys_next = sysNum + 1;
                GetNextNumber(sys_next);

                // lastSuraPlaying holds the sura of the stored row index. The completion handler
                // compares it with the sura of the next row to detect a sura boundary.
                lastSuraPlaying = SuraNumber = dbList.get(selectedAyaNum).getSura();
                PlayStarted();

                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer arg0) {

                        PlayStoped();
                        // The index advances only from rows below 6235, so the chain ends once row
                        // 6235 has played. PlayStoped has already stopped the player at that
                        // point.
                        if (selectedAyaNum < 6235) {
                            //update prefrences
                            AppSettings.getInstance(getApplicationContext()).LoadCurrentSettingsFromPrefrences();
                            // The index is reloaded from the stored setting, not taken from the
                            // static field, before 1 is added.
                            selectedAyaNum = AppSettings.getInstance(mActivity).selectedAyaNumber;
                            selectedAyaNum = selectedAyaNum + 1;

                            updateInfoHeader(selectedAyaNum);
                            AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
                            AppSettings.getInstance(mActivity).selectedAyaNumber = selectedAyaNum;

                            //update the current ayaIndex variable and its preference
                            AppSettings.getInstance(getApplicationContext()).CurrentAyaIndex = selectedAyaNum;

                            AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();
                            // The aya and sura of the new row feed both the boundary check below
                            // and the next Recite call.
                            AyaNumber = dbList.get(selectedAyaNum).getAya();
                            SuraNumber = dbList.get(selectedAyaNum).getSura();

                            Boolean isRepeat = false;
                            Boolean isStopAtSuraEnd = false;
                            // A new sura number means a sura has just ended, and suraInt keeps the
                            // finished sura. Repeat takes priority over stop-at-end, and both stop
                            // the chain here. With neither switch on, playback runs on into the
                            // next sura.
                            if (lastSuraPlaying.equals(SuraNumber)) {
                                Log.e("TTTT", "Same");
                            } else {
                                suraInt = Integer.valueOf(lastSuraPlaying);
                                Log.e("TTTT", "Channged");
                                AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
                                if (AppSettings.getInstance(mActivity).switchRepeat) {
                                    isRepeat = true;
                                    isStopAtSuraEnd = true;
                                } else if (AppSettings.getInstance(mActivity).switchSuraEnd) {
                                    isStopAtSuraEnd = true;
                                    isRepeat = false;
                                } else {
                                    isRepeat = false;
                                    isStopAtSuraEnd = false;
                                }
                            }
                            lastSuraPlaying = SuraNumber;


                            if (selectedAyaNum != 0) {
                                mAdapter.notifyItemChanged(selectedAyaNum - 1);
                            }
                            mAdapter.notifyItemChanged(selectedAyaNum);


                            // Scroll to the aya if it is not inside the visible range
                            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                            // The list is moved only when the new row is at or beyond either
                            // visible edge; it is then placed 20 pixels below the top. A row
                            // strictly inside the visible range is left where it is.
                            if (layoutManager.findLastVisibleItemPosition() <= selectedAyaNum || layoutManager.findFirstVisibleItemPosition() >= selectedAyaNum) {
                                layoutManager.scrollToPositionWithOffset(selectedAyaNum, 20);
                            }

                            if (!isStopAtSuraEnd) {

                                Recite(Integer.parseInt(SuraNumber), Integer.parseInt(AyaNumber));
                            } else {
                                // setTabIcons runs after PlayStoped, so the tab shows play when
                                // the chain stops at a sura end.
                                setTabIcons();
                                if (isRepeat) {
                                    // A sura's start is the row index of its first aya, so
                                    // gotoAyaNumber jumps back there. Recite waits 1000 ms, longer
                                    // than the 200 ms step in which gotoAyaNumber stores the new
                                    // selectedAyaNumber, so the restarted chain advances from the
                                    // sura's first aya.
                                    int repeatAYAGlobal = ObjQuranData.SuraList.get(suraInt - 1).start;
                                    gotoAyaNumber(Integer.valueOf(repeatAYAGlobal));
                                    Handler h = new Handler();
                                    h.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Recite(suraInt, 1);
                                        }
                                    }, 1000);
                                }
                            }

                        }
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * suraInt is the sura that just finished. It is set when a boundary is crossed and read by the
     * delayed repeat Recite. lastSuraPlaying is the sura number, as text, of the aya being played.
     */
    int suraInt = 0;
    String lastSuraPlaying = "";

    /**
     * First half of an aya in audio translation mode. It plays the recitation from folderName,
     * prefetches the next two ayas the same way PlayFile does, and on completion plays the
     * translation from folderNameAudio through PlayAudioTranslation. The move to the next aya
     * happens only after the translation.
     */
    public void PlayFileAudioTranslation(String folderName, String folderNameAudio, String fileName) {
        try {
            String destinationPath = getFilesDir().getCanonicalPath() + "/" + folderName + "/" + fileName;

            if (mPlayer != null) {
                mPlayer.stop();
            }

            mPlayer = MediaPlayer.create(this, Uri.parse(destinationPath));


            if (mPlayer != null) {
                mPlayer.setOnPreparedListener(this);
                mPlayer.start();

                setTabIcons();
                int sysNum = getGlobalAyaNumberFromFileName(fileName);
                GetNextNumber(sysNum);
                int sys_next = sysNum + 1;
                GetNextNumber(sys_next);

                lastSuraPlaying = SuraNumber = dbList.get(selectedAyaNum).getSura();
                PlayStarted();

                // After the recitation, play the audio translation of the same aya
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer arg0) {
                        PlayStoped();
                        PlayAudioTranslation(folderName, folderNameAudio, fileName);
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Second half of an aya: plays the spoken translation with the same file name from
     * folderNameAudio, then runs the same advance, sura-end and repeat logic as PlayFile. Its
     * Recite call goes back through ReciteAudioTranslation while that mode is on.
     */
    public void PlayAudioTranslation(String folderName, String folderNameAudio, String fileName) {
        try {
            String destinationPath = getFilesDir().getCanonicalPath() + "/" + folderNameAudio + "/" + fileName;

            if (mPlayer != null) {
                mPlayer.stop();
            }
            Log.e("TRANS", destinationPath);

            mPlayer = MediaPlayer.create(this, Uri.parse(destinationPath));


            if (mPlayer != null) {
                mPlayer.setOnPreparedListener(this);
                mPlayer.start();

                setTabIcons();
                int sysNum = getGlobalAyaNumberFromFileName(fileName);
                GetNextNumber(sysNum);
                int sys_next = sysNum + 1;
                GetNextNumber(sys_next);

                lastSuraPlaying = SuraNumber = dbList.get(selectedAyaNum).getSura();
                PlayStarted();

                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer arg0) {

                        PlayStoped();

                        // Same completion logic as in PlayFile. The two copies need to stay in
                        // step.
                        if (selectedAyaNum < 6235) {
                            //update prefrences
                            AppSettings.getInstance(getApplicationContext()).LoadCurrentSettingsFromPrefrences();
                            selectedAyaNum = AppSettings.getInstance(mActivity).selectedAyaNumber;
                            selectedAyaNum = selectedAyaNum + 1;

                            updateInfoHeader(selectedAyaNum);
                            AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
                            AppSettings.getInstance(mActivity).selectedAyaNumber = selectedAyaNum;

                            //update the current ayaIndex variable and its preference
                            AppSettings.getInstance(getApplicationContext()).CurrentAyaIndex = selectedAyaNum;

                            AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();
                            AyaNumber = dbList.get(selectedAyaNum).getAya();
                            SuraNumber = dbList.get(selectedAyaNum).getSura();

                            Boolean isRepeat = false;
                            Boolean isStopAtSuraEnd = false;
                            if (lastSuraPlaying.equals(SuraNumber)) {
                                Log.e("TTTT", "Same");
                            } else {
                                suraInt = Integer.valueOf(lastSuraPlaying);
                                Log.e("TTTT", "Channged");
                                AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
                                if (AppSettings.getInstance(mActivity).switchRepeat) {
                                    isRepeat = true;
                                    isStopAtSuraEnd = true;
                                } else if (AppSettings.getInstance(mActivity).switchSuraEnd) {
                                    isStopAtSuraEnd = true;
                                    isRepeat = false;
                                } else {
                                    isRepeat = false;
                                    isStopAtSuraEnd = false;
                                }
                            }
                            lastSuraPlaying = SuraNumber;


                            if (selectedAyaNum != 0) {
                                mAdapter.notifyItemChanged(selectedAyaNum - 1);
                            }
                            mAdapter.notifyItemChanged(selectedAyaNum);


                            // Scroll to the aya if it is not inside the visible range
                            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                            if (layoutManager.findLastVisibleItemPosition() <= selectedAyaNum || layoutManager.findFirstVisibleItemPosition() >= selectedAyaNum) {
                                layoutManager.scrollToPositionWithOffset(selectedAyaNum, 20);
                            }

                            if (!isStopAtSuraEnd) {

                                Recite(Integer.parseInt(SuraNumber), Integer.parseInt(AyaNumber));
                            } else {
                                setTabIcons();
                                if (isRepeat) {
                                    int repeatAYAGlobal = ObjQuranData.SuraList.get(suraInt - 1).start;
                                    gotoAyaNumber(Integer.valueOf(repeatAYAGlobal));
                                    Handler h = new Handler();
                                    h.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Recite(suraInt, 1);
                                        }
                                    }, 1000);
                                }
                            }

                        }
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*************************************************************
     * DOWNLOAD NEXT ONE AYA
     *******************************************************************/


    public void GetNextNumber(final int sysNum) {
        // Prefetches the files for 1-based global aya sysNum + 1 without a dialog. The guard lets
        // sysNum go up to 6235, so the highest number fetched is 6236; larger values do nothing.
        if (sysNum < 6236) {
            int sys_next = sysNum + 1;


            // After the loop, SURA_Index holds the 1-based sura number and nextSURA_NTA holds the
            // aya within that sura.
            int nextSURA_NTA = 0;
            String nextSURA_NAME = "";
            String nextSURA_TNAME = "";
            int SURA_Index = 0;

            // sys_next is 1-based, so it lies in sura i (entry i - 1) when it is not above entry
            // i's 0-based start: the last aya of sura i is number start(i). For example, if
            // sys_next is above entry 1's start but not above entry 2's, the file is sura 2 with
            // aya sys_next minus entry 1's start.
            for (int i = 0; i < objQuranData.SuraList.size(); i++) {
                if (sys_next <= objQuranData.SuraList.get(i).start) {
                    if (i > 0) {
                        SURA_Index = i;
                        nextSURA_NTA = sys_next - objQuranData.SuraList.get(i - 1).start;
                        nextSURA_NAME = objQuranData.SuraList.get(i - 1).Name;
                        nextSURA_TNAME = objQuranData.SuraList.get(i - 1).TName;
                    }
                    break;
                } else if (i == 113) {
                    // past the start of the last sura: sura 114, counted from its start 6230
                    nextSURA_NTA = sys_next - 6230;
                    SURA_Index = 114;
                    break;
                }
            }
            // Example: sys_next 6231 is above every start up to entry 113, whose start is 6230, so
            // the file is sura 114 aya 6231 - 6230 = 1, named 114001.mp3.
            String suraSTR = String.format("%03d", SURA_Index);
            String ayahSTR = String.format("%03d", nextSURA_NTA);
            String fileNameTemp = suraSTR + ayahSTR + ".mp3";

            Log.e("RRRR", "nexxt: " + fileNameTemp);

            AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
            // In audio translation mode both the recitation and the spoken translation are
            // fetched; otherwise only the recitation is.
            if (AppSettings.getInstance(mActivity).isAudioTranslation) {
                String main_download_url = StartupActivity.main_download_url;
                dowloadTasker(main_download_url + CurrentReciter + "/" + fileNameTemp, CurrentReciter, fileNameTemp, mActivity, false, false, SURA_Index, nextSURA_NTA);
                dowloadTasker(main_download_url + CurrentAudioTranslation + "/" + fileNameTemp, CurrentAudioTranslation, fileNameTemp, mActivity, false, true, SURA_Index, nextSURA_NTA);
            } else {

                String main_download_url = StartupActivity.main_download_url;
                dowloadTasker(main_download_url + CurrentReciter + "/" + fileNameTemp, CurrentReciter, fileNameTemp, mActivity, false, false, SURA_Index, nextSURA_NTA);
            }
        }
    }


    /**
     * Parses the first three characters as the sura and the next three as the aya, and returns the
     * sura's start plus the aya, which is the 1-based global number. The name must begin with six
     * digits, as Recite and GetNextNumber build it, or substring or parseInt throws.
     */
    public int getGlobalAyaNumberFromFileName(String fileName) {

        int globalAyaNumber = 0;

        String first = fileName.substring(0, 3);
        String second = fileName.substring(3, 6);
        Log.e("RRRR", "first:" + first + " second:" + second);
        int firstInt = Integer.parseInt(first);
        int secondInt = Integer.parseInt(second);

        globalAyaNumber = objQuranData.SuraList.get(firstInt - 1).start + secondInt;

        Log.e("RRRR", "fileName:" + fileName + " sys:" + globalAyaNumber);

        return globalAyaNumber;
    }

    public void PlayStarted() {

    }

    private void stopSound() {
        mPlayer.stop();
    }

    /**
     * Stops the player but keeps it in the field. The completion handlers call this before moving
     * on, and the next Play method replaces the field.
     */
    public void PlayStoped() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }


    @Override
    public void onRestart() {
        // Runs when the activity returns after being stopped. It re-reads the script table, the
        // theme background, the translation list and the reciter, so settings changed while it was
        // stopped are picked up, then pushes the lists into RecyclerAdapter and redraws.
        super.onRestart();
        // Reset adapter data
        if (AppSettings.getInstance(getApplicationContext()).CurrentScriptType == 1) {
            dbList = getDBList(QURAN_INDOPAK);
        } else if (AppSettings.getInstance(getApplicationContext()).CurrentScriptType == 0) {
            dbList = getDBList(QURAN_UTHMANIC);
        } else {
            dbList = getDBList(QURAN_UTHMANIC);
        }
        // CurrentThemeMainBackgorundColor must be a color string that Color.parseColor accepts,
        // such as #RRGGBB; otherwise parseColor throws IllegalArgumentException.
        mRecyclerView.setBackgroundColor(Color.parseColor(AppSettings.getInstance(this).CurrentThemeMainBackgorundColor));


        // A fresh empty list is set first, so an unknown key leaves the translation empty instead
        // of showing the previous one.
        dbListTrans = new ArrayList<>();
        SP = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String selectedTrans = SP.getString("selectedTrans", AppSettings.getDefaultTranslation());
        CurrentReciter = SP.getString("selectedReciter", "Alafasy_64kbps");

        if (selectedTrans.equals("transliteration_en")) {
            dbListTrans = helpher.getDataFromDB("en_transliteration");
        } else if (selectedTrans.equals("trans_en")) {
            dbListTrans = helpher.getDataFromDB("en_pickthall");
        } else if (selectedTrans.equals("trans_en1")) {
            dbListTrans = helpher.getDataFromDB("en_maududi");
        } else if (selectedTrans.equals("trans_en2")) {
            dbListTrans = helpher.getDataFromDB("en_yusufali");
        } else if (selectedTrans.equals("trans_en3")) {
            dbListTrans = helpher.getDataFromDB("en_sahih");
        } else if (selectedTrans.equals("trans_ar")) {
            dbListTrans = helpher.getDataFromDB("ar_jalalayn");
        } else if (selectedTrans.equals("trans_es")) {
            dbListTrans = helpher.getDataFromDB("es_bornez");
        } else if (selectedTrans.equals("trans_hi")) {
            dbListTrans = helpher.getDataFromDB("hi_farooq");
        } else if (selectedTrans.equals("trans_ru")) {
            dbListTrans = helpher.getDataFromDB("ru_abuadel");
        } else if (selectedTrans.equals("trans_bn")) {
            dbListTrans = helpher.getDataFromDB("bn_bengali");
        } else if (selectedTrans.equals("trans_ur")) {
            dbListTrans = helpher.getDataFromDB("ur_jalandhry");
        } else if (selectedTrans.equals("trans_ur1")) {
            dbListTrans = helpher.getDataFromDB("ur_ahmedali");
        } else if (selectedTrans.equals("trans_ur2")) {
            dbListTrans = helpher.getDataFromDB("ur_jawadi");
        } else if (selectedTrans.equals("trans_ur3")) {
            dbListTrans = helpher.getDataFromDB("ur_taqiusmani");
        } else if (selectedTrans.equals("trans_zh")) {
            dbListTrans = helpher.getDataFromDB("zh_jian");
        }

        // RecyclerAdapter holds these lists in static fields, so they are replaced there directly.
        // The transliteration list is not reloaded here.
        RecyclerAdapter.dbListTrans = dbListTrans;
        RecyclerAdapter.dbList = dbList;
        mAdapter.notifyDataSetChanged();
    }

    /*************************************************************
     * onDestroy
     *******************************************************************/
    @Override
    public void onDestroy() {
        // The shared static player is stopped so its audio does not keep running after this screen
        // is gone.
        if (mPlayer != null) {
            mPlayer.stop();
        }
        // The autoscroll loops end with the screen.
        autoscrollHandler.removeCallbacksAndMessages(null);
        autoscrollHandlerTime.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Draws the layout under a transparent status bar. KitKat uses the translucent flag; Lollipop
     * and later clear that flag and set a transparent color instead. The light status bar bit is
     * ORed into the existing visibility so the layout flags set above are kept.
     */
    public void setTransparentStatusbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            QuranActivity.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            QuranActivity.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Dark status bar icons in day mode (Android 6.0+)
        final View decorView = getWindow().getDecorView();
        if (!AppSettings.getInstance(mActivity).isNightMode()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * Sets or clears the given bits in the window's layout flags and reapplies the attributes.
     * Other bits are left untouched.
     */
    public static void setWindowFlag(Activity activity, int flags, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();

        if (on)
            winParams.flags |= flags;
        else
            winParams.flags &= ~flags;

        win.setAttributes(winParams);
    }

    /*************************************************************
     * SHOW DISPLAY DIALOG
     *******************************************************************/
    public void showDisplayDialog() {
        // Builds the display settings dialog: translation list, font size slider, script choice
        // and the Arabic, translation and transliteration toggles. Each control writes AppSettings
        // and redraws mAdapter at once, and the dialog sits at the bottom of the screen.
        final Dialog dialog = new Dialog(mActivity, R.style.no_frame_dialog);
        dialog.setContentView(R.layout.layout_quran_display_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.fui_transparent)));
        TextView header = dialog.findViewById(R.id.dialog_header);
        header.setTypeface(mainTypeface, Typeface.BOLD);

        ImageView btnCloseTemp = dialog.findViewById(R.id.btnClose);
        btnCloseTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        // Picking a row in this list goes through QuranSettingsTransAdapter, which stores the key
        // and reloads dbListTrans.
        transRecycler = dialog.findViewById(R.id.transRecycler);
        //Init recycler
        transRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        objQuranSettingsTransAdapter = new QuranSettingsTransAdapter(this, this);
        transRecycler.setAdapter(objQuranSettingsTransAdapter);

        /************FONTSIZE*************************/
        AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
        int currentFontSize = AppSettings.getInstance(getApplicationContext()).CurrentFontSize;
        fontSilder = dialog.findViewById(R.id.fontSilder);
        fontSilder.setValue(currentFontSize);
        // Every slider change is saved and triggers a full redraw, so the text resizes while the
        // slider is dragged. The value is truncated to an int before it is stored.
        fontSilder.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(Slider slider, float value, boolean fromUser) {
                AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
                AppSettings.getInstance(getApplicationContext()).CurrentFontSize = (int) value;
                AppSettings.getInstance(getApplicationContext()).SaveCurrentSettingsFromPrefrences();
                mAdapter.notifyDataSetChanged();
            }
        });

        //TEXT STYLE
        AppSettings.getInstance(getApplicationContext()).LoadCurrentSettingsFromPrefrences();
        int scriptType = AppSettings.getInstance(getApplicationContext()).CurrentScriptType;
        CardView utmanic_highlighted = dialog.findViewById(R.id.utmanic_highlighted);
        CardView utmanic_unhighlighted = dialog.findViewById(R.id.utmanic_unhighlighted);
        CardView indopak_highlighted = dialog.findViewById(R.id.indopak_highlighted);
        CardView indopak_unhighlighted = dialog.findViewById(R.id.indopak_unhighlighted);

        TextView txt_uthmanic = dialog.findViewById(R.id.txt_uthmanic);
        TextView txt_indpak = dialog.findViewById(R.id.txt_indpak);
        txt_uthmanic.setTypeface(mainTypeface, Typeface.NORMAL);
        txt_indpak.setTypeface(mainTypeface, Typeface.NORMAL);

        Button btnUthmanic = dialog.findViewById(R.id.btnUthmanic);
        Button btnIndopak = dialog.findViewById(R.id.btnIndopak);

        // 0 marks Uthmanic as the current script; any other value highlights IndoPak, which
        // matches how onCreate picks the table.
        if (scriptType == 0) {
            utmanic_highlighted.setVisibility(View.VISIBLE);
            utmanic_unhighlighted.setVisibility(View.GONE);
            indopak_highlighted.setVisibility(View.GONE);
            indopak_unhighlighted.setVisibility(View.VISIBLE);

            txt_uthmanic.setTypeface(mainTypeface, Typeface.BOLD);
            txt_indpak.setTypeface(mainTypeface, Typeface.NORMAL);
        } else {
            indopak_highlighted.setVisibility(View.VISIBLE);
            indopak_unhighlighted.setVisibility(View.GONE);
            utmanic_highlighted.setVisibility(View.GONE);
            utmanic_unhighlighted.setVisibility(View.VISIBLE);

            txt_uthmanic.setTypeface(mainTypeface, Typeface.NORMAL);
            txt_indpak.setTypeface(mainTypeface, Typeface.BOLD);
        }

        // Only the setting and the adapter are refreshed here. dbList is re-read from the chosen
        // table in onCreate and onRestart.
        btnUthmanic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSettings.getInstance(getApplicationContext()).LoadCurrentSettingsFromPrefrences();
                AppSettings.getInstance(getApplicationContext()).CurrentScriptType = 0;
                AppSettings.getInstance(getApplicationContext()).SaveCurrentSettingsFromPrefrences();
                utmanic_highlighted.setVisibility(View.VISIBLE);
                utmanic_unhighlighted.setVisibility(View.GONE);
                indopak_highlighted.setVisibility(View.GONE);
                indopak_unhighlighted.setVisibility(View.VISIBLE);
                txt_uthmanic.setTypeface(mainTypeface, Typeface.BOLD);
                txt_indpak.setTypeface(mainTypeface, Typeface.NORMAL);
                mAdapter.notifyDataSetChanged();
            }
        });
        btnIndopak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSettings.getInstance(getApplicationContext()).LoadCurrentSettingsFromPrefrences();
                AppSettings.getInstance(getApplicationContext()).CurrentScriptType = 1;
                AppSettings.getInstance(getApplicationContext()).SaveCurrentSettingsFromPrefrences();
                indopak_highlighted.setVisibility(View.VISIBLE);
                indopak_unhighlighted.setVisibility(View.GONE);
                utmanic_highlighted.setVisibility(View.GONE);
                utmanic_unhighlighted.setVisibility(View.VISIBLE);
                txt_uthmanic.setTypeface(mainTypeface, Typeface.NORMAL);
                txt_indpak.setTypeface(mainTypeface, Typeface.BOLD);
                mAdapter.notifyDataSetChanged();
            }
        });

         ///////////////////////////
        /// TRANSLATION
        ////////////////////////////
        TextView dialogFontSize = dialog.findViewById(R.id.dialog_font_size);
        dialogFontSize.setTypeface(mainTypeface, Typeface.BOLD);
        dialogFontSize = dialog.findViewById(R.id.txt_s);
        dialogFontSize.setTypeface(mainTypeface, Typeface.NORMAL);
        dialogFontSize = dialog.findViewById(R.id.txt_m);
        dialogFontSize.setTypeface(mainTypeface, Typeface.NORMAL);
        dialogFontSize = dialog.findViewById(R.id.txt_l);
        dialogFontSize.setTypeface(mainTypeface, Typeface.NORMAL);
        dialogFontSize = dialog.findViewById(R.id.txt_xl);
        dialogFontSize.setTypeface(mainTypeface, Typeface.NORMAL);

        TextView header_quran_display = dialog.findViewById(R.id.dialog_quran_display);
        header_quran_display.setTypeface(mainTypeface, Typeface.BOLD);

        CardView card_arabic = dialog.findViewById(R.id.card_arabic);
        CardView card_translation = dialog.findViewById(R.id.card_translation);
        CardView card_transliteration = dialog.findViewById(R.id.card_transliteration);

        TextView btn_arabic = dialog.findViewById(R.id.btn_arabic);
        btn_arabic.setTypeface(mainTypeface, Typeface.NORMAL);
        TextView btn_translation = dialog.findViewById(R.id.btn_translation);
        btn_translation.setTypeface(mainTypeface, Typeface.NORMAL);
        TextView btn_transliteration = dialog.findViewById(R.id.btn_transliteration);
        btn_transliteration.setTypeface(mainTypeface, Typeface.NORMAL);

        String selectedTrans = SP.getString("selectedTrans", AppSettings.getDefaultTranslation());

        AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
        Boolean isTransliteration = AppSettings.getInstance(mActivity).isTransliteration;
        Boolean isArabic = AppSettings.getInstance(mActivity).isArabic;
        Boolean isTranslation = AppSettings.getInstance(mActivity).isTranslation;

        // The initial card colors mirror the three AppSettings display flags read just above.
        if (isArabic) {
            btn_arabic.setTypeface(mainTypeface, Typeface.BOLD);
            btn_arabic.setTextColor(mActivity.getResources().getColor(R.color.white));
            card_arabic.setCardBackgroundColor(mActivity.getResources().getColor(R.color.colorPrimaryDark));
        } else {
            btn_arabic.setTypeface(mainTypeface, Typeface.NORMAL);
            btn_arabic.setTextColor(mActivity.getResources().getColor(R.color.black));
            card_arabic.setCardBackgroundColor(mActivity.getResources().getColor(R.color.WhiteTogreyLight));
        }
        if (isTransliteration) {
            btn_transliteration.setTypeface(mainTypeface, Typeface.BOLD);
            btn_transliteration.setTextColor(mActivity.getResources().getColor(R.color.white));
            card_transliteration.setCardBackgroundColor(mActivity.getResources().getColor(R.color.colorPrimaryDark));
        } else {
            btn_transliteration.setTypeface(mainTypeface, Typeface.NORMAL);
            btn_transliteration.setTextColor(mActivity.getResources().getColor(R.color.black));
            card_transliteration.setCardBackgroundColor(mActivity.getResources().getColor(R.color.WhiteTogreyLight));
        }
        if (isTranslation) {
            btn_translation.setTypeface(mainTypeface, Typeface.BOLD);
            btn_translation.setTextColor(mActivity.getResources().getColor(R.color.white));
            card_translation.setCardBackgroundColor(mActivity.getResources().getColor(R.color.colorPrimaryDark));
        } else {
            btn_translation.setTypeface(mainTypeface, Typeface.NORMAL);
            btn_translation.setTextColor(mActivity.getResources().getColor(R.color.black));
            card_translation.setCardBackgroundColor(mActivity.getResources().getColor(R.color.WhiteTogreyLight));
        }

        // Turning a mode off is refused with a toast when it is the only one still on. Any
        // accepted change, on or off, also turns audio translation mode off before saving.
        btn_arabic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean isTransliteration = AppSettings.getInstance(mActivity).isTransliteration;
                Boolean isArabic = AppSettings.getInstance(mActivity).isArabic;
                Boolean isTranslation = AppSettings.getInstance(mActivity).isTranslation;

                mAdapter.notifyDataSetChanged();
                if (!isArabic) {
                    AppSettings.getInstance(mActivity).isArabic = true;
                    btn_arabic.setTypeface(mainTypeface, Typeface.BOLD);
                    btn_arabic.setTextColor(mActivity.getResources().getColor(R.color.white));
                    card_arabic.setCardBackgroundColor(mActivity.getResources().getColor(R.color.colorPrimaryDark));
                } else {
                    // At least one display mode must stay on
                    if (!isTransliteration && !isTranslation) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.atleast_one_on), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    AppSettings.getInstance(mActivity).isArabic = false;

                    btn_arabic.setTypeface(mainTypeface, Typeface.NORMAL);
                    btn_arabic.setTextColor(mActivity.getResources().getColor(R.color.black));
                    card_arabic.setCardBackgroundColor(mActivity.getResources().getColor(R.color.white));
                }
                AppSettings.getInstance(mActivity).isAudioTranslation = false;
                AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();

            }
        });
        // Same rule as the Arabic toggle: translation can be turned off only while Arabic or
        // transliteration stays on.
        btn_translation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean isTransliteration = AppSettings.getInstance(mActivity).isTransliteration;
                Boolean isArabic = AppSettings.getInstance(mActivity).isArabic;
                Boolean isTranslation = AppSettings.getInstance(mActivity).isTranslation;
                // The translation list is reloaded before the flag flips, so turning translation
                // on shows the translation that is currently selected.
                getTransFromDB();
                RecyclerAdapter.dbListTrans = dbListTrans;
                mAdapter.notifyDataSetChanged();
                if (!isTranslation) {
                    AppSettings.getInstance(mActivity).isTranslation = true;
                    btn_translation.setTypeface(mainTypeface, Typeface.BOLD);
                    btn_translation.setTextColor(mActivity.getResources().getColor(R.color.white));
                    card_translation.setCardBackgroundColor(mActivity.getResources().getColor(R.color.colorPrimaryDark));
                } else {
                    if (!isArabic && !isTransliteration) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.atleast_one_on), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    AppSettings.getInstance(mActivity).isTranslation = false;

                    btn_translation.setTypeface(mainTypeface, Typeface.NORMAL);
                    btn_translation.setTextColor(mActivity.getResources().getColor(R.color.black));
                    card_translation.setCardBackgroundColor(mActivity.getResources().getColor(R.color.white));
                }
                AppSettings.getInstance(mActivity).isAudioTranslation = false;
                AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();

            }
        });
        // Same rule again for transliteration: it can be turned off only while Arabic or
        // translation stays on.
        btn_transliteration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean isTransliteration = AppSettings.getInstance(mActivity).isTransliteration;
                Boolean isArabic = AppSettings.getInstance(mActivity).isArabic;
                Boolean isTranslation = AppSettings.getInstance(mActivity).isTranslation;

                if (!isTransliteration) {
                    AppSettings.getInstance(mActivity).isTransliteration = true;
                    btn_transliteration.setTypeface(mainTypeface, Typeface.BOLD);
                    btn_transliteration.setTextColor(mActivity.getResources().getColor(R.color.white));
                    card_transliteration.setCardBackgroundColor(mActivity.getResources().getColor(R.color.colorPrimaryDark));
                } else {

                    if (!isArabic && !isTranslation) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.atleast_one_on), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    AppSettings.getInstance(mActivity).isTransliteration = false;

                    btn_transliteration.setTypeface(mainTypeface, Typeface.NORMAL);
                    btn_transliteration.setTextColor(mActivity.getResources().getColor(R.color.black));
                    card_transliteration.setCardBackgroundColor(mActivity.getResources().getColor(R.color.white));
                }
                AppSettings.getInstance(mActivity).isAudioTranslation = false;
                AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();
                // The transliteration list is re-read and handed over through setTransliteration,
                // unlike the translation list, which is assigned to RecyclerAdapter's static
                // field.
                dbListTrans2 = helpher.getDataFromDB("en_transliteration");
                mAdapter.setTransliteration(dbListTrans2);

                mAdapter.notifyDataSetChanged();
            }
        });

        Log.e("AAA", selectedTrans);
        // Scroll the translation list to the selected translation
        Handler handler1 = new Handler();
        // Runs 500 ms after the dialog is built. The last key in TransListValues that equals
        // CurrentTranslation decides the position the list scrolls to.
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                String ReciterListValues[] = getResources().getStringArray(R.array.TransListValues);
                for (int i = 0; i < ReciterListValues.length; i++) {
                    if (ReciterListValues[i].equals(CurrentTranslation)) {
                        CurrentTranslationPosition = i;
                    }
                }
                transRecycler.smoothScrollToPosition(CurrentTranslationPosition);
            }
        }, 500);

        // A dialog is shown only while the activity is not finishing, since showing one for a
        // finishing activity can fail with a window token error.
        if (mActivity != null && !mActivity.isFinishing()) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            dialog.show();
        }
    }

    public void getTransFromDB() {
        // Reloads dbListTrans from the table mapped to the stored selectedTrans key. Callers then
        // copy it into RecyclerAdapter.dbListTrans and redraw. With an unknown key the previous
        // list is kept, because nothing is reset first.
        String selectedTrans = SP.getString("selectedTrans", AppSettings.getDefaultTranslation());

        if (selectedTrans.equals("transliteration_en")) {
            dbListTrans = helpher.getDataFromDB("en_transliteration");
        } else if (selectedTrans.equals("trans_en")) {
            dbListTrans = helpher.getDataFromDB("en_pickthall");
        } else if (selectedTrans.equals("trans_en1")) {
            dbListTrans = helpher.getDataFromDB("en_maududi");
        } else if (selectedTrans.equals("trans_en2")) {
            dbListTrans = helpher.getDataFromDB("en_yusufali");
        } else if (selectedTrans.equals("trans_en3")) {
            dbListTrans = helpher.getDataFromDB("en_sahih");
        } else if (selectedTrans.equals("trans_ar")) {
            dbListTrans = helpher.getDataFromDB("ar_jalalayn");
        } else if (selectedTrans.equals("trans_es")) {
            dbListTrans = helpher.getDataFromDB("es_bornez");
        } else if (selectedTrans.equals("trans_hi")) {
            dbListTrans = helpher.getDataFromDB("hi_farooq");
        } else if (selectedTrans.equals("trans_ru")) {
            dbListTrans = helpher.getDataFromDB("ru_abuadel");
        } else if (selectedTrans.equals("trans_bn")) {
            dbListTrans = helpher.getDataFromDB("bn_bengali");
        } else if (selectedTrans.equals("trans_ur")) {
            dbListTrans = helpher.getDataFromDB("ur_jalandhry");
        } else if (selectedTrans.equals("trans_ur1")) {
            dbListTrans = helpher.getDataFromDB("ur_ahmedali");
        } else if (selectedTrans.equals("trans_ur2")) {
            dbListTrans = helpher.getDataFromDB("ur_jawadi");
        } else if (selectedTrans.equals("trans_ur3")) {
            dbListTrans = helpher.getDataFromDB("ur_taqiusmani");
        } else if (selectedTrans.equals("trans_zh")) {
            dbListTrans = helpher.getDataFromDB("zh_jian");
        }

    }

    /*************************************************************
     * SHOW GOTO DIALOG
     *******************************************************************/
    public void showGotoDialog() {
        // custom dialog
        final Dialog dialog = new Dialog(mActivity, R.style.no_frame_dialog);
        // Shows two wheels, one with the 114 suras and one with the ayas of the selected sura,
        // both preset from LastAyaPosition. There is no separate confirm button.
        dialog.setContentView(R.layout.layout_quran_goto_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.fui_transparent)));
        TextView header = dialog.findViewById(R.id.dialog_header);
        header.setTypeface(mainTypeface, Typeface.BOLD);

        // Closing the dialog jumps to the selected sura and aya
        ImageView btnClose = dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int ayaNumber = 0;
                int suraPosition = wheelPickerSurah.getCurrentItemPosition();
                int ayaPosition = wheelPickerAya.getCurrentItemPosition();
                // Sura start plus the 0-based wheel position is the row index of that aya.
                // Example: sura 114 at wheel position 113 with aya position 0 gives 6230, the row
                // of aya 1 of sura 114.
                ayaNumber = ObjQuranData.SuraList.get(suraPosition).start + ayaPosition;
                gotoAyaNumber(ayaNumber);
                dialog.dismiss();


            }
        });


        TextView dialog_title = dialog.findViewById(R.id.dialog_quran_surah_txt);
        dialog_title.setTypeface(mainTypeface, Typeface.BOLD);
        dialog_title = (TextView) dialog.findViewById(R.id.dialog_quran_aya_txt);
        dialog_title.setTypeface(mainTypeface, Typeface.BOLD);
        final String t_AyaNumber = dbList.get(LastAyaPosition).getAya();
        final String t_SuraNumber = dbList.get(LastAyaPosition).getSura();
        float sp = 19;
        // The size 19 is converted as dp to pixels for setItemTextSize.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sp, getResources().getDisplayMetrics());

        List<String> list = new ArrayList<String>();
        // Labels are 1-based, so entry 0 reads 1. followed by the transliterated name, while the
        // wheel position stays 0-based.
        for (int i = 0; i < 114; i++) {
            list.add((i + 1) + ". " + ObjQuranData.SuraList.get(i).TName);
        }
        wheelPickerSurah = (WheelPicker) dialog.findViewById(R.id.wheelPickerSurah);
        wheelPickerSurah.setSelectedItemTextColor(mActivity.getResources().getColor(R.color.BlackToBlue));
        wheelPickerSurah.setItemTextColor(mActivity.getResources().getColor(R.color.txt_greyToWhite));
        wheelPickerSurah.setItemTextSize((int) px);

        wheelPickerSurah.setData(list);

        // on sura scroll listener
        wheelPickerSurah.setOnWheelChangeListener(SuraWheelChangedListener);
        wheelPickerSurah.setIndicatorColor(mActivity.getResources().getColor(R.color.txt_greyToWhite));
        wheelPickerSurah.setIndicator(true);
        wheelPickerSurah.setItemAlign(1);
        wheelPickerSurah.setTypeface(mainTypeface);

        wheelPickerAya = (WheelPicker) dialog.findViewById(R.id.wheelPickerAya);
        List<Integer> ayaNumbers = new ArrayList<Integer>();
        wheelPickerAya = (WheelPicker) dialog.findViewById(R.id.wheelPickerAya);
        wheelPickerAya.setSelectedItemTextColor(mActivity.getResources().getColor(R.color.BlackToBlue));
        wheelPickerAya.setItemTextColor(mActivity.getResources().getColor(R.color.txt_greyToWhite));
        wheelPickerAya.setItemTextSize((int) px);
        wheelPickerAya.setIndicatorColor(mActivity.getResources().getColor(R.color.txt_greyToWhite));
        wheelPickerAya.setIndicator(true);
        wheelPickerAya.setTypeface(mainTypeface);

        // The aya wheel starts with 1 through the aya count of the sura at LastAyaPosition. The
        // sura listener refills it when another sura is chosen.
        int ayas = ObjQuranData.SuraList.get(Integer.parseInt(t_SuraNumber) - 1).ayas;
        ayaNumbers = new ArrayList<>();
        for (int i = 1; i <= ayas; i++) {
            ayaNumbers.add(i);
        }
        wheelPickerAya.setData(ayaNumbers);

        // Preselect the current sura, then the current aya
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The aya position is set a further 500 ms after the sura, so it comes after the
                // sura selection and any refill of the aya list that the selection triggers.
                wheelPickerSurah.setSelectedItemPosition(Integer.parseInt(t_SuraNumber) - 1);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        wheelPickerAya.setSelectedItemPosition(Integer.parseInt(t_AyaNumber) - 1);
                    }
                }, 500);
            }
        }, 500);


        if (mActivity != null && !mActivity.isFinishing()) {

            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            dialog.show();
        }
    }


    // Refill the aya wheel when another sura is selected
    private final WheelPicker.OnWheelChangeListener SuraWheelChangedListener = new WheelPicker.OnWheelChangeListener() {
        @Override
        public void onWheelScrolled(int i) {

        }

        @Override
        public void onWheelSelected(int position) {
            // position is 0-based, so it indexes SuraList directly. A sura with 7 ayas gives the
            // list 1 to 7.
            int ayaCount = ObjQuranData.SuraList.get(position).ayas;
            List<Integer> ayaNumbers = new ArrayList<Integer>();
            for (int i = 1; i <= ayaCount; i++) {
                ayaNumbers.add(i);
            }
            wheelPickerAya.setData(ayaNumbers);
        }

        @Override
        public void onWheelScrollStateChanged(int i) {

        }
    };

    /*************************************************************
     * SHOW AUDIO DIALOG
     *******************************************************************/
    public void showAudioDialog() {
        // custom dialog
        final Dialog dialog = new Dialog(mActivity, R.style.no_frame_dialog);
        // Builds the audio dialog: reciter list, audio translation list, stop-at-sura-end and
        // repeat switches, and the playback speed slider. updateSwitches sets the slider value
        // before the slider's change listener is attached, so presetting it does not restart
        // playback.
        dialog.setContentView(R.layout.layout_quran_audio_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.fui_transparent)));

        TextView header = dialog.findViewById(R.id.dialog_header);
        header.setTypeface(mainTypeface, Typeface.BOLD);

        ImageView btnClose = dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Playback speed needs Android 6.0+
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // setPlaybackParams needs API 23, so the speed controls are hidden below that level;
            // onPrepared applies the speed under the same check.
            LinearLayout audioSpeedLayout = dialog.findViewById(R.id.audioSpeedLayout);
            View divider11 = dialog.findViewById(R.id.divider11);
            audioSpeedLayout.setVisibility(View.GONE);
            divider11.setVisibility(View.GONE);
        }

        reciterRecycler = dialog.findViewById(R.id.reciterRecycler);
        //Init recycler
        reciterRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        objQuranSettingsReciterAdapter = new QuranSettingsReciterAdapter(this, this);
        reciterRecycler.setAdapter(objQuranSettingsReciterAdapter);


        if (mActivity != null && !mActivity.isFinishing()) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            dialog.show();
        }

        final ImageView switchSuraEnd = dialog.findViewById(R.id.switchSuraEnd);
        final ImageView switchRepeat = dialog.findViewById(R.id.switchRepeat);
        AppSettings.getInstance(mActivity).loadCustomMessageDataToPref();
        updateSwitches(dialog);

        switchSuraEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two switches are read by the playback completion handlers at each sura
                // boundary, and repeat takes priority when both are on. Each toggle is saved at
                // once and the images are redrawn through updateSwitches.
                if (AppSettings.getInstance(mActivity).switchSuraEnd) {
                    AppSettings.getInstance(mActivity).switchSuraEnd = false;

                } else {
                    AppSettings.getInstance(mActivity).switchSuraEnd = true;
                }
                AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();
                updateSwitches(dialog);
            }
        });

        switchRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppSettings.getInstance(mActivity).switchRepeat) {
                    AppSettings.getInstance(mActivity).switchRepeat = false;

                } else {
                    AppSettings.getInstance(mActivity).switchRepeat = true;
                }
                AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();
                updateSwitches(dialog);
            }
        });

        // The speed is stored as an int. While audio plays, two play-tab clicks stop the player
        // and start the stored aya again; a loaded but idle player is reset.
        final Slider slider = dialog.findViewById(R.id.audioSilder);
        slider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(Slider slider, float value, boolean fromUser) {
                AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
                AppSettings.getInstance(getApplicationContext()).audioSpeed = (int) value;
                AppSettings.getInstance(getApplicationContext()).SaveCurrentSettingsFromPrefrences();
                // Restart playback so the new speed is applied
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) {
                        btnTabPlay.callOnClick();
                        btnTabPlay.callOnClick();
                    } else {
                        mPlayer.reset();
                    }
                }
            }
        });

        // Choosing an entry here switches audio translation mode and may change the text
        // translation as well; QuranSettingsTransAudioAdapter handles the click.
        transAudioRecycler = dialog.findViewById(R.id.transAudioRecycler);
        //Init recycler
        transAudioRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        objQuranSettingsTransAudioAdapter = new QuranSettingsTransAudioAdapter(this, this);
        transAudioRecycler.setAdapter(objQuranSettingsTransAudioAdapter);

        // Scroll the reciter list to the selected reciter
        Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The last key that equals CurrentReciter wins. With no match, the old position is
                // kept.
                String ReciterListValues[] = getResources().getStringArray(R.array.ReciterListValues);
                for (int i = 0; i < ReciterListValues.length; i++) {
                    if (ReciterListValues[i].equals(CurrentReciter)) {
                        CurrentReciterPosition = i;
                    }
                }
                reciterRecycler.smoothScrollToPosition(CurrentReciterPosition);
            }
        }, 500);
    }

    public void setAudioSpeed() {

    }

    public void updateSwitches(Dialog dialog) {
        // Redraws both switch images and the speed slider from the AppSettings fields. It reads
        // them without loading, so callers change or load the settings first.
        final ImageView switchSuraEnd = dialog.findViewById(R.id.switchSuraEnd);
        final ImageView switchRepeat = dialog.findViewById(R.id.switchRepeat);
        if (AppSettings.getInstance(mActivity).switchSuraEnd) {
            switchSuraEnd.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.switch_on));
        } else {
            switchSuraEnd.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.switch_off));
        }
        if (AppSettings.getInstance(mActivity).switchRepeat) {
            switchRepeat.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.switch_on));
        } else {
            switchRepeat.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.switch_off));
        }

        final Slider slider = dialog.findViewById(R.id.audioSilder);
        slider.setValue(AppSettings.getInstance(mActivity).audioSpeed);
    }

    /*********************************************************
     * Quran Settings Audio Translation Adapter
     */
    public class QuranSettingsTransAudioAdapter extends RecyclerView.Adapter<QuranSettingsTransAudioAdapter.ViewHolder> {
        //////Adapter context
        private Context mContext;
        /**
         * Lists spoken translation choices from three parallel string arrays: stored keys, display
         * names and drawable names. getItemCount uses only the key array, so the other two must be
         * at least as long. Position 0 stands for no audio translation.
         */
        private Activity mActivity;
        private int listItemLayout;
        String TransAudioListValues[];
        String TransAudioListArray[];
        String TransAudioImageArray[];


        public QuranSettingsTransAudioAdapter(Context context, Activity activity) {
            mContext = context;
            mActivity = activity;
            listItemLayout = R.layout.item_audio_translation_row;

            TransAudioListValues = mActivity.getResources().getStringArray(R.array.AudioTransListValues);
            TransAudioListArray = mActivity.getResources().getStringArray(R.array.AudioTransListArray);
            TransAudioImageArray = mActivity.getResources().getStringArray(R.array.AudioTransImageNameArray);


        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(listItemLayout, parent, false);
            ViewHolder myViewHolder = new ViewHolder(v);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int listPosition) {

            TextView textView = holder.txtTrans;
            textView.setText(TransAudioListArray[listPosition]);
            // getIdentifier returns 0 for a missing drawable name, and getDrawable then throws
            // Resources.NotFoundException, so every name in the image array must exist as a
            // drawable.
            int drawableResourceId = getResources().getIdentifier(TransAudioImageArray[listPosition], "drawable", getPackageName());
            Drawable drawable = getResources().getDrawable(drawableResourceId);
            holder.TransImageView.setImageDrawable(drawable);


            LinearLayout TransView = holder.TransView;



            // Without audio translation the first entry counts as selected
            AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
            // The write goes to the shared static field, so after a bind the code outside the
            // adapter also sees entry 0 while the mode is off.
            if (!AppSettings.getInstance(mActivity).isAudioTranslation) {
                CurrentAudioTranslation = TransAudioListValues[0];
            }

            if (CurrentAudioTranslation.equals(TransAudioListValues[listPosition])) {
                TransView.setBackgroundColor(getResources().getColor(R.color.BlueBoth));
                textView.setTextColor(getResources().getColor(R.color.whiteBoth));
                textView.setTypeface(null, Typeface.BOLD);
            } else {
                TransView.setBackgroundColor(getResources().getColor(R.color.white));
                textView.setTextColor(getResources().getColor(R.color.black));
                textView.setTypeface(null, Typeface.NORMAL);
            }

        }

        @Override
        public int getItemCount() {
            return (TransAudioListValues == null) ? 0 : TransAudioListValues.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView txtTrans;
            public ImageView TransImageView;
            public LinearLayout TransView;

            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                txtTrans = itemView.findViewById(R.id.txtReciter);
                TransImageView = itemView.findViewById(R.id.reciterImageView);
                TransView = itemView.findViewById(R.id.reciterView);


            }

            @Override
            public void onClick(View v) {
                // Entry 0 turns the mode off. Any other entry turns it on, forces Arabic and
                // translation on and turns transliteration off.
                if (getLayoutPosition() == 0) {
                    AppSettings.getInstance(mActivity).isAudioTranslation = false;
                } else {
                    AppSettings.getInstance(mActivity).isAudioTranslation = true;
                    AppSettings.getInstance(mActivity).isTransliteration = false;
                    AppSettings.getInstance(mActivity).isArabic = true;
                    AppSettings.getInstance(mActivity).isTranslation = true;
                }
                AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();

                Log.d("onclick", "onClick " + getLayoutPosition() + " " + TransAudioListValues[getLayoutPosition()]);
                CurrentAudioTranslation = TransAudioListValues[getLayoutPosition()];
                saveToSP("selectedAudioTrans", CurrentAudioTranslation);

                // Switch the text translation to match the audio translation
                if (CurrentAudioTranslation.equals(TransAudioListValues[1])) {
                    // Entries 1 to 4 each set a matching text translation key, and entries 2 and 4
                    // both use trans_ur. These checks read indexes 1 to 4, so the array needs at
                    // least five entries. Entries beyond 4 keep the current text translation.
                    CurrentTranslation = "trans_en3";
                    saveToSP("selectedTrans", CurrentTranslation);
                    AppSettings.getInstance(mActivity).isTranslation = true;
                    AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();


                }
                if (CurrentAudioTranslation.equals(TransAudioListValues[2])) {
                    CurrentTranslation = "trans_ur";
                    saveToSP("selectedTrans", CurrentTranslation);
                    AppSettings.getInstance(mActivity).isTranslation = true;
                    AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();

                }
                if (CurrentAudioTranslation.equals(TransAudioListValues[3])) {
                    CurrentTranslation = "trans_ur3";
                    saveToSP("selectedTrans", CurrentTranslation);
                    AppSettings.getInstance(mActivity).isTranslation = true;
                    AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();

                }
                if (CurrentAudioTranslation.equals(TransAudioListValues[4])) {
                    CurrentTranslation = "trans_ur";
                    saveToSP("selectedTrans", CurrentTranslation);
                    AppSettings.getInstance(mActivity).isTranslation = true;
                    AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();

                }


                // The audio list is redrawn, then the text translation is reloaded for the key
                // that may have changed, and the Quran list is redrawn.
                objQuranSettingsTransAudioAdapter.notifyDataSetChanged();
                getTransFromDB();
                RecyclerAdapter.dbListTrans = dbListTrans;
                mAdapter.notifyDataSetChanged();


            }

        }
    }


    /*********************************************************
     * Quran Settings Translation Adapter
     */
    public class QuranSettingsTransAdapter extends RecyclerView.Adapter<QuranSettingsTransAdapter.ViewHolder> {
        //////Adapter context
        private Context mContext;
        /**
         * Lists text translations from parallel arrays of keys, names and drawable names, and
         * highlights the row whose key equals CurrentTranslation. Every name in the drawable array
         * must exist, for the same reason as in the audio translation adapter.
         */
        private Activity mActivity;
        private int listItemLayout;
        String TransListValues[];
        String TransListArray[];
        String TransImageArray[];


        public QuranSettingsTransAdapter(Context context, Activity activity) {
            mContext = context;
            mActivity = activity;
            listItemLayout = R.layout.item_reciter_row;

            TransListValues = mActivity.getResources().getStringArray(R.array.TransListValues);
            TransListArray = mActivity.getResources().getStringArray(R.array.TransListArray);
            TransImageArray = mActivity.getResources().getStringArray(R.array.TransImageNameArray);


        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(listItemLayout, parent, false);
            ViewHolder myViewHolder = new ViewHolder(v);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int listPosition) {

            TextView textView = holder.txtTrans;
            textView.setText(TransListArray[listPosition]);
            int drawableResourceId = getResources().getIdentifier(TransImageArray[listPosition], "drawable", getPackageName());
            Drawable drawable = getResources().getDrawable(drawableResourceId);
            holder.TransImageView.setImageDrawable(drawable);


            LinearLayout TransView = holder.TransView;

            if (CurrentTranslation.equals(TransListValues[listPosition])) {
                TransView.setBackgroundColor(getResources().getColor(R.color.BlueBoth));
                textView.setTextColor(getResources().getColor(R.color.whiteBoth));
                textView.setTypeface(null, Typeface.BOLD);
            } else {
                TransView.setBackgroundColor(getResources().getColor(R.color.white));
                textView.setTextColor(getResources().getColor(R.color.black));
                textView.setTypeface(null, Typeface.NORMAL);
            }

        }

        @Override
        public int getItemCount() {
            return (TransListValues == null) ? 0 : TransListValues.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView txtTrans;
            public ImageView TransImageView;
            public LinearLayout TransView;

            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                txtTrans = itemView.findViewById(R.id.txtReciter);
                TransImageView = itemView.findViewById(R.id.reciterImageView);
                TransView = itemView.findViewById(R.id.reciterView);


            }

            @Override
            public void onClick(View v) {
                // Picking any text translation ends audio translation mode, entry 0 included.
                AppSettings.getInstance(mActivity).isAudioTranslation = false;
                AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();

                // The first entry turns the translation off
                if (getLayoutPosition() == 0) {
                    AppSettings.getInstance(mActivity).isTranslation = false;
                } else {
                    AppSettings.getInstance(mActivity).isTranslation = true;
                }
                AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();

                Log.d("onclick", "onClick " + getLayoutPosition() + " " + txtTrans.getText());
                // The key is stored even for entry 0, so getTransFromDB below looks up whatever
                // table that key maps to.
                CurrentTranslation = TransListValues[getLayoutPosition()];
                saveToSP("selectedTrans", CurrentTranslation);

                objQuranSettingsTransAdapter.notifyDataSetChanged();
                getTransFromDB();
                RecyclerAdapter.dbListTrans = dbListTrans;
                mAdapter.notifyDataSetChanged();
            }

        }

    }

    /*********************************************************
     * Quran Settings Reciter ADAPTER
     */
    public class QuranSettingsReciterAdapter extends RecyclerView.Adapter<QuranSettingsReciterAdapter.ViewHolder> {
        //////Adapter context
        private Context mContext;
        /**
         * Lists reciters from parallel arrays of folder keys, names and drawable names. The
         * selected key becomes CurrentReciter, which Recite uses as the local folder and as the
         * URL segment.
         */
        private Activity mActivity;
        private int listItemLayout;
        String ReciterListValues[];
        String ReciterListArray[];
        String ReciterImageArray[];


        public QuranSettingsReciterAdapter(Context context, Activity activity) {
            mContext = context;
            mActivity = activity;
            listItemLayout = R.layout.item_reciter_row;

            ReciterListValues = mActivity.getResources().getStringArray(R.array.ReciterListValues);
            ReciterListArray = mActivity.getResources().getStringArray(R.array.ReciterListArray);
            ReciterImageArray = mActivity.getResources().getStringArray(R.array.ReciterImageNameArray);


        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(listItemLayout, parent, false);
            ViewHolder myViewHolder = new ViewHolder(v);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int listPosition) {

            TextView textView = holder.txtReciter;
            textView.setText(ReciterListArray[listPosition]);
            int drawableResourceId = getResources().getIdentifier(ReciterImageArray[listPosition], "drawable", getPackageName());
            Drawable drawable = getResources().getDrawable(drawableResourceId);
            holder.reciterImageView.setImageDrawable(drawable);


            LinearLayout reciterView = holder.reciterView;

            if (CurrentReciter.equals(ReciterListValues[listPosition])) {
                reciterView.setBackgroundColor(getResources().getColor(R.color.BlueBoth));
                textView.setTextColor(getResources().getColor(R.color.whiteBoth));
                textView.setTypeface(null, Typeface.BOLD);
            } else {
                reciterView.setBackgroundColor(getResources().getColor(R.color.white));
                textView.setTextColor(getResources().getColor(R.color.black));
                textView.setTypeface(null, Typeface.NORMAL);
            }

        }

        @Override
        public int getItemCount() {
            return (ReciterListValues == null) ? 0 : ReciterListValues.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView txtReciter;
            public ImageView reciterImageView;
            public LinearLayout reciterView;

            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                txtReciter = itemView.findViewById(R.id.txtReciter);
                reciterImageView = itemView.findViewById(R.id.reciterImageView);
                reciterView = itemView.findViewById(R.id.reciterView);


            }

            @Override
            public void onClick(View v) {
                Log.d("onclick", "onClick " + getLayoutPosition() + " " + txtReciter.getText());
                // Files already downloaded for the old reciter stay in its folder. Recite looks in
                // the new reciter's folder and downloads what is missing there.
                CurrentReciter = ReciterListValues[getLayoutPosition()];
                saveToSP("selectedReciter", CurrentReciter);

                objQuranSettingsReciterAdapter.notifyDataSetChanged();

                // Restart playback with the new reciter
                if (mPlayer != null && mPlayer.isPlaying()) {
                    btnTabPlay.callOnClick();
                    btnTabPlay.callOnClick();
                }
            }

        }

    }

    /*********************************************************
     * Save data to SharedPreferences using key and value
     */
    private void saveToSP(String key, String value) {

        //apply the editor
        SP_editor.putString(key, value);
        // apply() writes to disk in the background, but a read through the same SharedPreferences
        // object right afterwards already sees the new value; getTransFromDB depends on this after
        // a click.
        SP_editor.apply();

    }

    /**
     * AsyncTask whose background step records the URL, folder and file from its parameters and
     * returns null, so onPostExecute never shows the error toast. With showDialog true it holds a
     * partial wake lock and shows mProgressDialog from onPreExecute until onPostExecute, which
     * releases the lock and dismisses the dialog.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        String fileName;
        String folderName;
        private PowerManager.WakeLock mWakeLock;
        String urls;
        private Context context;
        boolean showDialog;

        public DownloadTask(Context context, boolean showDialog) {
            this.context = context;
            this.showDialog = showDialog;
        }

        @Override
        protected String doInBackground(String... params) {
            // Parameters are read in the order URL, folder name, file name; fewer than three throw
            // ArrayIndexOutOfBoundsException.
            urls = params[0];
            folderName = params[1];
            fileName = params[2];
            File destinationPathFolder = getFilesDir();
            try {
                destinationPathFolder.getCanonicalPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("q1", "" + urls);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (showDialog) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
                mWakeLock.acquire();
                mProgressDialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Progress values are percentages, so the dialog switches to determinate mode with a
            // maximum of 100.
            try {
                super.onProgressUpdate(progress);
                if (showDialog) {
                    mProgressDialog.setIndeterminate(false);
                    mProgressDialog.setMax(100);
                    mProgressDialog.setProgress(progress[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (showDialog) {
                mWakeLock.release();
                mProgressDialog.dismiss();
                if (result != null) {
                    Toast.makeText(context, mActivity.getResources().getString(R.string.download_error_colon) + result, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
