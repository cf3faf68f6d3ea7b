/*
 * UI tests of the dashboard and its More features screen under Robolectric. The helpers start
 * DashboardActivity with the caller's intent, tap the More features tile and follow each started
 * activity, so screens are reached as a user reaches them. Assertions then read either the class
 * of the next started activity or the texts and views of the screen that opened. Settings written
 * by one step, such as the tile order or a night mode, are read back through AppSettings or by
 * reopening the screen.
 */
package com.obmevio.voiceofquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.messaging.RemoteMessage;
import com.obmevio.customizeIcon.MainCustomizeIconActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * setClass replaces only the component, so any extras the caller put on the intent reach the
     * dashboard.
     */
    static Activity dashboard(Intent intent) {
        return AppRunner.start(intent.setClass(RuntimeEnvironment.getApplication(), DashboardActivity.class));
    }

    /** More features from the dashboard's tile. */
    static Activity moreFeatures() {
        Activity home = dashboard(new Intent());
        home.findViewById(R.id.btnMoreFeatures).performClick();
        // Follows with no wait, and returns null if the tile started no activity.
        return AppRunner.next(home, 0);
    }

    /** A screen as the user reaches it: dashboard, More features, then the tile (default order). */
    static Activity fromMoreFeatures(int tile) {
        Activity more = moreFeatures();
        more.findViewById(tile).performClick();
        // tile is a view id on the More features screen, such as R.id.btn_5 for the calendar in
        // the default order.
        return AppRunner.next(more, 0);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void launchIntentsReachTheirScreensAndTheCardsOpenTheAyaAndDuaOfTheDay() {
        Activity fromPush = dashboard(new Intent().putExtra("ayaNum", "3705"));
        // Follows two started activities, the second after 1000 ms of main-looper time, then idles
        // another 1000 ms before the selected aya is read.
        AppRunner.next(AppRunner.next(fromPush, 0), 1000);
        QuranTest.idle(1000);
        assertEquals(3705, QuranActivity.selectedAyaNum);
        Activity link = dashboard(new Intent().putExtra("voqactionUrl", "https://example.org/news"));
        // A voqactionUrl extra makes the dashboard start an activity whose data string is that
        // address.
        assertEquals("https://example.org/news", shadowOf(link).getNextStartedActivity().getDataString());

        Activity home = dashboard(new Intent());
        assertTrue(text(home, R.id.ayaText).length() > 0);
        // The dua card's reference must begin with "Quran ", space included.
        assertTrue(text(home, R.id.duaRef).startsWith("Quran "));
        home.findViewById(R.id.ayaCard).performClick();
        // getNextStartedActivity takes each started intent off the queue, so each click is matched
        // to the activity it started.
        assertEquals(StartupActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.duaCard).performClick();
        assertEquals(DuaDetailsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_1).performClick();
        assertEquals(StartupActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyMoreFeaturesTileOpensItsScreenAndCustomizeReordersThem() {
        Activity more = moreFeatures();
        // screens and tiles are parallel arrays, so tile i must start screens[i]. Tiles 6 and 7
        // both start VideoPlayerActivity.
        Class<?>[] screens = {StartupActivity.class, SalahTimesActivity.class, IslamicVideosActivity.class, CompassActivity.class,
                CalendarActivity.class, VideoPlayerActivity.class, VideoPlayerActivity.class, ShahadahActivity.class, AllahNamesActivity.class,
                duaMainActivity.class, TasbeehActivity.class, zakatCalculatorActivity.class, SalahGuideActivity.class, TipsActivity.class};
        int[] tiles = {R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9,
                R.id.btn_10, R.id.btn_11, R.id.btn_12, R.id.btn_13, R.id.btn_14};
        for (int i = 0; i < tiles.length; i++) {
            more.findViewById(tiles[i]).performClick();
            assertEquals("tile " + (i + 1), screens[i].getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        }

        more.findViewById(R.id.btnCustomizeIcon).performClick();
        Activity customize = AppRunner.next(more, 0);
        // The labels are read from the first More features screen before the reorder, to compare
        // with a newly opened one afterwards.
        String first = text(more, R.id.btn_1_txt), second = text(more, R.id.btn_2_txt);
        ((android.view.ViewGroup) customize.findViewById(R.id.customizeTiles)).getChildAt(0).findViewById(R.id.tileDown).performClick();
        // Moving the first tile down swaps the first two names of the comma-separated order saved
        // in CurrentCustomizeSort.
        assertTrue(AppSettings.getInstance(customize).CurrentCustomizeSort.startsWith("icon_bg_2,icon_bg_1,"));
        Activity again = moreFeatures();
        assertEquals(second, text(again, R.id.btn_1_txt));
        assertEquals(first, text(again, R.id.btn_2_txt));

        // a stored order of 13 names that already holds 14, 15 and 16 still opens the screen
        AppSettings settings = AppSettings.getInstance(again);
        // The stored order is the default with icon_bg_12 removed, and it is saved before More
        // features opens again.
        settings.CurrentCustomizeSort = AppSettings.DefaultCustomizeSort.replace("icon_bg_12,", "");
        settings.SaveCurrentSettingsFromPrefrences();
        assertEquals(MoreFeaturesActivity.class, moreFeatures().getClass());
    }

    @Test
    public void theCompassPointsToTheKaabaAndTurnsWithTheHeading() throws Exception {
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.LoadCurrentSettingsFromPrefrences();
        settings.currentLatitude = "51.50853";
        settings.currentLongitude = "-0.12574";
        settings.SaveCurrentSettingsFromPrefrences();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Registers an orientation sensor before the compass opens, so
        // getDefaultSensor(TYPE_ORIENTATION) returns one to build the event from.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        Activity more = moreFeatures();
        more.findViewById(R.id.btn_4).performClick();
        CompassActivity compass = (CompassActivity) AppRunner.next(more, 0);
        // The bearing is shown with one decimal and a degree sign.
        assertEquals("119.0°", text(compass, R.id.qiblaBearing)); // London to the Kaaba
        SensorEvent heading = org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION)).setValues(new float[]{100, 0, 0}).build();
        shadowOf(sensors).sendSensorEventToListeners(heading);
        // A heading of 100 degrees leaves the needle at the bearing minus the heading: 119 - 100 =
        // 19 degrees, within 0.1.
        assertEquals(19.0, compass.findViewById(R.id.compassNeedle).getRotation(), 0.1);
    }

    @Test
    public void theHajjGuideListsItsSteps() {
        Activity more = moreFeatures();
        more.findViewById(R.id.btn_13).performClick();
        Activity guide = AppRunner.next(more, 0);
        android.view.ViewGroup steps = guide.findViewById(R.id.guideSteps);
        // There must be ten inflated step rows, each numbered from 1 by SalahGuideActivity.
        assertEquals(10, steps.getChildCount());
        assertEquals("1. Ihram", ((TextView) steps.getChildAt(0).findViewById(R.id.stepTitle)).getText().toString());
    }

    @Test
    public void aPushMessageIsPostedKeptInNotificationsAndCanBeDeleted() {
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        // gcm.n.title and gcm.n.body give the notification's title and body, and ayaNum is carried
        // as data to the tap intent.
        data.putString("gcm.n.title", "Eid Mubarak");
        data.putString("gcm.n.body", "Greetings");
        data.putString("ayaNum", "7");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals("7", tap.getStringExtra("ayaNum"));
        assertEquals(DashboardActivity.class.getName(), tap.getComponent().getClassName());

        Activity home = dashboard(new Intent());
        ListView drawer = home.findViewById(R.id.drawerList);
        // Position 1 of the drawer opens the list of stored messages.
        drawer.performItemClick(null, 1, 1);
        Activity notifications = AppRunner.next(home, 0);
        View row = AppRunner.row(notifications.getWindow().getDecorView(), R.id.mRecyclerview, 0);
        assertEquals("Eid Mubarak", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        row.findViewById(R.id.btnDelete).performClick();
        // The second tap on the row view already removed must neither fail nor remove anything
        // else, so the count stays at zero.
        row.findViewById(R.id.btnDelete).performClick(); // a second tap on the row already removed
        assertEquals(0, AppRunner.list(notifications.getWindow().getDecorView(), R.id.mRecyclerview).getAdapter().getItemCount());
        drawer.performItemClick(null, 1, 1);
        // Reopening the list after the last delete shows the empty-state view.
        assertEquals(View.VISIBLE, AppRunner.next(home, 0).findViewById(R.id.noNotificationFound).getVisibility());

        // a message titled with another message's text is kept as well
        service.onMessageReceived(new RemoteMessage(data));
        data.putString("gcm.n.title", "Greetings");
        service.onMessageReceived(new RemoteMessage(data));
        // The list was emptied above, so a count of 2 means both the repeat of the first message
        // and the one titled "Greetings" were kept.
        assertEquals(2, AppSettings.getInstance(home).getCustomMessageData().size());
    }

    @Test
    public void theDrawerOpensLanguageAndSetsTheNightMode() {
        Activity home = dashboard(new Intent());
        ListView drawer = home.findViewById(R.id.drawerList);
        // Position 2 of the drawer starts LanguageSelectActivity, and position 3 opens the
        // night-mode dialog.
        drawer.performItemClick(null, 2, 2);
        assertEquals(LanguageSelectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        drawer.performItemClick(null, 3, 3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing item 1 of the dialog must store NightMode 1 and set the process-wide default
        // night mode to MODE_NIGHT_YES.
        shadowOf(dialog).clickOnItem(1);
        assertEquals(1, AppSettings.getInstance(home).NightMode);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
