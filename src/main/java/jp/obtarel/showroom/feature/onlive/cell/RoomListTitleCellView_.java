/*
 * Inflates the live_list_title layout into this title cell and connects its views. onFinishInflate
 * inflates the layout once and notifies the binder. The binder then calls onViewChanged, which
 * stores the label text view and help button in the parent's fields. injectAnnotations must run in
 * the constructor, because the binder only reaches onViewChanged for a view registered on it. A
 * tap on the help button calls showDescriptionPopup.
 */
package jp.obtarel.showroom.feature.onlive.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomListTitleCellView_ extends RoomListTitleCellView implements HasViews, OnViewChangedListener {
    /**
     * Set before inflating so that a repeated onFinishInflate call does not inflate and bind the
     * layout a second time.
     */
    public boolean inflated = false;
    public final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    public RoomListTitleCellView_(Context context) {
        super(context);
        injectAnnotations();
    }

    // Registers this view for injection, restoring the previously active scope afterwards.
    private void injectAnnotations() {
        OnViewChangedNotifier scOldBinder = OnViewChangedNotifier.replaceNotifier(this.binder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(scOldBinder);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.nameView = (TextView) viewFinder.internalFindViewById(R.id.label_text);
        ImageButton imageButton = (ImageButton) viewFinder.internalFindViewById(R.id.help_button);
        this.infoButton = imageButton;
        // If the layout has no help button, infoButton stays null and no click listener is
        // attached.
        if (imageButton != null) {
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RoomListTitleCellView_.this.showDescriptionPopup();
                }
            });
        }
    }

    @Override
    public void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(getContext(), R.layout.live_list_title, this);
            this.binder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
