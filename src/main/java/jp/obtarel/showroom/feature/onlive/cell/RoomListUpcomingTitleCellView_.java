package jp.obtarel.showroom.feature.onlive.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b_2;
import org.androidannotations.api.c.c;

public final class RoomListUpcomingTitleCellView_
    extends RoomListUpcomingTitleCellView
    implements a_2, b_2
{

    private boolean alreadyInflated_ = false;

    private final c onViewChangedNotifier_ = new c();

    public RoomListUpcomingTitleCellView_(Context context) {
        super(context);
        init_();
    }

    public static RoomListUpcomingTitleCellView build(Context context) {
        RoomListUpcomingTitleCellView_ instance = new RoomListUpcomingTitleCellView_(context);
        // The view is created in code rather than from XML, so build() triggers inflation itself.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation and view binding happen once, even if onFinishInflate is called
        // again later.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.grid_upcoming_title_cell, this);
            // Binds labelText, helpButton and progressBar. setup uses progressBar directly, so it
            // must not run before this.
            onViewChangedNotifier_.a(((a_2) this));
        }
        super.onFinishInflate();
    }

    private void init_() {
        c previousNotifier = c.a(onViewChangedNotifier_);
        c.a(((b_2) this));
        layoutInflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        c.a(previousNotifier);
    }

    @Override
    public void onViewChanged(a_2 hasViews) {
        labelText = ((TextView) hasViews.findViewById(R.id.label_text));
        helpButton = ((ImageButton) hasViews.findViewById(R.id.help_button));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progress_bar));
        // A layout without help_button leaves helpButton null, and then no click listener is
        // attached.
        if (helpButton!= null) {
            helpButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    helpButton();
                }

            }
            );
        }
    }

}
