/*
 * Runnable that, when run, asks the room fragment to load its initial data, then shows its
 * progress indicator.
 */
package jp.obtarel.showroom.feature.room;

 class LoadInitialDataRunnable implements Runnable {
        final RoomFragment fragment;

        LoadInitialDataRunnable(final RoomFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            this.fragment.loadInitialData();
            this.fragment.showProgress();
        }
    }
