/*
 * Exercises the Quran reader opened from the sura index: the translation beside each aya, the
 * go-to dialog and its header, bookmarks in aya and page mode, the last-read card, and recitation
 * downloaded from a local HTTP server. Ayas are addressed by a global index from 0, so 1:1 is 0,
 * 2:1 is 7 and 114:4 is 6233, in a list of 6236 rows. Time advances through idle, which moves the
 * main looper's clock, so dialogs and playback settle without real waits; the download test also
 * sleeps, for the server.
 */
package com.obmevio.voiceofquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class QuranTest {

    static StartupActivity openIndex() {
        // btn_1 in More features opens the sura index, a StartupActivity.
        return (StartupActivity) DashboardTest.fromMoreFeatures(R.id.btn_1);
    }

    static void idle(long millis) {
        // Runs the main looper's tasks that fall due within the given time, advancing its clock
        // rather than the wall clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The reader's row for a global aya index, laid out. */
    static View row(QuranActivity reader, int index) {
        return AppRunner.row(reader.getWindow().getDecorView(), R.id.recycleview, index);
    }

    private static QuranActivity openSura(StartupActivity index, int position) {
        // Clicking the index row at position, 0 for Al-Fatihah, opens the reader, and a second of
        // looper time lets its posted work run.
        AppRunner.row(index.getWindow().getDecorView(), R.id.suraRecycleview, position).performClick();
        QuranActivity reader = (QuranActivity) AppRunner.next(index, 0);
        idle(1000);
        return reader;
    }

    @Test
    public void aSuraFromTheIndexOpensItsAyasWithTheTranslation() {
        // The translation choice is written before the reader opens, so trans_en is the one it
        // reads.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("selectedTrans", "trans_en").commit();
        QuranActivity reader = openSura(openIndex(), 1);
        // Every aya of the Quran is one row, 6236 in all, whichever sura was opened.
        assertEquals(6236, ((RecyclerView) reader.findViewById(R.id.recycleview)).getAdapter().getItemCount());
        // Row 7 is 2:1, since Al-Fatihah's seven ayas take rows 0 to 6.
        View first = row(reader, 7);
        assertTrue(((TextView) first.findViewById(R.id.rvemail)).getText().toString().startsWith("الٓمٓ"));
        assertTrue(((TextView) first.findViewById(R.id.rvTrans)).getText().toString().startsWith("Alif, Lam, Meem"));
        assertEquals("Al-Baqarah : 1", ((TextView) reader.findViewById(R.id.btnSura)).getText().toString());
    }

    /** The go-to dialog: picks sura and aya on the wheels and jumps there; the header names the aya's sura, juz and page. */
    private static void goTo(QuranActivity reader, int sura, int aya) {
        reader.findViewById(R.id.btnTabGoto).performClick();
        idle(1500); // the dialog first shows the present sura and aya
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelPicker) dialog.findViewById(R.id.wheelPickerSurah)).setSelectedItemPosition(sura - 1);
        ((WheelPicker) dialog.findViewById(R.id.wheelPickerAya)).setSelectedItemPosition(aya - 1);
        // Wheel positions count from 0, hence sura - 1 and aya - 1 above; closing the dialog makes
        // the jump.
        dialog.findViewById(R.id.btnClose).performClick();
        idle(1000);
    }

    private static String header(QuranActivity reader) {
        return ((TextView) reader.findViewById(R.id.btnSura)).getText() + " | " + ((TextView) reader.findViewById(R.id.btnJuz)).getText()
                + " | " + ((TextView) reader.findViewById(R.id.btnPage)).getText();
    }

    @Test
    public void goToJumpsToASuraAndAyaAndTheHeaderNamesItsJuzAndPage() {
        QuranActivity reader = openSura(openIndex(), 0);
        goTo(reader, 36, 1);
        // Ya-Sin 36:1 is global index 3705.
        assertEquals(3705, QuranActivity.selectedAyaNum);
        assertEquals("Ya-Sin : 1 | Juz: 22 | Page: 440", header(reader));
        View selected = row(reader, 3705); // its text stands out from its card
        assertNotEquals(((TextView) selected.findViewById(R.id.rvemail)).getCurrentTextColor(),
                ((androidx.cardview.widget.CardView) selected.findViewById(R.id.mainCard)).getCardBackgroundColor().getDefaultColor());
        goTo(reader, 2, 143); // second aya of juz 2, on page 22 that begins at 2:142
        assertEquals("Al-Baqarah : 143 | Juz: 2 | Page: 22", header(reader));
        goTo(reader, 2, 145);
        // 2:145 lies further into page 22, so the juz and page stay as they were for 2:143.
        assertEquals("Al-Baqarah : 145 | Juz: 2 | Page: 22", header(reader));
    }

    @Test
    public void aBookmarkedAyaOpensFromTheBookmarksList() {
        StartupActivity index = openIndex();
        QuranActivity reader = openSura(index, 1);
        View aya = row(reader, 9);
        // The aya's menu must be opened before its bookmark button is clicked.
        aya.findViewById(R.id.btn_menu).performClick();
        aya.findViewById(R.id.btn_bookmark_aya).performClick();
        // Row 9 is 2:3, and isBookamark looks the bookmark up by that same global index.
        assertTrue(StartupActivity.isBookamark(9));

        index.findViewById(R.id.btnTabBookmarks).performClick();
        Activity bookmarks = AppRunner.next(index, 0);
        View bookmark = AppRunner.row(bookmarks.getWindow().getDecorView(), R.id.Recycleview, 0);
        String shown = ((TextView) bookmark.findViewById(R.id.EName)).getText() + " " + ((TextView) bookmark.findViewById(R.id.Type)).getText();
        // Only the presence of sura 2 and aya 3 somewhere in the name and type texts is checked,
        // not their layout.
        assertTrue(shown, shown.contains("2") && shown.contains("3"));
        bookmark.performClick();
        AppRunner.next(bookmarks, 0);
        idle(1000);
        // Opening the bookmark sets the reader's static selected aya back to 9.
        assertEquals(9, QuranActivity.selectedAyaNum);

        bookmarks.findViewById(R.id.btnEditBookmark).performClick();
        // Edit mode shows the delete buttons, and deleting row 0 removes the only bookmark.
        AppRunner.row(bookmarks.getWindow().getDecorView(), R.id.Recycleview, 0).findViewById(R.id.btn_delete).performClick();
        assertFalse(StartupActivity.isBookamark(9));

        // in page mode a page's menu bookmarks the page's first aya: page 2 begins at 2:1
        AppSettings settings = AppSettings.getInstance(reader);
        settings.LoadCurrentSettingsFromPrefrences();
        settings.CurrentTextType = 1;
        // Saved before the reader is opened again, so that it starts in page mode.
        settings.SaveCurrentSettingsFromPrefrences();
        // In page mode row 1 is page 2, whose first aya 2:1 is global index 7.
        View page = row(openSura(index, 1), 1);
        page.findViewById(R.id.btn_menu).performClick();
        page.findViewById(R.id.btn_bookmark_aya).performClick();
        assertTrue(StartupActivity.isBookamark(7));
    }

    @Test
    public void anAyaMarkedAsLastReadShowsOnTheIndexCard() {
        QuranActivity reader = openSura(openIndex(), 113);
        View aya = row(reader, 6233); // 114:4
        aya.findViewById(R.id.btn_menu).performClick();
        // The mark is stored, and the index, opened afresh, shows the sura name and verse number
        // on its card.
        aya.findViewById(R.id.btn_lastseen_aya).performClick();
        StartupActivity index = openIndex();
        assertEquals("An-Nas", ((TextView) index.findViewById(R.id.LastSeenSura)).getText().toString());
        assertEquals("Verse: 4", ((TextView) index.findViewById(R.id.LastSeenNumber)).getText().toString());
        index.findViewById(R.id.LastSeenClick).performClick();
        AppRunner.next(index, 0);
        idle(1000);
        // The card's click reopens the reader at the same aya.
        assertEquals(6233, QuranActivity.selectedAyaNum);
    }

    @Test
    public void recitationDownloadsEachAyaAndGoesOnToTheNext() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back when the download URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            // 001003.mp3 is answered with a 404 and no body, and every other path gets the same
            // four bytes.
            if (exchange.getRequestURI().getPath().endsWith("001003.mp3")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] mp3 = new byte[]{1, 2, 3, 4};
            exchange.sendResponseHeaders(200, mp3.length);
            exchange.getResponseBody().write(mp3);
            exchange.close();
        });
        server.start();
        try {
            StartupActivity index = openIndex();
            // The download base URL is a static field, set after the index opens and before the
            // reader does, so that downloads go to this server.
            StartupActivity.main_download_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            QuranActivity reader = openSura(index, 0);
            row(reader, 2).performClick(); // 1:3, which the server does not have
            reader.findViewById(R.id.btnTabPlay).performClick();
            // The loop sleeps for real time so the server can answer, and idles the looper to
            // deliver the results, for at most 100 rounds of 20 ms.
            for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(20);
                idle(10);
            }
            // Playing 1:3 asks for 001003.mp3, and the 404 shows as a toast with the status code.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Download error: HTTP 404"));
            row(reader, 5).performClick(); // 1:6, the last but one aya of the sura
            reader.findViewById(R.id.btnTabPlay).performClick();
            // Waits until the server has been asked for 2:1, the last of the files fetched ahead.
            for (int i = 0; i < 100 && !asked.contains("/Alafasy_64kbps/002001.mp3"); i++) {
                Thread.sleep(20);
                idle(10);
            }
            // The downloaded file name is the sura and aya in three digits each, under the
            // reciter's folder in the app's files directory: 1:6 is 001006.mp3.
            assertTrue(new File(reader.getFilesDir(), "Alafasy_64kbps/001006.mp3").exists());
            assertTrue(QuranActivity.mPlayer.isPlaying());
            // the next two ayas are fetched ahead, across the end of the sura
            assertTrue(asked.toString(), asked.contains("/Alafasy_64kbps/001007.mp3") && asked.contains("/Alafasy_64kbps/002001.mp3"));

            MediaPlayer played = QuranActivity.mPlayer;
            // Completing playback by hand must release that player and move on; after 2 s of
            // looper time the selected aya is 6, the index of 1:7.
            shadowOf(played).invokeCompletionListener();
            idle(2000);
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState()); // released for the next aya's player
            assertEquals(6, AppSettings.getInstance(reader).selectedAyaNumber);
        } finally {
            // The server is stopped in finally, so its port and thread are freed even when an
            // assertion fails.
            server.stop(0);
        }
    }
}
