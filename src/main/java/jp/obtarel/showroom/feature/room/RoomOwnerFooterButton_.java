package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b_2;
import org.androidannotations.api.c.c;

public final class RoomOwnerFooterButton_
    extends RoomOwnerFooterButton
    implements org.androidannotations.api.c.a_2, org.androidannotations.api.c.b_2
{

    private boolean alreadyInflated_ = false;

    private final c onViewChangedNotifier_ = new c();

    public RoomOwnerFooterButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * For creating the view in code. Such views get no inflation callback, so build() calls
     * onFinishInflate itself.
     */
    public static RoomOwnerFooterButton build(Context context, AttributeSet attrs) {
        RoomOwnerFooterButton_ instance = new RoomOwnerFooterButton_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The guard ensures the content layout is inflated and the views bound only once, even if
        // onFinishInflate is called both by build() and by the framework.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_room_owner_footer_button_content, this);
            onViewChangedNotifier_.a((a_2) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The value returned here is handed back to c.a afterwards, so registering this view is
        // bracketed and the earlier value is put back.
        c previousNotifier = c.a(onViewChangedNotifier_);
        c.a((b_2) this);
        c.a(previousNotifier);
    }

    @Override
    public void onViewChanged(a_2 hasViews) {
        // Any of these can be null if the content layout lacks that id. Only footerButton is
        // checked before use.
        footerButton = ((LinearLayout) hasViews.findViewById(R.id.footer_button));
        buttonImageView = ((ImageView) hasViews.findViewById(R.id.btn_img));
        buttonTextView = ((TextView) hasViews.findViewById(R.id.btn_text));
        if (footerButton!= null) {
            footerButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    RoomOwnerFooterButton_.this.footerButton();
                }

            }
            );
        }
        // Runs after the lookups and the click listener, so afterViews sees bound fields.
        afterViews();
    }

}
