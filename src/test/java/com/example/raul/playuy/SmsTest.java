/*
 * Exercises the SMS button of the selected promo's detail in landscape, where list and detail
 * share MainActivity. setUp selects the first promo. tap clicks the button and returns the message
 * Robolectric's SmsManager recorded. report fires one of that message's PendingIntents with a
 * result code and runs the receivers. Progress 50 in indeterminate mode means sending, 100 means
 * success and -1 means failure.
 */
package com.example.raul.playuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.dd.CircularProgressButton;

import controller.PromoController;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SmsTest {
    @Rule
    public final Backend backend = new Backend();
    private MainActivity activity;
    private CircularProgressButton sms;

    @Before
    public void setUp() {
        activity = Backend.open(MainActivity.class);
        Backend.tapRow(activity, 0);
        sms = (CircularProgressButton)activity.findViewById(R.id.sms);
    }

    private ShadowSmsManager.TextSmsParams tap() {
        sms.performClick();
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    private void report(PendingIntent result, int code) throws Exception {
        result.send(activity, code, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingSendsTheEntryAndSpins() {
        ShadowSmsManager.TextSmsParams sent = tap();

        assertEquals("1234", sent.getDestinationAddress());
        assertEquals("BIKE ::BIKE::", sent.getText());
        assertEquals(50, sms.getProgress());
        assertTrue(sms.isIndeterminateProgressMode());
    }

    @Test
    public void showsTheOutcomeOfSendingAndDelivery() throws Exception {
        report(tap().getSentIntent(), Activity.RESULT_OK);
        assertEquals(100, sms.getProgress());

        report(tap().getSentIntent(), SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        assertEquals(-1, sms.getProgress());

        report(tap().getDeliveryIntent(), Activity.RESULT_CANCELED);
        assertEquals(-1, sms.getProgress());

        // A promo whose shortcode is empty must also end at -1.
        PromoController.getInstance().getPromo().setShortcode("");
        tap();
        assertEquals(-1, sms.getProgress());
    }

    @Test
    public void eachSendIsAnsweredOnceAndLeavingReleasesTheReceivers() {
        // Two taps in a row must still leave one receiver for each action, not one per send.
        tap();
        tap();
        assertEquals(1, receivers("SENT"));
        assertEquals(1, receivers("DELIVERED"));

        // Selecting another row replaces the detail, which must unregister both receivers.
        Backend.tapRow(activity, 1);
        assertEquals(0, receivers("SENT") + receivers("DELIVERED"));
    }

    private int receivers(String action) {
        // Counts the receivers registered for an action across the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).size();
    }
}
