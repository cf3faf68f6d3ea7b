/*
 * Drives the duas screen through its UI, opened afresh by each test from its More features tile.
 * One test picks a category; the other searches and marks a favourite. Each then checks the rows
 * of the details list that the action leads to.
 */
package com.obmevio.voiceofquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DuaTest {

    /**
     * The duas screen, reached from tile btn_10 of More features.
     */
    static Activity openDuas() {
        return DashboardTest.fromMoreFeatures(R.id.btn_10);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aCategoryShowsItsDuasWithArabicTranslationAndReference() {
        Activity duas = openDuas();
        // Row 1 of the category list, laid out so that its title can be read and the row clicked;
        // the second category is Guidance.
        View guidance = AppRunner.row(duas.getWindow().getDecorView(), R.id.duaMainRecycleview, 1);
        assertEquals("Guidance", text(guidance, R.id.DuaTitle));
        guidance.performClick();
        Activity details = AppRunner.next(duas, 0);
        // Guidance holds two duas, and the first is checked by its English, its reference and the
        // start of its Arabic.
        assertEquals(2, AppRunner.list(details.getWindow().getDecorView(), R.id.duaDetailsRecycleview).getAdapter().getItemCount());
        View first = AppRunner.row(details.getWindow().getDecorView(), R.id.duaDetailsRecycleview, 0);
        assertEquals("Guide us to the straight path", text(first, R.id.duaTranslation));
        assertEquals("Quran 1:6", text(first, R.id.dua_ref));
        // Only the start of the Arabic is compared, so the rest of the string can change without
        // failing the test.
        assertTrue(text(first, R.id.duaArabic).startsWith("ٱهۡدِنَا"));
    }

    @Test
    public void aSearchFindsDuasAndAFavouriteIsFoundUnderFavourites() {
        Activity duas = openDuas();
        ((EditText) duas.findViewById(R.id.searchBox)).setText("parents");
        // The search opens the same details list, filtered here to the two duas about parents.
        duas.findViewById(R.id.btnSearchDua).performClick();
        Activity found = AppRunner.next(duas, 0);
        assertEquals(2, AppRunner.list(found.getWindow().getDecorView(), R.id.duaDetailsRecycleview).getAdapter().getItemCount());
        // Marks the second result as a favourite; the later check shows it is the one referenced
        // Quran 14:41.
        AppRunner.row(found.getWindow().getDecorView(), R.id.duaDetailsRecycleview, 1).findViewById(R.id.favDua).performClick();

        duas.findViewById(R.id.btnFav).performClick();
        Activity favourites = AppRunner.next(duas, 0);
        View only = AppRunner.row(favourites.getWindow().getDecorView(), R.id.duaDetailsRecycleview, 0);
        // Favourites hold only that dua, so the mark was stored and read back by a screen opened
        // later.
        assertEquals(1, AppRunner.list(favourites.getWindow().getDecorView(), R.id.duaDetailsRecycleview).getAdapter().getItemCount());
        assertEquals("Quran 14:41", text(only, R.id.dua_ref));
    }
}
