/*
 * Checks which containers and fragments MainActivity shows in each orientation, using the promos
 * that the first open saved from the test server.
 */
package com.example.raul.playuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupMenu;

import controller.PromoController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void startsInPortraitWithTheListAlone() {
        MainActivity activity = Backend.open(MainActivity.class);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.portrait).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.landscape).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.portrait) instanceof Promos);
        assertTrue(activity.getSupportActionBar().isShowing());
        // The popup's menu serves only as an empty Menu to pass to onCreateOptionsMenu, which must
        // return true for the menu to be shown.
        assertTrue(activity.onCreateOptionsMenu(new PopupMenu(activity, activity.findViewById(R.id.portrait)).getMenu()));
    }

    @Test
    @Config(qualifiers = "land")
    public void startsInLandscapeWithTheDetailOfTheSelectedPromo() {
        MainActivity activity = Backend.open(MainActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.portrait).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.promos_wrap) instanceof Promos);
        View pane = activity.findViewById(R.id.promodetail_wrap);
        // With nothing selected, the detail pane shows its placeholder and hides the scrolling
        // detail.
        assertEquals(View.VISIBLE, pane.findViewById(R.id.unselected_container).getVisibility());
        assertEquals(View.GONE, pane.findViewById(R.id.scrollView).getVisibility());

        // Id 1 is found because the open above saved the fetched promos; opening again makes the
        // new selection take effect.
        PromoController.getInstance().setPromo(PromoController.getInstance().selectPromoById(1));
        pane = Backend.open(MainActivity.class).findViewById(R.id.promodetail_wrap);
        assertEquals(View.VISIBLE, pane.findViewById(R.id.scrollView).getVisibility());

        // The saved promo with id 3 must have the status "ended", so the pane holds WinnerDetail
        // instead of the promo detail.
        PromoController.getInstance().setPromo(PromoController.getInstance().selectPromoById(3));
        activity = Backend.open(MainActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.promodetail_wrap) instanceof WinnerDetail);
    }
}
