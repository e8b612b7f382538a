/*
 * Round-trips promos and winners through PromoController's database methods and compares every
 * getter's value. A column saved or read at the wrong position therefore shows up as a mismatch.
 * Each test expects the tables opened in setUp to be empty at its start.
 */
package controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

import model.Promo;
import model.Winner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromoControllerTest {
    private final PromoController controller = PromoController.getInstance();

    @Before
    public void setUp() {
        // As MainActivity does before any fragment is built.
        BaseController.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Every field gets a distinct value tagged with the id, so two swapped columns cannot compare
     * equal.
     */
    private static Promo promo(int id) {
        Promo promo = new Promo();
        promo.setId(id);
        promo.setTitle("title" + id);
        promo.setStart("start" + id);
        promo.setEnd("end" + id);
        promo.setShortcode("shortcode" + id);
        promo.setPrice("price" + id);
        promo.setDescription("description" + id);
        promo.setStatus("status" + id);
        promo.setAlias("alias" + id);
        promo.setThumbnailSmall("thumbnailSmall" + id);
        promo.setThumbnailBig("thumbnailBig" + id);
        promo.setImage("image" + id);
        promo.setLocalThumbnailSmall("localThumbnailSmall" + id);
        promo.setLocalThumbnailBig("localThumbnailBig" + id);
        promo.setLocalImage("localImage" + id);
        return promo;
    }

    /**
     * Uses the same scheme as promo: a distinct tagged value in every column.
     */
    private static Winner winner(int id, int promoId) {
        Winner winner = new Winner();
        winner.setId(id);
        winner.setPromoId(promoId);
        winner.setName("name" + id);
        winner.setCi("ci" + id);
        winner.setImage("image" + id);
        winner.setLocalImage("localImage" + id);
        return winner;
    }

    /** Every getter's value, by the getter's name. */
    private static String fields(Object item) throws Exception {
        // A TreeMap orders the values by getter name, because getDeclaredMethods returns methods
        // in no fixed order; only getters declared on the class itself are read.
        TreeMap<String, Object> values = new TreeMap<String, Object>();
        for (Method method : item.getClass().getDeclaredMethods()) {
            if (method.getName().startsWith("get")) {
                values.put(method.getName(), method.invoke(item));
            }
        }
        return values.toString();
    }

    @Test
    public void promosAreSavedReadAndDeleted() throws Exception {
        controller.insertPromos(new ArrayList<Promo>(Arrays.asList(promo(7), promo(8))));

        ArrayList<Promo> saved = controller.selectPromos();
        assertEquals(2, saved.size());
        // Rows come back in insertion order.
        assertEquals(fields(promo(7)), fields(saved.get(0)));
        assertEquals(fields(promo(8)), fields(saved.get(1)));
        // The lookup is by the promo's own id, 8, not by its row key.
        assertEquals(fields(promo(8)), fields(controller.selectPromoById(8)));
        // No match gives a blank Promo rather than null: id 0 and null texts.
        Promo unmatched = controller.selectPromoById(9);
        assertEquals(0, unmatched.getId());
        assertNull(unmatched.getTitle());

        controller.deletePromos();
        assertTrue(controller.selectPromos().isEmpty());
    }

    @Test
    public void winnersAreSavedReadByPromoAndDeleted() throws Exception {
        controller.insertWinners(new ArrayList<Winner>(Arrays.asList(winner(1, 7), winner(2, 8), winner(3, 7))));

        ArrayList<Winner> saved = controller.selectWinners();
        assertEquals(3, saved.size());
        assertEquals(fields(winner(2, 8)), fields(saved.get(1)));
        // Filtering by promo 7 keeps winners 1 and 3, in insertion order, and skips winner 2.
        ArrayList<Winner> ofPromo = controller.selectWinnersById(7);
        assertEquals(2, ofPromo.size());
        assertEquals(fields(winner(1, 7)), fields(ofPromo.get(0)));
        assertEquals(fields(winner(3, 7)), fields(ofPromo.get(1)));

        controller.deleteWinners();
        assertTrue(controller.selectWinners().isEmpty());
    }
}
