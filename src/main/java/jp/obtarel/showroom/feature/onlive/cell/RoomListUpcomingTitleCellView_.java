/*
 * Builds the upcoming-title cell in code with AndroidAnnotations view wiring. The constructor
 * registers this view with its own notifier, and build() forces inflation of
 * grid_upcoming_title_cell. Inflation then fires onViewChanged, which looks up the name label,
 * help button and progress bar and links the help button to the description popup. setup() in the
 * parent class uses progressBar, so these lookups must have run before it.
 */
package jp.obtarel.showroom.feature.onlive.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomListUpcomingTitleCellView_
    extends RoomListUpcomingTitleCellView
    implements HasViews, OnViewChangedListener
{
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }


    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RoomListUpcomingTitleCellView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view made with new is never inflated by the framework, so onFinishInflate is called here.
     * Without this call the child views and the fields bound from them would stay empty.
     */
    public static RoomListUpcomingTitleCellView build(Context context) {
        RoomListUpcomingTitleCellView_ instance = new RoomListUpcomingTitleCellView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation and notification happen only once, even if onFinishInflate is
        // called a second time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.grid_upcoming_title_cell, this);
            onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is current only while the listener registers, so registration lands
        // on this instance. The previous notifier is then put back so other objects being set up
        // are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        // Fills the inherited inflater field from the system LayoutInflater service.
        inflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nameView = ((TextView) hasViews.internalFindViewById(R.id.label_text));
        infoButton = ((ImageButton) hasViews.internalFindViewById(R.id.help_button));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_bar));
        // A layout without help_button leaves infoButton null, and then no click listener is
        // attached.
        if (infoButton!= null) {
            infoButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    showDescriptionPopup();
                }

            }
            );
        }
    }

}
