package jp.obtarel.showroom.feature.room;

 class RoomFragment$27 implements Runnable {
        final RoomFragment fragment;

        RoomFragment$27(final RoomFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // The fragment may be detached by the time this runs; skip then.
            if (this.fragment.getActivity() != null) {
                this.fragment.hideVotingLabel();
            }
        }
    }
