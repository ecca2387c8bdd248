/*
 * Wraps a recycler row view and forwards bound data to it when that view is a TimeTableListItem;
 * for any other view type item stays null and bind does nothing.
 */
package jp.obtarel.showroom.feature.timetable;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import jp.obtarel.showroom.net.value.TimeTableData;

public class TimeTableListItemHolder extends RecyclerView.ViewHolder {

  protected TimeTableListItem item;

  public TimeTableListItemHolder(View itemView) {
    super(itemView);
    if (itemView instanceof TimeTableListItem) {
      this.item = (TimeTableListItem) itemView;
    }
  }

  public void bind(TimeTableData timeTableData) {
    if (item != null) {
      item.setTimeTableData(timeTableData);
    }
  }
}
