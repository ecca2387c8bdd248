/*
 * Stand-in for the Cardboard SDK's CardboardActivity (a VR device API, not rebuilt): an activity
 * (AppCompat, as the app's dialogs and toolbar need) that resumes and pauses the CardboardView it
 * is given.
 */
package com.google.vrtoolkit.cardboard;

import androidx.appcompat.app.AppCompatActivity;

public class CardboardActivity extends AppCompatActivity {

    private CardboardView cardboardView;

    public void setCardboardView(CardboardView cardboardView) {
        this.cardboardView = cardboardView;
    }

    public CardboardView getCardboardView() {
        return cardboardView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cardboardView != null) {
            cardboardView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (cardboardView != null) {
            cardboardView.onPause();
        }
        super.onPause();
    }
}
