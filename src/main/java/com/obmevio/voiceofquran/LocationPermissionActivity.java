/*
 * Shows a full-screen prompt for coarse and fine location access and ends with a result for
 * whoever opened it. showPermission checks the two permissions and either finishes at once or asks
 * the system, whose answer arrives in onRequestPermissionsResult; cancelPermission leaves without
 * asking. When the "startup" extra is "Yes", each exit first starts DashboardActivity, and
 * onResume skips its early close. The static helpers that request permissions or show dialogs read
 * the static activity field, so they need onCreate to have run first.
 */
package com.obmevio.voiceofquran;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class LocationPermissionActivity extends Activity
{
    /**
     * Request code for the system permission dialog; onRequestPermissionsResult passes over
     * answers carrying any other code.
     */
    public static final int PERMISSIONREQUESTCODE = 321;
    /**
     * Result code sent back together with the boolean "Result" extra.
     */
    public static final int PERMISSIONRESULTTCODE = 123;
    /**
     * Request code used by the static requestPermission helper; the check in
     * onRequestPermissionsResult does not match it.
     */
    public static final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 1;
    private static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
    /**
     * Component and extra keys for opening app details below API 9, where the app details settings
     * action is not available.
     */
    private static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
    private static final String APP_PKG_NAME_22 = "pkg";
    private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
    private static final String SCHEME = "package";
    /**
     * Both entries must be granted for checkPermissions to report true.
     */
    public static String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private static final String LOG_LOC_PERMISSION = "Loc_Log";
    /**
     * Static reference to the most recently created instance, set in onCreate and read by
     * requestPermission and the dialog code.
     */
    private static Activity activity;
    /**
     * True only when the intent carried "startup" equal to "Yes"; then every exit path starts
     * DashboardActivity before finishing.
     */
    boolean isStartup = false;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        fullScreenEnabled();
        setContentView(R.layout.activity_location);
        // Stored early so the static helpers have an activity to work with.
        activity = this;
        String startup =  getIntent().getStringExtra("startup");
        // The null check comes first, so starting the activity without the extra leaves isStartup
        // false instead of throwing.
        if(startup!=null && startup.equals("Yes"))
            isStartup = true;

        final TextView cancelTxt = (TextView)findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cancelPermission(cancelTxt);
            }
        });

        // In night mode the top icon is tinted with the dark blue color.
        if (AppSettings.getInstance(this).isNightMode())
        {
            ImageView topImg = (ImageView) findViewById(R.id.icon_top);
            topImg.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimaryDarkBlue));
        }
        setTransparentStatusbar();

    }

    /**
     * Lets content draw behind a transparent status bar: API 19 and 20 get the translucent flag,
     * while 21 and up clear it and set a transparent color, because the color is only applied
     * without that flag. Outside night mode on API 23 and up, the light-status-bar flag turns the
     * icons dark.
     */
    public void setTransparentStatusbar()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LocationPermissionActivity.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // setSystemUiVisibility sets the whole mask, so the hide-navigation and immersive
            // flags from fullScreenEnabled are replaced by these two.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            LocationPermissionActivity.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        View decorView = getWindow().getDecorView();

        // Dark status bar icons outside night mode
        if (!AppSettings.getInstance(activity).isNightMode())
        {
            // Light mode
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // ORs onto the current mask so the layout flags set above are kept.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * Read-modify-write of the window flags: on sets the given bits, off clears only them.
     * Example: flags 0x0C with bits 0x04 and on false gives 0x08.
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


    /**
     * If both permissions are already held it finishes at once; otherwise it launches the system
     * request and the outcome is handled in onRequestPermissionsResult.
     */
    public void showPermission(View view) {

        Log.d(LOG_LOC_PERMISSION,"permissionLocation button click");
        if (checkPermissions(this, locationPermissions, false))
        {

            Log.d(LOG_LOC_PERMISSION, "permissionLocation in app already enabled");
            Intent intent = new Intent();
            intent.putExtra("Result",true);
            setResult(PERMISSIONRESULTTCODE,intent);

            // Only the last setResult before finish reaches the caller, so here the caller
            // receives RESULT_OK with the "cancel" data, not the Result extra.
            Intent resultIntent = new Intent();
            resultIntent.setData(Uri.parse("cancel"));
            setResult(Activity.RESULT_OK, resultIntent);
            if(isStartup)
            {
                startActivity(new Intent(this, DashboardActivity.class));
                finish();
            }
            else
            {
                finish();
            }
        }
        else  // ask permission for first time
        {
            Log.d(LOG_LOC_PERMISSION,"permissionLocation in app aking");
            // The answer comes back to onRequestPermissionsResult with PERMISSIONREQUESTCODE.
            ActivityCompat.requestPermissions(LocationPermissionActivity.this,locationPermissions,PERMISSIONREQUESTCODE);
        }
    }

    /**
     * Returns RESULT_OK with "cancel" as data, the same result showPermission sends when access is
     * already granted.
     */
    public void cancelPermission(View view)
    {
        Intent resultIntent = new Intent();
        resultIntent.setData(Uri.parse("cancel"));
        setResult(Activity.RESULT_OK, resultIntent);
        if(isStartup)
        {
            startActivity(new Intent(this, DashboardActivity.class));
            finish();
        }
        else
        {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == PERMISSIONREQUESTCODE)
        {
            // Rechecks the live permission state instead of reading grantResults, so both must be
            // granted; granting only coarse location takes the denied branch.
            if(checkPermissions(this, locationPermissions, false)) // granted
            {
                Log.d(LOG_LOC_PERMISSION,"permissionLocation in app user granted");
                Intent intent = new Intent();
                intent.putExtra("Result",true);
                setResult(PERMISSIONRESULTTCODE,intent);
                if(isStartup)
                {
                    startActivity(new Intent(this, DashboardActivity.class));
                    finish();
                }
                else
                {
                    finish();
                }

            }
            else // denied
            {
                // commit writes synchronously, so the flag is stored before the activity finishes.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("BlockLocationActivity",true).commit();
                Intent intent = new Intent();
                intent.putExtra("Result",false);
                setResult(PERMISSIONRESULTTCODE,intent);
                if(isStartup)
                {
                    startActivity(new Intent(this, DashboardActivity.class));
                    finish();
                }
                else
                {
                    finish();
                }

            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // When the screen comes back to the front with access already granted, it closes; in
        // startup mode it stays, since closing here would skip DashboardActivity.
        if(!isStartup && checkPermissions(this, locationPermissions, false))
            finish();

    }

    /**
     * Below API 16 it sets the window fullscreen flag; from 16 on it hides the navigation bar in
     * immersive mode.
     */
    public void fullScreenEnabled()
    {    if (Build.VERSION.SDK_INT < 16)
    {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
    }
    }

    /**
     * Returns true only if every entry is granted, and always true before API 23, where
     * permissions are granted at install. With isRequest it passes only the missing entries on to
     * requestPermission. Example: coarse granted and fine denied gives false, and only fine is
     * requested.
     */
    public static boolean checkPermissions(Context context, String[] permissions, boolean isRequest)
    {
        ArrayList<String> unauthorizedPermission = new ArrayList<>();
        boolean isGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            for (int i = 0; i < permissions.length; i++)
            {

                if (context.checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED)
                {
                    isGranted = false;
                    unauthorizedPermission.add(permissions[i]);

                }

            }
            // toArray fills the presized array; with nothing missing it is a zero-length array.
            String[] unauthorizedPermissionArray = new String[unauthorizedPermission.size()];
            unauthorizedPermissionArray = unauthorizedPermission.toArray(unauthorizedPermissionArray);

            if (isRequest) {
                requestPermission(context, unauthorizedPermissionArray);
            }

        }

        /*Passing all as granted pre marshmallow version*/
        else
        {
            isGranted = true;
        }

        Log.d(LOG_LOC_PERMISSION, "checkPermissions isGranted " + isGranted);

        return isGranted;


    }

    /**
     * Collects the missing permissions into one system request, and for each denied entry with no
     * rationale to show it opens a dialog leading to app settings. A null entry returns before any
     * request is sent. The request goes through the static activity, so its answer arrives there
     * with REQUEST_CODE_SOME_FEATURES_PERMISSIONS.
     */
    public static void requestPermission(Context context, String[] permissions)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {

            List<String> mListPermissions = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++)
            {
                if (permissions[i] == null)
                {
                    return;
                }
                int hasPermission = context.checkSelfPermission(permissions[i]);

                if (hasPermission != PackageManager.PERMISSION_GRANTED)
                {

                    mListPermissions.add(permissions[i]);
                }

                // Denied with "don't ask again": point the user to the app settings
                if (hasPermission == PackageManager.PERMISSION_DENIED && !activity.shouldShowRequestPermissionRationale(permissions[i]))
                {

                    showAppPermissionsDialog(permissions[i]);

                }
            }
            // One request for all the missing permissions.
            if (!mListPermissions.isEmpty())
            {
                String[] listPermission = new String[mListPermissions.size()];
                activity.requestPermissions(mListPermissions.toArray(listPermission), REQUEST_CODE_SOME_FEATURES_PERMISSIONS);

            }
        }
    }
    /**
     * Builds a dialog the user cannot dismiss by tapping outside; OK opens this app's system
     * details page, and cancel only closes it. READ_PHONE_STATE gets no dialog.
     */
    private static void showAppPermissionsDialog(String permission)
    {

        if (!permission.equals(Manifest.permission.READ_PHONE_STATE))
        {

            new MaterialDialog.Builder(activity)
                    .cancelable(false)
                    .callback(new MaterialDialog.ButtonCallback()
                    {
                        @Override
                        public void onPositive(MaterialDialog dialog)
                        {
                            super.onPositive(dialog);
                            showInstalledAppDetails(activity, activity.getPackageName());
                            dialog.cancel();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog)
                        {

                            super.onNegative(dialog);
                            dialog.cancel();
                        }
                    })

                    .positiveText(activity.getResources().getString(R.string.ok))
                    .title(activity.getResources().getString(R.string.need_permission))
                    .content(activity.getResources().getString(R.string.need_permission_details) + " " + getPermissionName(permission) + activity.getResources().getString(R.string.permission_space))
                    .negativeText(activity.getResources().getString(R.string.cancel))
                    .build().show();

        }
    }
    /**
     * On API 9 and up it opens the app details settings page through a package: URI; below that it
     * names the settings component directly and passes the package in an extra whose key differs
     * on API 8.
     */
    public static void showInstalledAppDetails(Context context, String packageName)
    {
        Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= Build.VERSION_CODES.GINGERBREAD)
        {
            // 2.3 and above
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts(SCHEME, packageName, null);
            intent.setData(uri);
        }
        else
        {
            // below 2.3
            final String appPkgName = (apiLevel == 8 ? APP_PKG_NAME_22
                    : APP_PKG_NAME_21);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(APP_DETAILS_PACKAGE_NAME,
                    APP_DETAILS_CLASS_NAME);
            intent.putExtra(appPkgName, packageName);
        }

        context.startActivity(intent);
    }

    /**
     * Picks a label by substring: ACCESS_FINE_LOCATION contains LOCATION and so gives "Location".
     * Permissions matching none of the three get no label.
     */
    private static String getPermissionName(String permission)
    {
        String permissionString = "";
        if (permission.contains("LOCATION"))
        {
            permissionString = "Location";
        }
        else if (permission.contains("STORAGE"))
        {
            permissionString = "Storage";
        }
        else if (permission.contains("PHONE_STATE"))
        {
            permissionString = "Phone State";
        }
        return permissionString;
    }

}
