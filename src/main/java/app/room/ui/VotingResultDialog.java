/*
 * Full-screen dialog that renders each VotingResultItem of votingResult as an animated row in
 * statsContainer, with light status and navigation bar appearance turned off.
 */
package app.room.ui;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import dialogs.FullScreenDialogFragment;

import app.dialog2.SystemUiDialog;

import app.util3.DeviceUtils;

import jp.obtarel.showroom.data.source.remote.net.value.VotingResult;
import jp.obtarel.showroom.data.source.remote.net.value.VotingResultItem;
import jp.obtarel.showroom.feature.room.VotingResultListItem;
import jp.obtarel.showroom.feature.room.VotingResultListItem_;

import ui.adapters.ViewExtensionsKt;

/**
 * Dialog for displaying voting results.
 */
public class VotingResultDialog extends FullScreenDialogFragment {

    /**
     * Must be set, along with statsContainer and loadingView, before populateStats runs, because
     * it reads them without null checks.
     */
    public VotingResult votingResult;
    public FrameLayout loadingView;
    public LinearLayout statsContainer;
    public void dismissDialog() {
        dismiss();
    }

    @Override
    public SystemUiDialog.SystemUiConfig getDialogBuilder() {
        return SystemUiDialog.SystemUiConfig.createDefault()
                .withAppearanceLightNavigationBars(false)
                .withAppearanceLightStatusBars(false);
    }

    public void populateStats() {
        // For each stat item in votingResult.stats:
        // - Build the image URL if it is missing
        // - Create VotingResultListItem_ and add it to statsContainer
        for (VotingResultItem item : votingResult.stats) {
            // Build image URL if missing
            if (item.image == null || item.image.isEmpty()) {
                // A null or empty image is replaced in place on the item, so the shared
                // VotingResult changes, not only the row.
                item.image = DeviceUtils.buildSmallImageUrl(
                    votingResult.image_base_path, 
                    item.gift_id, 
                    votingResult.image_version
                        );
            }
            
            // Create and add VotingResultListItem
            VotingResultListItem listItem = VotingResultListItem_.create(getActivity(), item);
            // Rows are added in stats order, and each starts its graph animation right after being
            // attached.
            statsContainer.addView(listItem);
            
            listItem.animateGraph();
        }
        
        // Insets are applied once to loadingView after all rows are added, even when stats is
        // empty.
        ViewExtensionsKt.applyWindowInsets(loadingView, true);
    }
}
