/*
 * Shows one regular event card: banner and level images, name, description and the points left to
 * the next level. It also opens the event's tutorial or event page through the hosting activity.
 * The views are bound first, then bind or setEvent fills them from the held RegularEvent.
 */
package jp.obtarel.showroom.feature.room.menu.event;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.squareup.picasso.Picasso;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.AspectRatioImageView;
import jp.obtarel.showroom.data.source.remote.net.value.RegularEvent;
import jp.obtarel.showroom.feature.room.ShowRoomActivity;

import app.core.shared.util.StringUtil;

public class RegularEventCellView extends FrameLayout {

    public RegularEvent event;
    public FragmentManager fragmentManager;

    /** Views **/
    public AspectRatioImageView eventImage;
    public TextView eventName;
    public ImageView levelImage;
    public TextView remainPointLabel;
    public TextView eventDescription;
    public TextView toNextLevelLabel;

    public RegularEventCellView(Context context, RegularEvent event, FragmentManager fragmentManager) {
        super(context);
        this.event = event;
        this.fragmentManager = fragmentManager;
    }

    public void bind() {
        updateViews();
    }

    /**
     * Needs a ShowRoomActivity as context; any other context makes the cast throw
     * ClassCastException. Both links open with the stored fragmentManager.
     */
    public void openTutorial() {
        ((ShowRoomActivity)getContext()).openUrlWithManager(event.tutorial_url, fragmentManager);
    }

    public void openEventPage() {
        ((ShowRoomActivity)getContext()).openUrlWithManager(event.event_url, fragmentManager);
    }

    public void updateViews() {
        Picasso.get().load(event.image).into(eventImage);
        eventName.setText(event.event_name);
        Picasso.get().load(event.level_image).into(levelImage);
        // A next_level_point of 0 is the cleared state: the "to next level" label is hidden and
        // the clear text is shown. Otherwise the label comes back, and a value such as 1200 is
        // shown through the L_X_POINT string.
        if (event.next_level_point == 0) {
            toNextLevelLabel.setVisibility(View.GONE);
            remainPointLabel.setText(R.string.L_SUPPORT_CLEAR);
        } else {
            toNextLevelLabel.setVisibility(View.VISIBLE);
            toNextLevelLabel.setText(R.string.L_TO_NEXT_LEVEL);
            remainPointLabel.setText(StringUtil.getString(R.string.L_X_POINT, event.next_level_point));
        }
        eventDescription.setText(event.event_description);
    }

    public void setEvent(RegularEvent event) {
        this.event = event;
        updateViews();
    }
}
