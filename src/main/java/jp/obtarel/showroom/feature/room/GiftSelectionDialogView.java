/*
 * Builds a dialog body that lists gifts in a flow grid and handles taps in one of three modes.
 * setup stores the gifts and the user's per-gift counts, adjusts the title, gold text and buttons
 * for the mode, and then setItems sorts the visible gifts by order_no and adds one
 * VotingListItemView per gift. In the two gift modes a tap posts a GiftSelectionEvent and closes
 * the dialog through Callback. In number-selection mode a tap moves currentIndex and recolours the
 * items, and the start-voting button reports currentIndex + 1. GiftSelectionDialogView_ must bind
 * the views and userPref before setup runs.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.content.res.Configuration;
import androidx.annotation.IntDef;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.feature.billing.ShowGoldActivity;
import jp.obtarel.showroom.net.JsonNetworkClient;
import jp.obtarel.showroom.net.value.Gift;
import jp.obtarel.showroom.net.value.UserGift;
import jp.obtarel.showroom.pref.UserPref_;
import jp.obtarel.showroom.util.CommonUtil;

import org.apmem.tools.layouts.FlowLayout;

/**
 * A RelativeLayout for the view containing the list of gifts, gold, etc.
 */
public class GiftSelectionDialogView extends RelativeLayout {

	/** Mode constants */
	@IntDef({ MODE_NORMAL_GIFT_SELECTION, MODE_VOTING_GIFT_SELECTION, MODE_VOTING_NUM_SELECTION })
	public @interface GiftSelectionMode {
	}

	/**
	 * These are the only values setup accepts; any other mode throws an AssertionError.
	 */
	public static final int MODE_NORMAL_GIFT_SELECTION = 0;
	public static final int MODE_VOTING_GIFT_SELECTION = 1;
	public static final int MODE_VOTING_NUM_SELECTION = 2;

	protected UserPref_ userPref;

	protected TextView titleText;
	protected TextView goldText;
	protected LinearLayout goldLayout;
	protected Button startVotingButton;
	protected RelativeLayout tutorialLayout;
	protected FlowLayout giftList;
	protected JsonNetworkClient jsonNetworkClient;
	@GiftSelectionMode
	protected int mode = MODE_NORMAL_GIFT_SELECTION;
	protected Collection<Gift> gifts;
	/**
	 * Keyed by gift_id. It is read only outside number-selection mode, and a missing entry counts
	 * as zero free gifts.
	 */
	protected HashMap<Integer, UserGift> userGifts;

	private int lastOrientation = 0;

	/**
	 * Index, among visible items, of the last chosen entry in number-selection mode; items after
	 * it are drawn grey. It starts at 1, so start voting reports 2 until the user taps an item.
	 */
	int currentIndex = 1;

	public static class GiftSelectionEvent {
		public final int giftId;

		public GiftSelectionEvent(int giftId) {
			this.giftId = giftId;
		}
	}

	public GiftSelectionDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface Callback {
		void closeDialog();
		void OnStartVoting(int num);
	}

	Callback callback;

	public void setup(Collection<Gift> g, HashMap<Integer, UserGift> userGifts, int mode) {
		this.gifts = g;
		this.userGifts = userGifts;
		this.mode = mode;
		switch (mode) {
		case MODE_NORMAL_GIFT_SELECTION:
			titleText.setVisibility(View.GONE);
			startVotingButton.setVisibility(View.GONE);
			goldText.setText(CommonUtil.str(2131231172, userPref.SR_GOLD().get()));
			break;
		case MODE_VOTING_GIFT_SELECTION:
			titleText.setText(CommonUtil.str(2131230831));
			startVotingButton.setVisibility(View.GONE);
			break;
		case MODE_VOTING_NUM_SELECTION:
			titleText.setText(CommonUtil.str(2131230830));
			giftList.setGravity(Gravity.CENTER);
			break;
		default:
			throw new AssertionError("Wrong mode " + mode);
		}
		// Builds the items for the current orientation. lastOrientation is not updated here, so
		// the first onConfigurationChanged always rebuilds, because 0 matches neither portrait nor
		// landscape.
		setItems(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
	}

	protected void close() {
		if (callback != null) {
			callback.closeDialog();
		}
	}

	protected void setItems(boolean isPortrait) {
		// Portrait packs 5 items per row and landscape packs 7.
		int column = isPortrait ? 5 : 7;
		// Clearing first lets this run again on rotation without duplicating items.
		giftList.removeAllViews();

		// sort by order_no
		List<Gift> sortedGifts = new ArrayList<Gift>(gifts);
		final Comparator<Gift> comp = new Comparator<Gift>() {
			@Override
			public int compare(Gift lhs, Gift rhs) {
				return lhs.order_no - rhs.order_no;
			}
		};
		Collections.sort(sortedGifts, comp);

		int index = 0;
		for (final Gift g : sortedGifts) {
			// Hidden gifts are skipped without advancing index, so they leave no gap in the grid
			// or in the indices used for colouring.
			if (g.is_hidden) {
				continue;
			}

			final int gift_id = g.gift_id;
			VotingListItemView item;
			if (this.mode == MODE_VOTING_NUM_SELECTION) {
				// Items past currentIndex start grey, so a rebuild after rotation keeps the chosen
				// count.
				item = new VotingListItemView(getContext(), toCurrentGift(g), index > currentIndex);
			} else {
				UserGift userGift = userGifts.get(gift_id);
				// An absent entry shows as zero free gifts.
				int userGiftNum = (userGift != null ? userGift.free_num : 0);
				item = new VotingListItemView(getContext(), toCurrentGift(g), userGiftNum);
			}
			final int itemIndex = index;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mode == MODE_NORMAL_GIFT_SELECTION || mode == MODE_VOTING_GIFT_SELECTION) {
						App_.getInstance().post(new GiftSelectionEvent(gift_id));
						if (callback != null) {
							callback.closeDialog();
						}
					} else {
						// Index 0 cannot be selected, so the smallest count the user can pick is
						// 2.
						if (itemIndex > 0) {
							updateGiftColors(currentIndex, itemIndex);
							currentIndex = itemIndex;
						}
					}
				}
			});
			FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// Every column-th item starts a new row; in portrait, indices 5 and 10 begin rows two
			// and three.
			if (index > 0 && index % column == 0) {
				params.setNewLine(true);
			}

			index++;
			giftList.addView(item, params);
		}
		// The gold and tutorial areas appear only for normal selection in portrait.
		if (isPortrait && this.mode == MODE_NORMAL_GIFT_SELECTION) {
			goldLayout.setVisibility(View.VISIBLE);
			tutorialLayout.setVisibility(View.VISIBLE);
		} else {
			goldLayout.setVisibility(View.GONE);
			tutorialLayout.setVisibility(View.GONE);
		}
	}

	protected void updateGiftColors(int from, int to) {
		// Only the span between the old and new selection changes. Going from 4 to 2 greys items 3
		// and 4, and going from 2 to 4 colours items 2 to 4. The cast holds because setItems adds
		// only VotingListItemView children.
		for (int i = Math.min(from, to); i <= Math.max(from, to); i++) {
			((VotingListItemView) giftList.getChildAt(i)).setIsGrayscale(i > to, false);
		}
	}

	public void updateGoldText() {
		goldText.setText(CommonUtil.str(2131231172, userPref.SR_GOLD().get()));
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);

		// On orientation change, reset the content of the grid to adjust number
		// of columns and cause the VotingListItemView to re-layout
		if (config.orientation != lastOrientation) {
			setItems(config.orientation == Configuration.ORIENTATION_PORTRAIT);
		}

		lastOrientation = config.orientation;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	protected void startVotingButton() {
		if (callback != null) {
			// Reports the number of coloured items, indices 0 through currentIndex.
			callback.OnStartVoting(currentIndex + 1);
		}
		if (callback != null) {
			callback.closeDialog();
		}
	}

	/**
	 * The list item shows the current API's gift model, which reads the same JSON fields.
	 */
	private static jp.obtarel.showroom.data.source.remote.net.value.Gift toCurrentGift(Gift gift) {
		// Converts through the app's object mapper, once per visible item on each rebuild.
		return App_.getInstance().getMapper().convertValue(gift, jp.obtarel.showroom.data.source.remote.net.value.Gift.class);
	}

	protected void goldBuyButton() {
		ShowGoldActivity.start(getContext());
	}
}
