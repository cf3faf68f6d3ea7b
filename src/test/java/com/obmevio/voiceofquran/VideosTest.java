/*
 * Robolectric tests of the videos screen, opened through the dashboard's more-features buttons.
 * The full list holds three videos. A tag chip opens a second screen listing only videos with that
 * tag in the title, and a text search on the first screen narrows it to one video whose tap opens
 * the player on that video's stream id. Two other buttons open the player directly on fixed
 * live-stream ids.
 */
package com.obmevio.voiceofquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    private static Activity openVideos() {
        return DashboardTest.fromMoreFeatures(R.id.btn_3);
    }

    private static String title(Activity videos, int position) {
        // This reads the DuaTitle text of the row at the given position in the video list of the
        // given screen.
        return ((TextView) AppRunner.row(videos.getWindow().getDecorView(), R.id.islamicVideosRecycleview, position).findViewById(R.id.DuaTitle)).getText().toString();
    }

    @Test
    public void theListNarrowsByTagAndSearchAndATapPlaysTheVideo() {
        Activity videos = openVideos();
        RecyclerView list = AppRunner.list(videos.getWindow().getDecorView(), R.id.islamicVideosRecycleview);
        assertEquals(3, list.getAdapter().getItemCount());

        RecyclerView tags = AppRunner.list(videos.getWindow().getDecorView(), R.id.islamicVideosTags);
        // The chips are scanned for the one labelled Madinah, so the test does not depend on its
        // position.
        for (int i = 0; i < tags.getAdapter().getItemCount(); i++) {
            View chip = AppRunner.row(videos.getWindow().getDecorView(), R.id.islamicVideosTags, i);
            if (((TextView) chip.findViewById(R.id.tagTitle)).getText().toString().equals("Madinah")) {
                chip.performClick();
                break;
            }
        }
        // The chip opens a separate screen; the original screen stays in use for the search below.
        Activity tagged = AppRunner.next(videos, 0);
        RecyclerView taggedList = AppRunner.list(tagged.getWindow().getDecorView(), R.id.islamicVideosRecycleview);
        assertTrue(taggedList.getAdapter().getItemCount() > 0);
        // Every row on the tagged screen must have Madinah in its title.
        for (int i = 0; i < taggedList.getAdapter().getItemCount(); i++) assertTrue(title(tagged, i).contains("Madinah"));

        videos.findViewById(R.id.search_header).performClick();
        ((EditText) videos.findViewById(R.id.searchBox)).setText("second stream");
        videos.findViewById(R.id.btnSearchVideo).performClick();
        // The search text matches exactly one of the three videos.
        assertEquals(1, AppRunner.list(videos.getWindow().getDecorView(), R.id.islamicVideosRecycleview).getAdapter().getItemCount());
        AppRunner.row(videos.getWindow().getDecorView(), R.id.islamicVideosRecycleview, 0).performClick();
        VideoPlayerActivity player = (VideoPlayerActivity) AppRunner.next(videos, 0);
        // SelectedStream holds the id the player was started with, taken from the tapped row.
        assertEquals("0BnTWO_T9fQ", player.SelectedStream);
    }

    @Test
    public void theLiveStreamsPlayTheConfiguredIds() {
        VideoPlayerActivity makkah = (VideoPlayerActivity) DashboardTest.fromMoreFeatures(R.id.btn_6);
        assertEquals("Q4HpfyE8yps", makkah.SelectedStream);
        VideoPlayerActivity madinah = (VideoPlayerActivity) DashboardTest.fromMoreFeatures(R.id.btn_7);
        assertEquals("8IwCzAvKByo", madinah.SelectedStream);
    }
}
