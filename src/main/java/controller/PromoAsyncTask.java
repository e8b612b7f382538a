/*
 * The background step parses every promo and gathers all their winners into one list kept in a
 * field. The main-thread step writes those winners first and only then hands the promos on, so
 * anything that follows already sees the new winners. A null result is the single failure signal,
 * so a partly read answer is dropped whole.
 */
package controller;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import model.Promo;
import model.Winner;

/**
 * Gets the promo list from the backend off the main thread. Back on the main thread, the winners of
 * the ended promos replace the saved ones and the promos go to PromoController.promoCallback. When
 * the backend can't be reached or answers badly, nothing is replaced or handed on.
 */
public class PromoAsyncTask extends AsyncTask<Void, Void, ArrayList<Promo>> {

    /** The backend's promo list: by default its stand-in on this machine (stubs/backend). */
    public static String backendUrl = "http://localhost:8080/promos.json";

    /**
     * Filled only by doInBackground and read by onPostExecute after it finishes; an AsyncTask
     * instance runs once.
     */
    private final ArrayList<Winner> winners = new ArrayList<Winner>();

    @Override
    protected ArrayList<Promo> doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(backendUrl).openConnection();
            JSONArray items;
            try (InputStream in = connection.getInputStream()) {
                // The delimiter "\\A" matches only at the very start, so next() returns the whole
                // body as one token; an empty body throws and counts as a failure.
                items = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } finally {
                connection.disconnect();
            }
            // BaseController.setContext must have run first, or getContext is null and the fetch
            // fails here.
            String imageDir = BaseController.getAPPDataDir(BaseController.getInstance().getContext()) + "/images/";
            ArrayList<Promo> promos = new ArrayList<Promo>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                Promo promo = new Promo();
                promo.setId(item.getInt("id"));
                promo.setTitle(item.getString("title"));
                promo.setStart(item.getString("start"));
                promo.setEnd(item.getString("end"));
                promo.setShortcode(item.getString("shortcode"));
                promo.setPrice(item.getString("price"));
                promo.setDescription(item.getString("description"));
                promo.setStatus(item.getString("status"));
                promo.setAlias(item.getString("app_alias"));
                promo.setThumbnailSmall(item.getString("thumbnail_small"));
                promo.setThumbnailBig(item.getString("thumbnail_big"));
                promo.setImage(item.getString("image"));
                // Where PromoDetail.storeImage saves the image: the URL's 5th "/" part, less its extension.
                promo.setLocalImage(imageDir + "promo-" + promo.getImage().split("\\/")[4].split("\\.")[0] + ".jpg");
                promos.add(promo);

                // Winners are optional for each promo: optJSONArray gives null when the key is
                // absent, and the loop guard then skips it.
                JSONArray itemWinners = item.optJSONArray("winners");
                for (int j = 0; itemWinners != null && j < itemWinners.length(); j++) {
                    JSONObject itemWinner = itemWinners.getJSONObject(j);
                    Winner winner = new Winner();
                    winner.setId(itemWinner.getInt("id"));
                    // The winner's promo link comes from the enclosing promo, not from the
                    // winner's JSON.
                    winner.setPromoId(promo.getId());
                    winner.setName(itemWinner.getString("name"));
                    winner.setCi(itemWinner.getString("ci"));
                    winner.setImage(itemWinner.getString("image"));
                    winners.add(winner);
                }
            }
            return promos;
        } catch (Exception e) {
            Log.w("PromoAsyncTask", "Can't get the promos: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Promo> promos) {
        if (promos != null) {
            PromoController.getInstance().deleteWinners();
            PromoController.getInstance().insertWinners(winners);
            PromoController.getInstance().promoCallback(promos);
        }
    }
}
