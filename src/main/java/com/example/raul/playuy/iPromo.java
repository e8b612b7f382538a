/*
 * Callback through which a fetch hands back the promo list it parsed.
 */
package com.example.raul.playuy;

import java.util.ArrayList;

import model.Promo;

/**
 * Receives the promos fetched from the backend.
 */
public interface iPromo {
    void promoCallback(ArrayList<Promo> promos);
}
