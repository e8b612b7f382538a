/*
 * Checks the list against the promos served from stubs/backend. It covers what is shown and saved
 * after a fetch, what survives when the server is down, and what a tap selects.
 */
package com.example.raul.playuy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;

import controller.BaseController;
import controller.PromoController;
import model.Promo;
import model.Winner;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromosTest {

    @Rule
    public final Backend backend = new Backend();

    /**
     * Joins the shown rows with ";" after each one, so an empty list gives an empty string.
     */
    private static String rows(MainActivity activity) {
        ListAdapter rows = Backend.promoList(activity).getAdapter();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            shown.append(rows.getItem(i)).append(';');
        }
        return shown.toString();
    }

    @Test
    public void listsAndSavesThePromosAndWinnersFromTheBackend() {
        MainActivity activity = Backend.open(MainActivity.class);

        assertEquals("Win a bike;A trip for two;A new phone;", rows(activity));
        ArrayList<Promo> saved = PromoController.getInstance().selectPromos();
        assertEquals(3, saved.size());
        // The image URL arrives rewritten to the test server, and the saved path is built from its
        // file name "bike.jpg".
        assertEquals(Backend.url + "/images/bike.jpg", saved.get(0).getImage());
        assertEquals(BaseController.getAPPDataDir(activity) + "/images/promo-bike.jpg", saved.get(0).getLocalImage());
        ArrayList<Winner> winners = PromoController.getInstance().selectWinners();
        assertEquals(2, winners.size());
        assertEquals("Luis Pereira", winners.get(1).getName());
        // The second winner belongs to promo 3, the ended one shown as row 2.
        assertEquals(3, winners.get(1).getPromoId());
    }

    @Test
    public void keepsTheSavedPromosWhenTheBackendCantBeReached() {
        Backend.open(MainActivity.class);
        // The first open saved promos and winners; with the server gone, the second fetch fails
        // and onPostExecute replaces nothing.
        Backend.server.stop(0);

        MainActivity activity = Backend.open(MainActivity.class);

        assertEquals("Win a bike;A trip for two;A new phone;", rows(activity));
        assertEquals(2, PromoController.getInstance().selectWinners().size());
    }

    @Test
    public void tappingARowSelectsItsPromoAndOpensTheDetail() {
        MainActivity activity = Backend.open(MainActivity.class);

        Backend.tapRow(activity, 1);

        assertEquals("A trip for two", PromoController.getInstance().getPromo().getTitle());
        // In portrait the tap starts DetailActivity, which the shadow records rather than runs.
        assertEquals(DetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
