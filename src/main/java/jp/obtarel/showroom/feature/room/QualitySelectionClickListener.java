/*
 * Dialog click listener that forwards the tapped index, together with the quality option list
 * given at creation, to the fragment's onQualitySelected. Instances come only from the static
 * factory, which wraps the private constructor.
 */
package jp.obtarel.showroom.feature.room;

import android.content.DialogInterface;

import java.util.List;

final class QualitySelectionClickListener implements DialogInterface.OnClickListener {
    private final List list;
    private final RoomFragment fragment;

    private QualitySelectionClickListener(RoomFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    private static android.content.DialogInterface.OnClickListener create(RoomFragment fragment, List list) {
        return new QualitySelectionClickListener(fragment, list);
    }

    public static android.content.DialogInterface.OnClickListener lambdaFactory$(RoomFragment room, List list) {
        return create(room, list);
    }

    public void onClick(DialogInterface dialogInterface, int selectedIdx) {
        fragment.onQualitySelected(this.list, dialogInterface, selectedIdx);
    }
}
