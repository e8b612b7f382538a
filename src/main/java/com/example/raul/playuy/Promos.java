/*
 * Fills the list in two steps. The rows saved in the database appear at once. The backend's answer
 * then replaces both the saved rows and the shown ones when it comes back through promoCallback.
 * showPromos also makes the shown list PromoController's current list, which ties a row's position
 * to the promo a tap selects. The hosting screen must supply its iDetail through setI before any
 * row is tapped.
 */
package com.example.raul.playuy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import controller.PromoController;
import model.Promo;

/**
 * The promo list, a title a row. It shows the saved promos, then asks the backend for the current
 * ones, which replace them. Tapping a row selects that promo and asks iDetail to show it.
 */
public class Promos extends Fragment implements iPromo {
    private iDetail i;
    private ArrayAdapter<String> titles;

    public void setI(iDetail i) {
        this.i = i;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_promos, container, false);
        ListView list = (ListView)v.findViewById(R.id.promo_list);
        titles = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(titles);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexing PromoController's list by position works because showPromos put that
                // same list, in row order, behind the adapter.
                PromoController.getInstance().setPromo(PromoController.getInstance().getPromos().get(position));
                i.showPromoDetail();
            }
        });
        showPromos(PromoController.getInstance().selectPromos());
        PromoController.getInstance().getPromosFromInternet(this);
        return v;
    }

    @Override
    public void promoCallback(ArrayList<Promo> promos) {
        // Deleting before inserting leaves the table holding exactly the fetched promos, with no
        // copies of the old ones.
        PromoController.getInstance().deletePromos();
        PromoController.getInstance().insertPromos(promos);
        showPromos(promos);
    }

    private void showPromos(ArrayList<Promo> promos) {
        PromoController.getInstance().setPromos(promos);
        titles.clear();
        for (Promo promo : promos) {
            titles.add(promo.getTitle());
        }
    }
}
