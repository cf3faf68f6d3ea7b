/*
 * Opens each feature screen from its More features tile and checks it through clicks and the main
 * looper. It covers the tasbeeh counter and its stored count, the zakat sum and its refusal of an
 * empty amount, and the names carousel following its audio. It also covers the shahadah's replay
 * and image share, and the tips' video intents. Timed behaviour is driven with QuranTest.idle,
 * which advances the main looper's clock, so audio position and toasts move without real waiting.
 */
package com.obmevio.voiceofquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Tasbeeh, zakat, the 99 names, shahadah and tips. */
@RunWith(RobolectricTestRunner.class)
public class FeaturesTest {

    /** The screen's tile in More features, in the default order. */
    private static Activity open(Class<? extends Activity> screen) {
        // Any screen other than the four named ones falls to btn_14, which these tests use only
        // for TipsActivity.
        int tile = screen == TasbeehActivity.class ? R.id.btn_11 : screen == zakatCalculatorActivity.class ? R.id.btn_12
                : screen == AllahNamesActivity.class ? R.id.btn_9 : screen == ShahadahActivity.class ? R.id.btn_8 : R.id.btn_14;
        return DashboardTest.fromMoreFeatures(tile);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void tasbeehCountsCyclesAtTheLimitAndKeepsTheCountAcrossLaunches() {
        Activity tasbeeh = open(TasbeehActivity.class);
        // With a limit of 33, 35 clicks wrap once, so the count reads 35 - 33 = 2 while the total
        // keeps all 35.
        for (int i = 0; i < 35; i++) tasbeeh.findViewById(R.id.btnClick).performClick();
        assertEquals("2", text(tasbeeh, R.id.txtTasbeehCount)); // the limit is 33
        assertTrue(text(tasbeeh, R.id.txtTasbeehDetails).contains("Total = 35"));
        // One click on the limit moves it on to 41, as the button's label shows.
        tasbeeh.findViewById(R.id.btnLimit).performClick();
        assertEquals("x41", text(tasbeeh, R.id.btnLimit));
        // The tasbeeh pages list has five entries, and the first page's title must use the
        // typeface that AppSettings supplies.
        assertEquals(5, AppRunner.list(tasbeeh.getWindow().getDecorView(), R.id.tasbeehRecycler).getAdapter().getItemCount());
        View page = AppRunner.row(tasbeeh.getWindow().getDecorView(), R.id.tasbeehRecycler, 0);
        assertEquals(AppSettings.getInstance(tasbeeh).getMainTypeFace(), ((TextView) page.findViewById(R.id.DuaTitle)).getTypeface());
        // Finishing and reopening the screen shows that the count of 2 outlives the activity and
        // so is read from stored state.
        tasbeeh.finish();
        Activity again = open(TasbeehActivity.class);
        assertEquals("2", text(again, R.id.txtTasbeehCount));
    }

    /**
     * Clicks the category row at the given position, fills the amount field of the latest dialog
     * and saves it; an empty string is passed on as typed.
     */
    private static void enterAmount(Activity zakat, int category, String amount) {
        AppRunner.row(zakat.getWindow().getDecorView(), R.id.zakatRecycler, category).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtAmount)).setText(amount);
        dialog.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void zakatIsTwoAndAHalfPercentOfTheSumAndAnEmptyAmountIsRefused() throws Exception {
        // a currency the user chose, kept across a restart of the app's process
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putString("defaultZakarCurrency", "USD").commit();
        // Setting the static instance field to null through reflection makes the next getInstance
        // build a new AppSettings, which can only find the currency in the preferences written
        // just above.
        Field settings = AppSettings.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).SaveCurrentSettingsFromPrefrences(); // the next full save
        Activity zakat = open(zakatCalculatorActivity.class);
        enterAmount(zakat, 0, "10000");
        enterAmount(zakat, 1, "30000");
        // 10000 + 30000 gives a total of 40,000, and 2.5% of that is 1,000; startsWith is used
        // because the currency follows the number.
        assertTrue(text(zakat, R.id.totalValue).startsWith("40,000"));
        assertTrue(text(zakat, R.id.zakatValue).startsWith("1,000"));
        assertTrue(text(zakat, R.id.totalValue), text(zakat, R.id.totalValue).contains("USD"));
        // An empty amount in the third category is refused with a toast and leaves the total at
        // 40,000.
        enterAmount(zakat, 2, "");
        assertEquals("Enter Valid Amount", ShadowToast.getTextOfLatestToast());
        assertTrue(text(zakat, R.id.totalValue).startsWith("40,000"));
        QuranTest.idle(4000); // the toasts go
    }

    @Test
    public void theNamesFollowTheirAudio() {
        Activity names = open(AllahNamesActivity.class);
        ViewGroup flow = names.findViewById(R.id.coverflow);
        // Child 1 of the coverflow starts at name 1.
        assertEquals("1", ((TextView) flow.getChildAt(1).findViewById(R.id.label)).getText().toString());
        names.findViewById(R.id.shahadahPlay).performClick();
        // After 30 s of looper time the same child shows a later number, and its English label is
        // the allah_names_eng entry for that number, an array indexed from 0.
        QuranTest.idle(30000);
        String shown = ((TextView) flow.getChildAt(1).findViewById(R.id.label)).getText().toString();
        assertTrue(shown, Integer.parseInt(shown) > 1);
        assertEquals(AllahNamesActivity.allah_names_eng[Integer.parseInt(shown) - 1], ((TextView) flow.getChildAt(1).findViewById(R.id.label2)).getText().toString());
        // The total is now 30 s + 45 s = 75 s, shown as 01:15 and checked only down to the tens of
        // seconds.
        QuranTest.idle(45000);
        assertTrue(text(names, R.id.startTime), text(names, R.id.startTime).startsWith("01:1")); // minutes and seconds, at 75 s
    }

    @Test
    public void theShahadahPlaysAndItsCardIsSharedAsAnImage() {
        Activity shahadah = open(ShahadahActivity.class);
        assertTrue(AppRunner.texts(shahadah).contains(shahadah.getString(R.string.shahadah_translation)));
        // played to its end, then played again
        shahadah.findViewById(R.id.shahadahPlay).performClick();
        // 301 s of looper time reach the end of the recitation, so the second click must start it
        // again and the position has left 00:00 after 2 s.
        QuranTest.idle(301000);
        shahadah.findViewById(R.id.shahadahPlay).performClick();
        QuranTest.idle(2000);
        assertNotEquals("00:00", text(shahadah, R.id.startTime));
        shahadah.findViewById(R.id.share_shahadat).performClick();
        QuranTest.idle(1000);
        Intent chooser = shadowOf(shahadah).getNextStartedActivity();
        // Sharing starts a chooser whose wrapped intent carries the card image as EXTRA_STREAM, a
        // URI whose authority must equal the provider2 string.
        Uri image = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals(shahadah.getString(R.string.provider2), image.getAuthority());
    }

    @Test
    public void theTipsOpenTheirVideos() {
        Activity tips = open(TipsActivity.class);
        int[] buttons = {R.id.btn_2, R.id.btn_8};
        int[] titles = {R.string.tips_2, R.string.tips_8};
        int[] videos = {R.string.tips_2_video, R.string.tips_8_video};
        // getNextStartedActivity takes each started intent in turn, so every button's intent is
        // checked right after its click: VideoPlayerActivity with its own title and video id.
        for (int i = 0; i < buttons.length; i++) {
            tips.findViewById(buttons[i]).performClick();
            Intent video = shadowOf(tips).getNextStartedActivity();
            assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
            assertEquals(tips.getString(titles[i]), video.getStringExtra("VIDEO_TITLE"));
            assertEquals(tips.getString(videos[i]), video.getStringExtra("VIDEO_ID"));
        }
    }
}
