/*
 * Holds the views of a fan ranking cell: a room image, a container and three text views, each set
 * once by the constructor. The static inflate methods inflate the cell layout through the data
 * binding library and return the binding; the three-argument one uses the default binding
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.RoomImageView;

public abstract class FanRankingCellBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView rankGenre;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final TextView rankValue;

  @NonNull
  public final RoomImageView roomImage;

  public FanRankingCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoomImageView roomImage, LinearLayout container, TextView rankText, TextView rankGenre,
      TextView rankValue) {
    // The local field count tells the base class how many observable fields it tracks for this
    // layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.roomImage = roomImage;
    this.container = container;
    this.rankText = rankText;
    this.rankGenre = rankGenre;
    this.rankValue = rankValue;
  }

  @NonNull
  public static FanRankingCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FanRankingCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates the cell layout and returns the binding for its root, passing the component through
    // unchanged.
    return ViewDataBinding.<FanRankingCellBinding>inflateInternal(inflater, R.layout.fan_ranking_cell, parent, attachToParent, component);
  }
}
