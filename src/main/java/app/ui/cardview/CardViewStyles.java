/*
 * Re-exports four card view style resource IDs from the generated R class as int constants for use
 * within this package.
 */
package app.ui.cardview;

import jp.obtarel.showroom.R;

public final class CardViewStyles {
   public static final int Base_CardView = R.style.Base_CardView;
   public static final int CardView = R.style.CardView;
   public static final int CardView_Dark = R.style.CardView_Dark;
   public static final int CardView_Light = R.style.CardView_Light;
}
