/*
 * Runs a digital prayer-bead counter: a horizontal, snapping carousel of tasbeeh entries loaded
 * from an asset JSON file sits above buttons that count up, count down, reset, step through target
 * presets and step through feedback modes. Every counter handler follows the same sequence: change
 * the in-memory fields, update the views, then load, set and save the matching AppSettings fields,
 * so the count, total, target, feedback mode and selected page are kept between launches. onCreate
 * finds and wires all views before it reads the saved values, because the update methods it then
 * calls write into those views. A scroll listener stores the page the carousel settles on, and a
 * delayed scroll returns to the stored page after launch.
 */
package com.obmevio.voiceofquran;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class TasbeehActivity extends AppCompatActivity implements View.OnTouchListener {
    Context mContext;
    /**
     * Static reference handed to the adapter and used for every AppSettings call inside the
     * listeners; it is set at the start of onCreate.
     */
    private static Activity mActivity;
    Boolean urduPreffered;
    Typeface typefaceArabic;
    TasbeehAdapter objTasbeehAdapter;
    ImageView bottom_arrow, top_arrow;
    ImageView showArabic;
    Boolean ArabicStatus = false;
    ImageView btnSound, btnClick;
    ImageView leftArrow, rightArrow;
    TextView txtTasbeehDetails;
    TextView bottom_text;
    Typeface mainTypeface;
    ArrayList<HashMap<String, String>> TasbeehData;
    RecyclerView mRecyclerView;
    /**
     * Running total of counts across all rounds: it is not wrapped at the target, only the reset
     * button zeroes it, and minusTasbeeh lowers it only together with tasbeehCount.
     */
    int tasbeehCountTotal = 0;
    /**
     * Position within the current round; a count past tasbeehLimit starts the next round at 1, and
     * minusTasbeeh stops it at 0.
     */
    int tasbeehCount = 0;
    int tasbeehLimit = 0;
    Button btnLimit;
    int tasbeehSoundStatus = 0; // 0=sound 1=mute 2=vibrate
    /**
     * Adapter position of the carousel page in view, read by the arrow buttons and saved whenever
     * scrolling comes to rest.
     */
    int selectedTasbeehIndex = 0;
    MediaPlayer mp;

    private GestureDetector mDetector;
    boolean swiped = false;

    boolean swipedDown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasbeeh);
        mContext = this;
        mActivity = this;
        setTransparentStatusbar();
        mainTypeface = AppSettings.getInstance(mContext).getMainTypeFace();
        TextView mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setTypeface(mainTypeface, Typeface.BOLD);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        TasbeehData = AssetDataParser.getJSONDataFromAssetTasbeeh(mContext, "Tasbeeh.json");
        typefaceArabic = Typeface.createFromAsset(getAssets(), "PDMS_Saleem_QuranFont-signed.ttf");
        // Fixed to false here, so the adapter uses the main typeface and shows the English text
        // views rather than the Urdu ones.
        urduPreffered = false;
        mRecyclerView = findViewById(R.id.tasbeehRecycler);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false);
        // PagerSnapHelper makes each fling settle on a single row, so the horizontal list behaves
        // like pages.
        SnapHelper helper = new PagerSnapHelper();
        mRecyclerView.setLayoutManager(layoutManager);
        helper.attachToRecyclerView(mRecyclerView);
        objTasbeehAdapter = new TasbeehAdapter(TasbeehData, urduPreffered, typefaceArabic, mActivity,"");
        mRecyclerView.setAdapter(objTasbeehAdapter);
        txtTasbeehCount = findViewById(R.id.txtTasbeehCount);
        txtTasbeehCount.setTypeface(mainTypeface, Typeface.BOLD);
        txtTasbeehDetails = findViewById(R.id.txtTasbeehDetails);
        txtTasbeehDetails.setTypeface(mainTypeface, Typeface.NORMAL);
        bottom_text = findViewById(R.id.bottom_text);
        bottom_text.setTypeface(mainTypeface, Typeface.NORMAL);
        leftArrow = findViewById(R.id.leftArrow);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing on the first page; selectedTasbeehIndex itself changes only when
                // the scroll listener sees the scroll come to rest.
                if (selectedTasbeehIndex>0){
                    mRecyclerView.smoothScrollToPosition(selectedTasbeehIndex -1);
                }
            }
        });
        rightArrow = findViewById(R.id.rightArrow);
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last entry: with 5 entries the arrow moves no further than index 4.
                if (selectedTasbeehIndex<TasbeehData.size()-1){
                    mRecyclerView.smoothScrollToPosition(selectedTasbeehIndex +1);
                }
            }
        });
        bottom_arrow = findViewById(R.id.bottom_arrow);
        bottom_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minusTasbeeh();
            }
        });
        top_arrow = findViewById(R.id.top_arrow);
        top_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTasbeeh();
            }
        });
        TextView txtbtnLimit = findViewById(R.id.txtbtnLimit);
        txtbtnLimit.setTypeface(mainTypeface, Typeface.NORMAL);
        ImageView btnReset = findViewById(R.id.btnReset);
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset zeroes both the round count and the overall total, then persists both and
                // refreshes the details line.
                tasbeehCount = 0;
                tasbeehCountTotal = 0;
                txtTasbeehCount.setText(String.valueOf(tasbeehCount));
                AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
                AppSettings.getInstance(mActivity).tasbeehCount = tasbeehCount;
                AppSettings.getInstance(mActivity).tasbeehCountTotal = tasbeehCountTotal;
                AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();
                updateTasbeehDetails();
            }
        });
        btnSound = findViewById(R.id.btnSound);
        btnSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Steps sound, mute, vibrate and back to sound; a stored value outside 0 to 2
                // matches no branch and stays as it is.
                if (tasbeehSoundStatus == 0) {
                    tasbeehSoundStatus = 1;
                } else if (tasbeehSoundStatus == 1) {
                    tasbeehSoundStatus = 2;
                } else if (tasbeehSoundStatus == 2) {
                    tasbeehSoundStatus = 0;
                }
                AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
                AppSettings.getInstance(mActivity).tasbeehSoundStatus = tasbeehSoundStatus;
                AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();
                updateTasbeehSoundStatus();

            }
        });
        btnLimit = (Button) findViewById(R.id.btnLimit);
        btnLimit.setTypeface(mainTypeface, Typeface.BOLD);
        btnLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current target is taken from the stored settings, not from the field, before
                // it is advanced.
                AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
                int tasbeehLimit = AppSettings.getInstance(mActivity).tasbeehLimit;
                AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();
                // Moves to the next preset in the order 7, 10, 33, 41, 100, 300, 500, 1000, then
                // back to 7; any value not in that list restarts at 33. For example a stored 41
                // becomes 100.
                switch (tasbeehLimit) {
                    case 7:
                        tasbeehLimit = 10;
                        break;
                    case 10:
                        tasbeehLimit = 33;
                        break;
                    case 33:
                        tasbeehLimit = 41;
                        break;
                    case 41:
                        tasbeehLimit = 100;
                        break;
                    case 100:
                        tasbeehLimit = 300;
                        break;
                    case 300:
                        tasbeehLimit = 500;
                        break;
                    case 500:
                        tasbeehLimit = 1000;
                        break;
                    case 1000:
                        tasbeehLimit = 7;
                        break;
                    default:
                        tasbeehLimit = 33;
                        break;
                }
                // The local variable shadows the field, so the new target has to be copied to the
                // field explicitly before it is shown and saved.
                TasbeehActivity.this.tasbeehLimit = tasbeehLimit;
                btnLimit.setText("x" + TasbeehActivity.this.tasbeehLimit);
                AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
                AppSettings.getInstance(mActivity).tasbeehLimit = TasbeehActivity.this.tasbeehLimit;
                AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();
                updateTasbeehDetails();

            }
        });
        btnClick = findViewById(R.id.btnClick);
        // Touch events go to onTouch first; because onTouch returns the activity's own
        // onTouchEvent result, a false result lets the button's normal click handling below still
        // run.
        btnClick.setOnTouchListener(this);
        btnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same wrap rule as addTasbeeh: with a target of 33 and a count of 33, the next
                // count gives 34 > 33, so the count becomes 1 while the total still rises by one.
                if (tasbeehCount + 1 > tasbeehLimit) {
                    tasbeehCount = 1;
                } else {
                    tasbeehCount = tasbeehCount + 1;
                }
                tasbeehCountTotal = tasbeehCountTotal + 1;
                txtTasbeehCount.setText(String.valueOf(tasbeehCount));
                fireClickEvent();
                AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
                AppSettings.getInstance(mActivity).tasbeehCount = tasbeehCount;
                AppSettings.getInstance(mActivity).tasbeehCountTotal = tasbeehCountTotal;
                AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();
                updateTasbeehDetails();
            }
        });
        // Saved state is read only after every view is found, since the update calls below write
        // into btnSound, txtTasbeehDetails, btnLimit and txtTasbeehCount.
        AppSettings.getInstance(this).LoadCurrentSettingsFromPrefrences();
        ArabicStatus = AppSettings.getInstance(this).tasbeehTransStatus;
        tasbeehCount = AppSettings.getInstance(this).tasbeehCount;
        tasbeehCountTotal = AppSettings.getInstance(this).tasbeehCountTotal;
        selectedTasbeehIndex = AppSettings.getInstance(this).selectedTasbeehIndex;
        tasbeehSoundStatus = AppSettings.getInstance(this).tasbeehSoundStatus;
        tasbeehLimit = AppSettings.getInstance(this).tasbeehLimit;
        updateTasbeehSoundStatus();
        updateTasbeehDetails();
        btnLimit.setText("x" + tasbeehLimit);
        txtTasbeehCount.setText(String.valueOf(tasbeehCount));
        UpdateArabicStatusButton();
        // When a fling or smooth scroll settles, the first completely visible row is taken as the
        // selected page and saved.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int pos = ((LinearLayoutManager)mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    selectedTasbeehIndex = pos;
                    AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
                    AppSettings.getInstance(mActivity).selectedTasbeehIndex = selectedTasbeehIndex;
                    AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();
                }

            }
        });
        // Returns to the saved page half a second after creation, giving the list time to lay out
        // its rows; the scroll listener above then saves that page again once the scroll settles.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.smoothScrollToPosition(selectedTasbeehIndex);
            }
        },500);

        ImageView btnMenu = findViewById(R.id.btnMenu);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    TextView txtTasbeehCount;

    public void UpdateArabicStatusButton() {
    }

    /**
     * Counts one bead: advances the round count, wrapping to 1 past the target, adds one to the
     * total, gives feedback and persists both counts. It repeats the btnClick handler step for
     * step.
     */
    public void addTasbeeh() {
        if (tasbeehCount + 1 > tasbeehLimit) {
            tasbeehCount = 1;
        } else {
            tasbeehCount = tasbeehCount + 1;
        }
        tasbeehCountTotal = tasbeehCountTotal + 1;
        txtTasbeehCount.setText(String.valueOf(tasbeehCount));
        fireClickEvent();
        AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
        AppSettings.getInstance(mActivity).tasbeehCount = tasbeehCount;
        AppSettings.getInstance(mActivity).tasbeehCountTotal = tasbeehCountTotal;
        AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();
        updateTasbeehDetails();
    }

    /**
     * Undoes one count; at 0 nothing happens, so the round count never goes negative and the total
     * drops only in step with it. Feedback fires only when a count was actually removed.
     */
    public void minusTasbeeh() {
        if (tasbeehCount > 0) {
            tasbeehCount = tasbeehCount - 1;
            tasbeehCountTotal = tasbeehCountTotal - 1;
            txtTasbeehCount.setText(String.valueOf(tasbeehCount));
            fireClickEvent();
            AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
            AppSettings.getInstance(mActivity).tasbeehCount = tasbeehCount;
            AppSettings.getInstance(mActivity).tasbeehCountTotal = tasbeehCountTotal;
            AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();
            updateTasbeehDetails();
        }
    }

    /**
     * Draws the layout under a see-through status bar: API 19 to 20 sets the translucent flag, API
     * 19 and up requests a stable full-screen layout, and API 21 and up clears the translucent
     * flag and colours the bar transparent instead.
     */
    public void setTransparentStatusbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        View decor = this.getWindow().getDecorView();
        // On API 23 and up in day mode, dark status bar icons are requested by OR-ing the flag
        // onto the current visibility, so the layout flags set above are kept.
        if (!AppSettings.getInstance(mContext).isNightMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    /**
     * Sets or clears the given bits in the window's layout attributes; the change only reaches the
     * window when the attributes are written back with setAttributes.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow closes the screen; every other item is also reported as
        // handled.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows the icon for the current feedback mode; a value outside 0 to 2 leaves the previous
     * icon in place.
     */
    public void updateTasbeehSoundStatus() {
        if (tasbeehSoundStatus == 0) {
            btnSound.setImageDrawable(getResources().getDrawable(R.drawable.tasbeeh_sound));
        } else if (tasbeehSoundStatus == 1) {
            btnSound.setImageDrawable(getResources().getDrawable(R.drawable.tasbeeh_mute));
        } else if (tasbeehSoundStatus == 2) {
            btnSound.setImageDrawable(getResources().getDrawable(R.drawable.tasbeeh_vibrate));
        }
    }

    /**
     * Gives feedback for one count according to tasbeehSoundStatus: mode 0 plays the tick sound,
     * mode 1 stays silent and mode 2 vibrates for 100 ms.
     */
    public void fireClickEvent() {
        if (tasbeehSoundStatus == 0) {
            // A new player is created for every count and releases itself when its tick finishes,
            // so rapid counts overlap instead of cutting each other off; mp only points at the
            // latest one.
            mp = MediaPlayer.create(mActivity, R.raw.tick);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.reset();
                    player.release();
                }
            });
            mp.start();
        } else if (tasbeehSoundStatus == 1) {
        } else if (tasbeehSoundStatus == 2) {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // API 26 and up take a VibrationEffect; older versions use the plain millisecond
            // overload.
            if (Build.VERSION.SDK_INT >= 26) {
                v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(100);
            }
        }
    }

    /**
     * Builds the progress text: a count of 5, a target of 33 and a total of 120 give "5/33" with "
     * Total = 120" on the next line.
     */
    public void updateTasbeehDetails() {
        String detailText = tasbeehCount + "/" + tasbeehLimit + "\n Total = " + tasbeehCountTotal;
        txtTasbeehDetails.setText(detailText);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouchEvent(event);
    }


}
