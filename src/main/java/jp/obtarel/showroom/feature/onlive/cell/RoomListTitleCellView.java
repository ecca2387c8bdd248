/*
 * Shows a section title with an info button. setup stores the RoomInfoTitle, sets the name and
 * shows the button only when there is a description. showDescriptionPopup displays the stored
 * description in a popup anchored below that button. It reads the stored item, so it needs setup
 * to have run first.
 */
package jp.obtarel.showroom.feature.onlive.cell;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.di2.AppHolder;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfo;
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfoTitle;

import analytics.AppLogger;

import app.view.RoomSetupListener;

public class RoomListTitleCellView extends FrameLayout implements RoomSetupListener {
    LayoutInflater inflater;

    TextView nameView;

    ImageButton infoButton;

    RoomInfoTitle titleInfo;

    public RoomListTitleCellView(Context context) {
        super(context);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void showDescriptionPopup() {
        // Inflating with a null root leaves the content unattached until the PopupWindow takes it.
        ViewGroup popupLayout = (ViewGroup)inflater.inflate(R.layout.popup_text, null);
        TextView popupTextView = popupLayout.findViewById(R.id.popup_text);
        popupTextView.setText(titleInfo.desc);

        PopupWindow popupWindow = new PopupWindow(AppHolder.getApp().getApplicationContext());
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupLayout);
        // Outside touches dismiss the popup; the transparent background drawable lets that
        // dismissal work on platforms that need a background for it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(infoButton);
    }

    @Override
    public void setup(RoomInfo item) {
        if (item instanceof RoomInfoTitle) {
            titleInfo = (RoomInfoTitle) item;
            nameView.setText(titleInfo.name);

            String desc = titleInfo.desc;
            // A null or empty description hides the button, so no empty popup is offered.
            if (desc == null || desc.isEmpty()) {
                infoButton.setVisibility(View.GONE);
            } else {
                infoButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Other item types leave the views unchanged and are only logged.
            AppLogger.logObject(item);
        }
    }
}
