/*
 * Re-exports four card view color resource IDs from the generated R class as int constants, so
 * code in this package can reference them here.
 */
package app.ui.cardview;

import jp.obtarel.showroom.R;

public final class CardViewColors {
   public static final int cardview_dark_background = R.color.cardview_dark_background;
   public static final int cardview_light_background = R.color.cardview_light_background;
   public static final int cardview_shadow_end_color = R.color.cardview_shadow_end_color;
   public static final int cardview_shadow_start_color = R.color.cardview_shadow_start_color;
}
