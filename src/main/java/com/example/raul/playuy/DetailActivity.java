/*
 * Portrait screen for the promo already selected in PromoController: it picks the detail fragment
 * by that promo's status and makes it the activity's whole content.
 */
package com.example.raul.playuy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import controller.PromoController;

/**
 * The detail of the selected promo in portrait: WinnerDetail for an ended promo, else PromoDetail.
 */
public class DetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A promo must be selected before this activity starts, and only the exact status "ended"
        // gives WinnerDetail.
        Fragment detail = PromoController.getInstance().getPromo().getStatus().equals("ended") ? new WinnerDetail() : new PromoDetail();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, detail).commit();
    }
}
