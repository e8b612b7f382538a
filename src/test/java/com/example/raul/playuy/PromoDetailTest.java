/*
 * Checks the detail screens against the data served from stubs/backend. It covers the promo's
 * texts in portrait and the switch to the winners list in landscape. It also covers how the image
 * is downloaded, saved, reused and replaced by a placeholder.
 */
package com.example.raul.playuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import controller.PromoController;
import model.Promo;
import model.Winner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PromoDetailTest {

    @Rule
    public final Backend backend = new Backend();

    private static String text(View screen, int id) {
        return ((TextView)screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSelectedPromoInPortrait() {
        // Tapping only selects the promo and asks for DetailActivity, which Robolectric does not
        // start, so the test opens it itself.
        Backend.tapRow(Backend.open(MainActivity.class), 0);
        DetailActivity detail = Backend.open(DetailActivity.class);

        View screen = detail.getWindow().getDecorView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.scrollView).getVisibility());
        assertEquals("Win a bike", text(screen, R.id.title));
        assertEquals("$U 10", text(screen, R.id.price));
        assertEquals(detail.getString(R.string.subtitle_promo_detail), text(screen, R.id.subtitle));
        assertEquals("Send BIKE to 1234.\nOne entry per message.", text(screen, R.id.detail));
        assertEquals("31-12-2026", text(screen, R.id.end_date));
    }

    @Test
    @Config(qualifiers = "land")
    public void replacesThePaneAndShowsOnlyTheWinnersOfAnEndedPromo() {
        MainActivity activity = Backend.open(MainActivity.class);
        // This blank winner has promo id 0; the count of 2 below shows it is not listed under the
        // tapped promo.
        PromoController.getInstance().insertWinners(new ArrayList<Winner>(Collections.singletonList(new Winner())));
        View pane = activity.findViewById(R.id.promodetail_wrap);

        // The first tap shows the promo detail in the pane; the second, on an ended promo, must
        // replace it with WinnerDetail inside the same container view.
        Backend.tapRow(activity, 1);
        assertEquals("A trip for two", text(pane, R.id.title));

        Backend.tapRow(activity, 2);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.promodetail_wrap) instanceof WinnerDetail);
        assertEquals("A new phone", text(pane, R.id.title));
        ListAdapter winners = ((ListView)pane.findViewById(R.id.winners)).getAdapter();
        assertEquals(2, winners.getCount());
        assertEquals("Ana Silva (CI 1.234.567-8)", winners.getItem(0));
        assertEquals("Luis Pereira (CI 2.345.678-9)", winners.getItem(1));
    }

    @Test
    public void downloadsSavesAndReusesTheImageOrShowsThePlaceholder() throws Exception {
        Backend.tapRow(Backend.open(MainActivity.class), 0);
        File saved = new File(PromoController.getInstance().getPromo().getLocalImage());

        ImageView image = (ImageView)Backend.open(DetailActivity.class).findViewById(R.id.image);
        // The image is not yet saved when the activity opens, so the test polls until the file
        // exists.
        Backend.waitFor(saved::exists);
        assertTrue(saved.length() > 0);
        assertNotNull(image.getDrawable());

        // Reopening must read the saved file, so the count of image requests may not grow.
        int requests = Backend.imageRequests.get();
        image = (ImageView)Backend.open(DetailActivity.class).findViewById(R.id.image);
        assertNotNull(image.getDrawable());
        assertEquals(requests, Backend.imageRequests.get());

        // Both the URL and the local path now name files that do not exist, so the server answers
        // 404 and the screen must fall back to the no_image drawable.
        Promo broken = PromoController.getInstance().getPromo();
        broken.setImage(Backend.url + "/images/none.jpg");
        broken.setLocalImage(saved.getParent() + "/promo-none.jpg");
        ImageView placeholder = (ImageView)Backend.open(DetailActivity.class).findViewById(R.id.image);
        Backend.waitFor(() -> placeholder.getDrawable() != null);
        assertEquals(R.drawable.no_image, shadowOf(placeholder.getDrawable()).getCreatedFromResId());
    }
}
