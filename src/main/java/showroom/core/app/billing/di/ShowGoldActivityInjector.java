package showroom.core.app.billing.di;

import jp.obtarel.showroom.feature.billing.ShowGoldActivity;

public interface ShowGoldActivityInjector {
    /**
     * Hilt_ShowGoldActivity casts its component to this type and calls it once, before onCreate.
     */
    void injectShowGoldActivity(ShowGoldActivity showGoldActivity);
}
