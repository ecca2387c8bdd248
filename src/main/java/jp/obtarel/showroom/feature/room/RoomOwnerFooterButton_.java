/*
 * Binds the owner footer button to the child views inflated from its content layout. The
 * constructor registers this view as a listener on its own OnViewChangedNotifier. The first
 * onFinishInflate inflates the content layout and notifies, which calls onViewChanged.
 * onViewChanged looks up the container, image and text views, routes clicks on the container to
 * footerButton(), and then calls afterViews. build creates the view in code and calls
 * onFinishInflate itself, because no layout inflater does so in that case.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomOwnerFooterButton_
    extends RoomOwnerFooterButton
    implements HasViews, OnViewChangedListener
{
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type only fails with ClassCastException
        // where the caller assigns the result.
        return ((T) findViewById(id));
    }


    /**
     * Makes a second onFinishInflate call skip the inflate and notify steps, so the content is
     * never inflated twice or the views bound again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RoomOwnerFooterButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static RoomOwnerFooterButton build(Context context, AttributeSet attrs) {
        RoomOwnerFooterButton_ instance = new RoomOwnerFooterButton_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_room_owner_footer_button_content, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The value returned here is handed back to OnViewChangedNotifier.replaceNotifier afterwards, so registering this view is
        // bracketed and the earlier value is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        footerButton = ((LinearLayout) hasViews.internalFindViewById(R.id.footer_button));
        buttonImageView = ((ImageView) hasViews.internalFindViewById(R.id.btn_img));
        buttonTextView = ((TextView) hasViews.internalFindViewById(R.id.btn_text));
        // If the layout has no footer_button, no click listener is set, but afterViews still runs.
        if (footerButton!= null) {
            footerButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    RoomOwnerFooterButton_.this.footerButton();
                }

            }
            );
        }
        afterViews();
    }

}
