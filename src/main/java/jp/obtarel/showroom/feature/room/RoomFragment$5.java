package jp.obtarel.showroom.feature.room;

 class RoomFragment$5 implements Runnable {
        final RoomFragment fragment;

        RoomFragment$5(final RoomFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Data loading is started before the progress indicator is shown.
            this.fragment.loadInitialData();
            this.fragment.showProgress();
        }
    }
