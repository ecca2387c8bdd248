/*
 * Lazily creates one shared RoomHistory that holds the application context rather than the
 * caller's. The current notifier is set to null during construction and restored afterwards, so
 * creating it registers no view listeners.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomHistory_
  extends RoomHistory
{
  private static RoomHistory_ instance_;
  private Context context_;
  
  private RoomHistory_(Context paramContext)
  {
    this.context_ = paramContext;
  }
  
  public static RoomHistory_ getInstance_(Context paramContext)
  {
    if (instance_ == null)
    {
      OnViewChangedNotifier localc = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
      instance_ = new RoomHistory_(paramContext.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(localc);
    }
    return instance_;
  }
  
  private void init_() {}
}
