package com.obmevio.voiceofquran;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as Android would and follows the activities it starts. */
public class AppRunner {
    private static Application providersInstalledFor;

    /** What Android does at process start and Robolectric leaves out: creates the manifest's content providers. */
    public static void installProviders() {
        Application app = RuntimeEnvironment.getApplication();
        if (providersInstalledFor == app) return;
        providersInstalledFor = app;
        // a device: its storage mounted, any bundled sound playable (five minutes long)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(300000, 0));
        FirebaseApp.clearInstancesForTest();
        try {
            // a new process: no screens of an earlier test take the night mode or locale changes
            java.lang.reflect.Field delegates = androidx.appcompat.app.AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
            delegates.setAccessible(true);
            ((java.util.Collection<?>) delegates.get(null)).clear();
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers)
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The manifest's LAUNCHER activity, created, started and resumed. */
    public static Activity launch() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    public static Activity start(Intent intent) {
        installProviders();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper run for the given time, then starts the next activity that the given one started, or null. */
    public static Activity next(Activity from, long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** A list of the screen, measured and laid out on a phone-sized area so that its rows are bound. */
    public static androidx.recyclerview.widget.RecyclerView list(View screen, int id) {
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The row at the position, scrolled into view. */
    public static View row(View screen, int id, int position) {
        ((androidx.recyclerview.widget.LinearLayoutManager) ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(id)).getLayoutManager())
                .scrollToPositionWithOffset(position, 0);
        return list(screen, id).getLayoutManager().findViewByPosition(position);
    }

    /** The texts on the screen that are shown. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
