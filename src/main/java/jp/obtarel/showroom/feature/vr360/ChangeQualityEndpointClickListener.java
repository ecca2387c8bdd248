/*
 * Dialog click handler that binds one StreamingEndpoint to the VR room activity. A press forwards
 * that endpoint, the dialog and the button index to the three-argument
 * showChangeQualityRecommendationDialog overload.
 */
package jp.obtarel.showroom.feature.vr360;

import android.content.DialogInterface;

import jp.obtarel.showroom.net.value.StreamingEndpoint;

final class ChangeQualityEndpointClickListener implements DialogInterface.OnClickListener {

  private final VRRoomActivity activity;
  /**
   * Final, so passing a different endpoint requires a new listener from create.
   */
  private final StreamingEndpoint endpoint;

  private ChangeQualityEndpointClickListener(VRRoomActivity activity, StreamingEndpoint endpoint) {
    this.activity = activity;
    this.endpoint = endpoint;
  }

  private static DialogInterface.OnClickListener newInstance(VRRoomActivity activity, StreamingEndpoint endpoint) {
    return create(activity, endpoint);
  }

  public static DialogInterface.OnClickListener create(VRRoomActivity activity, StreamingEndpoint endpoint) {
    return new ChangeQualityEndpointClickListener(activity, endpoint);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.showChangeQualityRecommendationDialog(endpoint, dialog, which);
  }
}
