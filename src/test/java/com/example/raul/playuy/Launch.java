/*
 * Runs the app's real startup path once and reports what the list shows, with no assertions. It
 * does not use the Backend rule, so it depends on the backend being up. If nothing arrives within
 * waitFor's 10 seconds, it simply prints 0 rows.
 */
package com.example.raul.playuy;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on its host, Robolectric: opens MainActivity as the launcher does, against the
 * backend's stand-in (started as the README says), waits for the fetch and prints the promo list.
 * Not a test: `mvn -B test -Dtest=Launch` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ListView list = Backend.promoList(activity);
        Backend.waitFor(() -> list.getCount() > 0);
        System.out.println("Promo list (" + list.getCount() + " rows):");
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + list.getItemAtPosition(i));
        }
    }
}
