/*
 * A linear layout holding a progress bar, a list and two dividers. setupListView attaches the
 * adapter and click listener and replaces the loading state with the list. The four view fields
 * are not set here and must be filled before setupListView runs, or it throws
 * NullPointerException.
 */
package jp.obtarel.showroom.common.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

public class ShareDialogView extends LinearLayout {
    public ProgressBar progressBar;
    public ListView listView;
    public View topDivider;
    public View bottomDivider;

    public ShareDialogView(Context context) {
        super(context);
    }

    public ShareDialogView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ShareDialogView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void setupListView(ListAdapter listAdapter, AdapterView.OnItemClickListener onItemClickListener) {
        this.listView.setAdapter(listAdapter);
        this.listView.setOnItemClickListener(onItemClickListener);
        this.listView.setVisibility(View.VISIBLE);
        // GONE removes the progress bar from layout entirely, so the list and dividers take its
        // space.
        this.progressBar.setVisibility(View.GONE);
        this.topDivider.setVisibility(View.VISIBLE);
        this.bottomDivider.setVisibility(View.VISIBLE);
    }
}
