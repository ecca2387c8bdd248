/*
 * Pulls a list view outward using negative padding and translation derived from one dimension
 * resource.
 */
package app.view;

import android.view.View;

import androidx.annotation.NonNull;

import jp.obtarel.showroom.R;

public class PaddingHelper {

    /**
     * @param listView リスト
     */
    public static void applyListPadding(@NonNull final View listView) {

        // リストの padding
        final int listPadding = -listView.getContext().getResources().getDimensionPixelSize(R.dimen.list_padding_half);

        // With a half-padding of 8 px, right and bottom padding become -16, and the view then
        // shifts 8 left and 16 up.
        listView.setPadding(0, 0, listPadding * 2, listPadding * 2);

        listView.setTranslationX(listPadding);
        listView.setTranslationY(listPadding * 2);
    }
}
