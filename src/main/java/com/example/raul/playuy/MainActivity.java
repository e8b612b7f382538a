/*
 * Hosts the promo screens and lays them out by screen orientation: landscape shows a Promos list
 * beside a detail pane, while portrait shows the list alone. The activity is handed to Promos
 * through setI and, as the iDetail implementation, answers showPromoDetail. The status of
 * PromoController's current promo picks which detail fragment is shown.
 */
package com.example.raul.playuy;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import controller.BaseController;
import controller.PromoController;

public class MainActivity extends AppCompatActivity implements iDetail{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ActionBar mActionBar = getSupportActionBar();
        if(mActionBar != null) {
            // Shows the home element, the title and a custom view together in the action bar.
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
        }



        // PromoDetail reads this context back from BaseController to find the app data directory
        // for saved images, so it is set before any fragment is placed.
        BaseController.getInstance().setContext(this);
        LinearLayout portraitLy = (LinearLayout)findViewById(R.id.portrait);
        LinearLayout landscapeLy = (LinearLayout)findViewById(R.id.landscape);
        // Both containers start hidden, and exactly one is made visible below, depending on
        // orientation.
        portraitLy.setVisibility(LinearLayout.GONE);
        landscapeLy.setVisibility(LinearLayout.GONE);
        Promos promos = new Promos();
        promos.setI(MainActivity.this);
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFragment(promos, R.id.promos_wrap);
            // With no promo selected, PromoDetail is still placed so its own placeholder shows; a
            // promo whose status is "ended" gets WinnerDetail instead.
            if(PromoController.getInstance().getPromo() != null) {
                if(PromoController.getInstance().getPromo().getStatus().equals("ended")) {
                    WinnerDetail winnerDetail = new WinnerDetail();
                    setFragment(winnerDetail, R.id.promodetail_wrap);
                } else {
                    PromoDetail promoDetail = new PromoDetail();
                    setFragment(promoDetail, R.id.promodetail_wrap);
                }
            } else {
                PromoDetail promoDetail = new PromoDetail();
                setFragment(promoDetail, R.id.promodetail_wrap);
            }
            landscapeLy.setVisibility(LinearLayout.VISIBLE);
        } else {
            // Portrait has no detail pane, so details open in DetailActivity from showPromoDetail.
            setFragment(promos, R.id.portrait);
            portraitLy.setVisibility(LinearLayout.VISIBLE);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unlike onCreate, this reads getPromo() without a null check, so a promo must already be
     * selected in PromoController when it is called.
     */
    @Override
    public void showPromoDetail() {
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(PromoController.getInstance().getPromo().getStatus().equals("ended")) {
                WinnerDetail winnerDetail = new WinnerDetail();
                setFragment(winnerDetail, R.id.promodetail_wrap);
            } else {
                PromoDetail promoDetail = new PromoDetail();
                setFragment(promoDetail, R.id.promodetail_wrap);
            }
        } else {
            Intent intent = new Intent(MainActivity.this, DetailActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Replaces whatever fragment sits in the container; commit schedules the change rather than
     * running it at once.
     */
    protected void setFragment(Fragment fragment, int id) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(id, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
