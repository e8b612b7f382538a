/*
 * Keeps promos and their winners in two local database tables, reached through the database handle
 * from BaseController, and passes a promo list fetched in the background on to a caller. Insert
 * methods write one row per list element by column name, while select methods read rows back by
 * column position, so the table layout must match the positions these methods use. Each database
 * method first checks that the handle exists, and otherwise does nothing or returns an empty
 * result. A fetch starts with getPromosFromInternet, which stores the listener that promoCallback
 * later forwards to, so promoCallback needs that call to happen first.
 */
package controller;

import android.content.ContentValues;
import android.database.Cursor;

import com.example.raul.playuy.iPromo;

import java.util.ArrayList;

import model.Promo;
import model.Winner;

public class PromoController {

    /**
     * Single shared instance, created on the first call to getInstance.
     */
    private static PromoController ourInstance = null;
    /**
     * List and single promo held in memory only through the setters and getters below; no method
     * in this class fills them on its own.
     */
    private ArrayList<Promo> promos;
    private Promo promo;
    /**
     * Receiver of fetched promos; set by getPromosFromInternet and read by promoCallback.
     */
    private iPromo listener;

    /**
     * Lazily builds the instance: the first call creates it, and later calls return that same
     * object.
     */
    public static PromoController getInstance() {
        if (ourInstance == null) {
            ourInstance = new PromoController();
        }
        return ourInstance;
    }

    /**
     * Adds one row to the promos table for each element, mapping each getter to its column name;
     * an empty list writes nothing, and a missing database handle skips the whole call. Existing
     * rows are kept, so deletePromos has to run first if the table's contents are to be replaced
     * rather than added to.
     */
    public void insertPromos(ArrayList<Promo> promos) {
        if (BaseController.getInstance().getDb() != null) {
            for (int i = 0; i < promos.size(); i++) {
                ContentValues qvalues = new ContentValues();
                qvalues.put("promoID", promos.get(i).getId());
                qvalues.put("title", promos.get(i).getTitle());
                qvalues.put("start", promos.get(i).getStart());
                qvalues.put("end", promos.get(i).getEnd());
                qvalues.put("shortcode", promos.get(i).getShortcode());
                qvalues.put("price", promos.get(i).getPrice());
                qvalues.put("description", promos.get(i).getDescription());
                qvalues.put("status", promos.get(i).getStatus());
                qvalues.put("app_alias", promos.get(i).getAlias());
                qvalues.put("thumbnail_small", promos.get(i).getThumbnailSmall());
                qvalues.put("thumbnail_big", promos.get(i).getThumbnailBig());
                qvalues.put("image", promos.get(i).getImage());
                qvalues.put("local_thumbnail_small", promos.get(i).getLocalThumbnailSmall());
                qvalues.put("local_thumbnail_big", promos.get(i).getLocalThumbnailBig());
                qvalues.put("local_image", promos.get(i).getLocalImage());
                BaseController.getInstance().getDb().insert("promos", null, qvalues);
            }
        }
    }

    /**
     * Reads every promo row, in query order, into new Promo objects; returns an empty list when
     * there is no database or no rows.
     */
    public ArrayList<Promo> selectPromos() {
        ArrayList<Promo> promos = new ArrayList<Promo>();
        if (BaseController.getInstance().getDb() != null) {
            Cursor c1 = BaseController.getInstance().getDb().rawQuery("SELECT * FROM promos", null);
            if (c1 != null) {
                // Walks the rows by position. Index 0 is never read, so the table's columns 1 to
                // 15 must hold id, title, start, end, shortcode, price, description, status, alias
                // and the six image fields in exactly this order.
                for (int i = 0; i < c1.getCount(); i++) {
                    c1.moveToPosition(i);
                    Promo promo = new Promo();
                    promo.setId(c1.getInt(1));
                    promo.setTitle(c1.getString(2));
                    promo.setStart(c1.getString(3));
                    promo.setEnd(c1.getString(4));
                    promo.setShortcode(c1.getString(5));
                    promo.setPrice(c1.getString(6));
                    promo.setDescription(c1.getString(7));
                    promo.setStatus(c1.getString(8));
                    promo.setAlias(c1.getString(9));
                    promo.setThumbnailSmall(c1.getString(10));
                    promo.setThumbnailBig(c1.getString(11));
                    promo.setImage(c1.getString(12));
                    promo.setLocalThumbnailSmall(c1.getString(13));
                    promo.setLocalThumbnailBig(c1.getString(14));
                    promo.setLocalImage(c1.getString(15));
                    promos.add(promo);
                }
                // Closed only after every row has been copied out, since the Promo objects no
                // longer depend on the cursor.
                c1.close();
            }
        }
        return promos;
    }

    /**
     * Fills a single Promo from the rows whose promoID matches. If several rows match, the last
     * row's values remain, and if none match, a blank new Promo is returned rather than null.
     */
    public Promo selectPromoById(int promoID) {
        Promo promo = new Promo();
        if (BaseController.getInstance().getDb() != null) {
            Cursor c1 = BaseController.getInstance().getDb().rawQuery("SELECT * FROM promos WHERE promoID='" + promoID + "'", null);
            if (c1 != null) {
                for (int i = 0; i < c1.getCount(); i++) {
                    c1.moveToPosition(i);
                    promo.setId(c1.getInt(1));
                    promo.setTitle(c1.getString(2));
                    promo.setStart(c1.getString(3));
                    promo.setEnd(c1.getString(4));
                    promo.setShortcode(c1.getString(5));
                    promo.setPrice(c1.getString(6));
                    promo.setDescription(c1.getString(7));
                    promo.setStatus(c1.getString(8));
                    promo.setAlias(c1.getString(9));
                    promo.setThumbnailSmall(c1.getString(10));
                    promo.setThumbnailBig(c1.getString(11));
                    promo.setImage(c1.getString(12));
                    promo.setLocalThumbnailSmall(c1.getString(13));
                    promo.setLocalThumbnailBig(c1.getString(14));
                    promo.setLocalImage(c1.getString(15));
                }
                c1.close();
            }
        }
        return promo;
    }

    /**
     * Empties the promos table only; winner rows stay until deleteWinners is called.
     */
    public void deletePromos() {
        if (BaseController.getInstance().getDb() != null) {
            BaseController.getInstance().getDb().delete("promos", null, null);
        }
    }

    /**
     * Same pattern as insertPromos, applied to the winners table; each row stores its promoID so
     * that selectWinnersById can pick out the winners of one promo.
     */
    public void insertWinners(ArrayList<Winner> winners) {
        if (BaseController.getInstance().getDb() != null) {
            for (int i = 0; i < winners.size(); i++) {
                ContentValues qvalues = new ContentValues();
                qvalues.put("winnerID", winners.get(i).getId());
                qvalues.put("promoID", winners.get(i).getPromoId());
                qvalues.put("name", winners.get(i).getName());
                qvalues.put("ci", winners.get(i).getCi());
                qvalues.put("image", winners.get(i).getImage());
                qvalues.put("local_image", winners.get(i).getLocalImage());
                BaseController.getInstance().getDb().insert("winners", null, qvalues);
            }
        }
    }

    /**
     * Returns every winner, reading columns 1 to 6 as id, promo id, name, ci, image and local
     * image, and skipping index 0.
     */
    public ArrayList<Winner> selectWinners() {
        ArrayList<Winner> winners = new ArrayList<Winner>();
        if (BaseController.getInstance().getDb() != null) {
            Cursor c1 = BaseController.getInstance().getDb().rawQuery("SELECT * FROM winners", null);
            if (c1 != null) {
                for (int i = 0; i < c1.getCount(); i++) {
                    c1.moveToPosition(i);
                    Winner winner = new Winner();
                    winner.setId(c1.getInt(1));
                    winner.setPromoId(c1.getInt(2));
                    winner.setName(c1.getString(3));
                    winner.setCi(c1.getString(4));
                    winner.setImage(c1.getString(5));
                    winner.setLocalImage(c1.getString(6));
                    winners.add(winner);
                }
                c1.close();
            }
        }
        return winners;
    }

    /**
     * Same reading as selectWinners but limited to rows whose promoID equals the argument; a promo
     * with no winners gives an empty list.
     */
    public ArrayList<Winner> selectWinnersById(int promoID) {
        ArrayList<Winner> winners = new ArrayList<Winner>();
        if (BaseController.getInstance().getDb() != null) {
            Cursor c1 = BaseController.getInstance().getDb().rawQuery("SELECT * FROM winners WHERE promoID='" + promoID + "'", null);
            if (c1 != null) {
                for (int i = 0; i < c1.getCount(); i++) {
                    c1.moveToPosition(i);
                    Winner winner = new Winner();
                    winner.setId(c1.getInt(1));
                    winner.setPromoId(c1.getInt(2));
                    winner.setName(c1.getString(3));
                    winner.setCi(c1.getString(4));
                    winner.setImage(c1.getString(5));
                    winner.setLocalImage(c1.getString(6));
                    winners.add(winner);
                }
                c1.close();
            }
        }
        return winners;
    }

    public void deleteWinners() {
        if (BaseController.getInstance().getDb() != null) {
            BaseController.getInstance().getDb().delete("winners", null, null);
        }
    }

    // This method is to get the promos from the aplication backend
    public void getPromosFromInternet(iPromo listener) {
        // Set before the task starts, so the listener is already in place when results come back
        // through promoCallback. A later call replaces it, so only the most recent caller receives
        // results.
        this.listener = listener;
        new PromoAsyncTask().execute();
    }

    public Promo getPromo() {
        return promo;
    }

    public void setPromo(Promo promo) {
        this.promo = promo;
    }

    public ArrayList<Promo> getPromos() {
        return promos;
    }

    public void setPromos(ArrayList<Promo> promos) {
        this.promos = promos;
    }

    /**
     * Hands the fetched list straight to the stored listener without saving it in the promos
     * field. If no fetch has been started, the listener is null and this call throws
     * NullPointerException.
     */
    public void promoCallback(ArrayList<Promo> promos) {
        this.listener.promoCallback(promos);
    }

}
