/*
 * Builds the winners screen only from the promo selected in PromoController and the winners saved
 * for it. It fetches nothing itself, so a promo must be selected before it is created.
 */
package com.example.raul.playuy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import controller.PromoController;
import model.Promo;
import model.Winner;

/**
 * Shows the selected ended promo's title and its winners, a name and CI a row.
 */
public class WinnerDetail extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_winner_detail, container, false);
        Promo promo = PromoController.getInstance().getPromo();
        ((TextView)v.findViewById(R.id.title)).setText(promo.getTitle());
        ArrayAdapter<String> rows = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        // Matches on the promo's backend id, which PromoAsyncTask copies into each winner; with no
        // saved winners the list is simply empty.
        for (Winner winner : PromoController.getInstance().selectWinnersById(promo.getId())) {
            rows.add(getString(R.string.winner_row, winner.getName(), winner.getCi()));
        }
        ((ListView)v.findViewById(R.id.winners)).setAdapter(rows);
        return v;
    }
}
