/*
 * Runnable that, when run, forwards a thrown gift, its raw JSON and a gift-log flag to
 * RoomFragment.addGift, using the values fixed at construction.
 */
package jp.obtarel.showroom.feature.room;

import jp.obtarel.showroom.net.value.ThrownGift;

 class AddGiftRunnable implements Runnable {
        final RoomFragment fragment;
        final String jsonString;
        final ThrownGift thrownGift;
        final boolean isGiftLog;

        AddGiftRunnable(final RoomFragment fragment, final String jsonString, final ThrownGift thrownGift, final boolean isGiftLog) {
            this.fragment = fragment;
            this.jsonString = jsonString;
            this.thrownGift = thrownGift;
            this.isGiftLog = isGiftLog;
        }

        @Override
        public void run() {
            // The flag is passed through unchanged; what it changes is decided inside addGift.
            this.fragment.addGift(this.jsonString, this.thrownGift, this.isGiftLog);
        }
    }
