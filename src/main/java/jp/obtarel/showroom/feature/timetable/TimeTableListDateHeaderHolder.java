/*
 * Holds a header view for the sticky-headers adapter; header is assigned only when the view is a
 * TimeTableListDateHeader and is otherwise left null.
 */
package jp.obtarel.showroom.feature.timetable;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 *
 * タイムテーブル一覧画面の日付ヘッダー用ホルダ
 */

public class TimeTableListDateHeaderHolder extends RecyclerView.ViewHolder {

    protected TimeTableListDateHeader header;

    public TimeTableListDateHeaderHolder(View v) {
        super(v);
        if (v instanceof TimeTableListDateHeader) {
            header = (TimeTableListDateHeader) v;
        }
    }
}
