/*
 * Callback a list uses to ask its host to show the selected promo.
 */
package com.example.raul.playuy;

/**
 * Shows the detail of the promo selected in PromoController.
 */
public interface iDetail {
    void showPromoDetail();
}
