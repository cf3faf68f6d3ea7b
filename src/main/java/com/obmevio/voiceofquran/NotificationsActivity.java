/*
 * Shows the notification messages saved in AppSettings as a list, or a "none found" text when the
 * list is empty. onCreate loads the saved messages and hands that list to
 * NotificationsRecyclerViewAdapter, which draws each row and handles the delete and view buttons.
 * The screen draws under a transparent status bar, and the status bar icons turn dark when night
 * mode is off. The menu button closes the screen.
 */
package com.obmevio.voiceofquran;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class NotificationsActivity extends AppCompatActivity implements NotificationsRecyclerViewAdapter.ItemClickListener {

    /**
     * Set in onCreate before setTransparentStatusbar runs, because that method reads the
     * night-mode setting through this context.
     */
    Context mContext;
    Activity mActivity;
    RecyclerView mRecyclerview;
    NotificationsRecyclerViewAdapter mAdapter;
    Typeface mainTypeface;
    TextView noNotificationFound;
    /**
     * The same list object is handed to the adapter, which later swaps its own reference for a
     * freshly loaded one after a delete.
     */
    ArrayList<String> customMessageData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        // These assignments must come before setTransparentStatusbar, because it calls
        // AppSettings.getInstance(mContext).
        mContext = this;
        mActivity = this;
        setTransparentStatusbar();

        mainTypeface = AppSettings.getInstance(mContext).getMainTypeFace();

        ImageView btnMenu = (ImageView) findViewById(R.id.btnMenu);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // get customMessage data from pref
        AppSettings.getInstance(NotificationsActivity.this).loadCustomMessageDataToPref();
        // These fields are read right after the load call above, which fills them from
        // preferences.
        String custom_messages_fcm = AppSettings.getInstance(NotificationsActivity.this).custom_messages_fcm;
        customMessageData = AppSettings.getInstance(NotificationsActivity.this).customMessageData;
        if(customMessageData != null)
            Log.e("EEEE",customMessageData.toString());

        // set up the RecyclerView
        mRecyclerview = findViewById(R.id.mRecyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this list as its row data.
        mAdapter = new NotificationsRecyclerViewAdapter(this, customMessageData);
        mAdapter.setClickListener(this);
        mRecyclerview.setAdapter(mAdapter);

        noNotificationFound = findViewById(R.id.noNotificationFound);
        noNotificationFound.setTypeface(mainTypeface, Typeface.NORMAL);
        // The placeholder or the list is chosen once, when the screen is created.
        if(customMessageData.size() == 0){
            noNotificationFound.setVisibility(View.VISIBLE);
            mRecyclerview.setVisibility(View.GONE);
        }else{
            noNotificationFound.setVisibility(View.GONE);
            mRecyclerview.setVisibility(View.VISIBLE);
        }

        TextView mainTitle = (TextView) findViewById(R.id.mainTitle);
        mainTitle.setTypeface(mainTypeface, Typeface.BOLD);
    }

    @Override
    public void onItemClick(View view, int position) {

    }


    /**
     * Lets the layout extend under the status bar and makes the bar see-through, choosing flags by
     * API level: 19–20 use the translucent-status window flag, and 21+ clear it and set a
     * transparent bar color instead.
     */
    public void setTransparentStatusbar(){
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }

        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // The translucent flag is cleared here because while it is set the system draws its
            // own tint and the setStatusBarColor call below has no visible effect.
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        View decor = getWindow().getDecorView();

        // In day mode on API 23+, dark status bar icons are added. The new flag is OR-ed onto the
        // current visibility so the layout flags set above are kept.
        if(!AppSettings.getInstance(mContext).isNightMode()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * Sets or clears the given bits in the window's flags. For example, flags 0b0110 with bits
     * 0b0100 and on=false gives 0b0010.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed params only take effect once they are written back to the window.
        win.setAttributes(winParams);
    }

}
