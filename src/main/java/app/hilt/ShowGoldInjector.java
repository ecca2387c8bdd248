package app.hilt;

import jp.obtarel.showroom.feature.billing.ShowGoldFragment;

public interface ShowGoldInjector {

    /**
     * ShowGoldFragmentBase casts its component to this and calls it once.
     */
    void injectShowGold(ShowGoldFragment fragment);
}
