/*
 * Shows one shop item's name, description, price, image thumbnails and a tappable retailer link,
 * in one of two modes chosen by isAddItem. In add-item mode it offers a present-limit picker and
 * an add button, posts the item through the API, and then locks the controls as added. In the
 * other mode it shows purchase and present buttons, gated by stock and room config, and a strip of
 * the category's other items. Both modes observe the activity-scoped ShopItemsViewModel keyed by
 * apiParams.getName(), so item lists are shared with other screens of that activity. The view
 * fields must be assigned by a subclass before bindItemDetails runs.
 */
package app.shop;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import analytics.AppLogger;

import app.dialog2.NumberPickerDialog;
import app.dialog2.YesNoDialog;
import app.net.ActivityApiCallback;
import app.net.ApiClient;
import app.net.AppConfigAccessor;
import app.shop2.ShopItemsViewModel;
import app.util3.AndroidUtils;
import app.util3.ToastHelper;

import dialogs.BaseFragment;

import java.util.ArrayList;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.dialog.WebViewDialogFragment_;
import jp.obtarel.showroom.data.source.remote.net.value.EcRoomConfig;
import jp.obtarel.showroom.data.source.remote.net.value.ItemVariation;
import jp.obtarel.showroom.data.source.remote.net.value.ResultResponse;
import jp.obtarel.showroom.data.source.remote.net.value.Retailer;
import jp.obtarel.showroom.data.source.remote.net.value.ShopItem;
import jp.obtarel.showroom.data.source.remote.net.value.ShopItems;
import jp.obtarel.showroom.feature.shop.ShopItemBottomSheetBaseFragment;

import retrofit2.Call;
import retrofit2.Response;
import coil.Coil;
import coil.request.ImageRequest;

public class ShopItemDetailFragment extends BaseFragment {
	public interface ItemSelectedListener {
		void onOtherItemSelected(ShopItem shopItem);
	}

	public interface CloseListener {
		void onClose();
	}

	/**
	 * API client used by the add-item and present-reset requests.
	 */
	public ApiClient client = AppConfigAccessor.getSettings();

	public ItemSelectedListener itemClickListener;
	public CloseListener closeListener;

	/**
	 * Alpha of unselected thumbnails; the selected one is drawn at 1.0.
	 */
	public static final Float DIMMED_ALPHA = 0.6f;
	public ImageView mainImage;
	public LinearLayout itemImagesList;
	public LinearLayout otherItemsContent;
	public LinearLayout otherItemsList;
	public TextView itemName;
	public TextView itemDesc;
	public TextView itemPrice;
	public TextView otherItemsListHeader;
	public Button purchaseButton;
	public Button presentButton;
	public TextView cannotPresent;
	public TextView presentLimit;
	public TextView soldOut;
	public ImageView close;
	public LinearLayout addItemButtonArea;
	public RelativeLayout selectPresentLimit;
	public Button addItemButton;
	public TextView canNotPresent;
	public TextView presentLimitText;
	public TextView notesOfPresentUse;
	public ImageView upDownArrows;
	public TextView currentPresentAmount;
	public TextView retailerText;
	public TextView presentResetLink;

	/**
	 * Read from the fragment arguments; bindItemDetails dereferences shopItem and, in both modes,
	 * apiParams.
	 */
	public ShopItem shopItem;
	public ApiParams apiParams;
	public boolean isAddItem;
	public boolean showArrowAsCloseButton;
	/**
	 * Starts at 0, is replaced by the room default when presents are available, changes through
	 * the picker, and is the limit addItem sends.
	 */
	public int presentLimitAmount = 0;

	public EcRoomConfig ecRoomConfig;

	/**
	 * The thumbnail currently shown at full opacity and loaded into mainImage; stays null when the
	 * item has no images.
	 */
	public ThumbnailImageView selectedThumbnail;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Fragment fragment = getParentFragment();
		// Also fails when there is no parent fragment, since null is never an instance of
		// anything, so this fragment must be hosted as a child.
		if(!(fragment instanceof  CloseListener)) {
			throw new ClassCastException("親フラグメントにCloseListenerを実装してください");
		}
		closeListener = (CloseListener) fragment;
	}


	/**
	 * When the app holds no EcRoomConfig, only the close icon and the listener are set, and the
	 * remaining views keep their layout defaults.
	 */
	public void bindItemDetails() {
		if(showArrowAsCloseButton) {
			close.setImageDrawable(getResources().getDrawable(R.drawable.ic_toolbar_back));
		}

		if(!isAddItem) {
			Fragment fragment = getParentFragment();
			if (!(fragment instanceof ItemSelectedListener)) {
				throw new ClassCastException("親フラグメントにItemClickListenerを実装してください");
			}
			itemClickListener = (ItemSelectedListener) fragment;
		}
		ecRoomConfig = ((App) requireContext().getApplicationContext()).liveDataStore.getEcRoomConfig();
		if(ecRoomConfig != null) {

			// With presents unavailable, presentLimitAmount keeps its earlier value, e.g. 0 or a
			// restored one; otherwise any restored value is replaced by the default here.
			if(ecRoomConfig.present_available) {
				presentLimitAmount = ecRoomConfig.default_present_limit;
			}

			itemName.setText(shopItem.name);
			itemDesc.setText(shopItem.description);
			itemPrice.setText(AndroidUtils.getLocalizedString(R.string.L_X_YEN, shopItem.price));
			addThumbnails();
			bindRetailerInfo();

			if (isAddItem) {
				if (shopItem.isSoldOut()) {
					soldOut.setVisibility(View.VISIBLE);
				}

				addItemButtonArea.setVisibility(View.VISIBLE);
				currentPresentAmount.setText(String.valueOf(presentLimitAmount));

				// Each emission of the shared list re-checks whether this item is already added
				// and, if so, locks the add controls.
				ShopItemsViewModel viewModel = new ViewModelProvider(getActivity()).get(ShopItemsViewModel.class);
				viewModel.getItemsFor(apiParams.getName()).observe(getViewLifecycleOwner(), items ->
						updatePresentCount(items)
				);

				// With presents off, the picker is disabled and its arrows, amount and label are
				// hidden in favour of the notes.
				if (!ecRoomConfig.present_available) {
					notesOfPresentUse.setVisibility(View.VISIBLE);
					selectPresentLimit.setEnabled(false);
					upDownArrows.setVisibility(View.GONE);
					currentPresentAmount.setVisibility(View.GONE);
					presentLimitText.setVisibility(View.GONE);

					canNotPresent.setVisibility(View.VISIBLE);
				}
			} else {
				observeOtherItems();
				updatePresentButtons();
			}
		}
	}

	public void closeDetail() {
		if (closeListener != null) {
			closeListener.onClose();
		}
	}

	public final void bindRetailerInfo() {
		final Retailer retailer = shopItem.retailer;
		StringBuilder replaceStr = new StringBuilder();
		// Placeholder of asterisks as long as the retailer name, so the span indices found for it
		// still cover the name after replacement. For example, "Acme" gives "****"; in a text like
		// "Sold by ****" the span runs from 8 to 12, which is "Acme" once replaced.
		for (int i = 0; i < retailer.name.length(); i++) {
			replaceStr.append("*");
		}
		String str = AndroidUtils.getLocalizedString(R.string.L_ITEM_RETAILER_INFO, replaceStr);
		int startIndex = str.indexOf(String.valueOf(replaceStr));
		int endIndex = startIndex + replaceStr.length();
		SpannableString spannableString = new SpannableString(str.replace(replaceStr, retailer.name));
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View textView) {
				WebViewDialogFragment_.builder()
					.url(shopItem.retailer_url_with_item_id)
					.build()
					.show(getFragmentManager(), "RetailerInfoDialog");
			}
		};
		spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		retailerText.setText(spannableString);
		// A ClickableSpan only receives taps when the TextView has a link movement method.
		retailerText.setMovementMethod(LinkMovementMethod.getInstance());
		retailerText.setVisibility(View.VISIBLE);
	}

	/**
	 * One thumbnail is added per image across all variations; the first is selected and loaded
	 * into mainImage, and the rest are dimmed. An empty list is only logged.
	 */
	public final void addThumbnails() {
		// アイテムの画像をセットする
		ArrayList<String> imageUrls = collectImageUrls();
		if(imageUrls.size() < 1) { // 画像が存在しないパターンを通知する
			AppLogger.logObject("[ShopItemError] Item image dose not exist. ItemId is " + shopItem.id);
		}
		for (int i = 0; i < imageUrls.size(); i++) {
			ThumbnailImageView imageView = new ThumbnailImageView(getActivity());
			if (i == 0) {
				selectedThumbnail = imageView;
			} else {
				imageView.setAlpha(DIMMED_ALPHA);
			}
			imageView.loadImage(imageUrls.get(i));
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					selectThumbnail((ThumbnailImageView) view);
				}
			});
			itemImagesList.addView(imageView);
		}
		// Skipped when there are no images, so mainImage keeps whatever it showed before.
		if (selectedThumbnail != null) {
			Coil.imageLoader(requireContext()).enqueue(new ImageRequest.Builder(requireContext())
					.data(selectedThumbnail.imageUrl)
					.target(mainImage)
					.build());
		}
	}

	public final void observeOtherItems() {
		ShopItemsViewModel viewModel = new ViewModelProvider(getActivity()).get(ShopItemsViewModel.class);
		viewModel.getItemsFor(apiParams.getName()).observe(getViewLifecycleOwner(), items -> showOtherItems(items));
	}

	/**
	 * Flattens the images of every variation in order; e.g. variations [a, b] and [c] give [a, b,
	 * c].
	 */
	public final ArrayList<String> collectImageUrls() {
		ArrayList<String> imageUrls = new ArrayList<>();
		for (ItemVariation variation : shopItem.variations) {
			imageUrls.addAll(variation.images);
		}
		return imageUrls;
	}

	/**
	 * Three cases: sold out disables both buttons; presents on with an item limit above 0 shows
	 * the stock note when 10 or fewer remain and disables the present button only at 0; anything
	 * else shows the cannot-present text and disables the present button. For example, stock 3
	 * shows the note with both buttons enabled, and stock 25 shows no note.
	 */
	public final void updatePresentButtons() {
		purchaseButton.setVisibility(View.VISIBLE);
		presentButton.setVisibility(View.VISIBLE);
		if (shopItem.isSoldOut()) {
			purchaseButton.setEnabled(false);
			presentButton.setEnabled(false);
			soldOut.setVisibility(View.VISIBLE);
		} else if (ecRoomConfig.present_available && (shopItem.present_limit > 0)) {
			int presentableStock = shopItem.present_stock;
			if (presentableStock <= 10) {
				presentLimit.setText(AndroidUtils.getLocalizedString(R.string.L_PRESENTABLE_STOCK, presentableStock));
				presentLimit.setVisibility(View.VISIBLE);
			}
			if (presentableStock == 0) {
				presentButton.setEnabled(false);
			}
		} else {
			cannotPresent.setVisibility(View.VISIBLE);
			presentButton.setEnabled(false);
		}
	}

	public void showPurchaseDialog() {
		// Same sheet as the present flow, opened with the present flag false.
		ShopItemBottomSheetBaseFragment.showSheet(getChildFragmentManager(), shopItem, apiParams, false);
	}

	public void showPresentDialog() {
		ShopItemBottomSheetBaseFragment.showSheet(getChildFragmentManager(), shopItem, apiParams, true);
	}

	public void showPresentLimitPicker() {
		NumberPickerDialog.NumberSelectListener listener = new NumberPickerDialog.NumberSelectListener() {
			@Override
			public void onNumberSelected(int number) {
				presentLimitAmount = number;
				currentPresentAmount.setText(String.valueOf(presentLimitAmount));
			}
		};
		// Range 0 to 99, starting at the current value; a choice only updates the local field and
		// label, and the server sees it only when addItem sends it.
		NumberPickerDialog dialog = new NumberPickerDialog(getContext(), listener, presentLimitAmount, 0, 99, AndroidUtils.getLocalizedString(R.string.L_PRESENT_LIMIT));
		dialog.show();
	}

	public void showResetPresentDialog() {
		// Only the positive answer reaches this lambda, which starts the reset request.
		new YesNoDialog(getContext(), AndroidUtils.getLocalizedString(R.string.L_CONFIRM_RESET_PRESENT), (dialog, id) -> {
			onResetPresentConfirmed(dialog, id);
		}).show();
	}

	public final void showOtherItems(ShopItems shopItems) {
		// A null list means the view has been destroyed, so the emission is ignored.
		if (otherItemsList == null) {
			return;
		}
		// Lists of one item or fewer hide the section. Otherwise the views are cleared first so
		// repeated emissions don't stack, and the entry with this item's id is skipped.
		if (shopItems.items.size() > 1) {
			otherItemsList.removeAllViews();
			for (ShopItem item : shopItems.items) {
				if (this.shopItem.id == item.id) {
					continue;
				}
				OtherItemImageView imageView = new OtherItemImageView(getActivity());
				imageView.bindShopItem(item);
				imageView.setOnClickListener(new OtherItemClickListener(this));
				otherItemsList.addView(imageView);
			}
			otherItemsContent.setVisibility(View.VISIBLE);
		} else {
			otherItemsContent.setVisibility(View.GONE);
		}
	}

	/**
	 * Finds this item by id in the shared list and, on a match, shows "count / limit" (e.g. "2 /
	 * 5") and locks the add controls; only the first match is used.
	 */
	public final void updatePresentCount(ShopItems shopItems) {
		if (addItemButton == null) {
			return;
		}
		for (ShopItem item : shopItems.items) {
			if (item.id == this.shopItem.id) {
				currentPresentAmount.setText(String.valueOf(item.present_count + " / " + item.present_limit));
				applyItemAddedState();
				if (ecRoomConfig.present_available) {
					presentResetLink.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}

	/**
	 * Dims the previous selection, loads the tapped image into mainImage, then raises the new
	 * selection to full opacity; tapping the selected one dims and restores it.
	 */
	public final void selectThumbnail(ThumbnailImageView view) {
		selectedThumbnail.setAlpha(DIMMED_ALPHA);
		selectedThumbnail = view;
		Coil.imageLoader(requireContext()).enqueue(new ImageRequest.Builder(requireContext())
				.data(selectedThumbnail.imageUrl)
				.target(mainImage)
				.build());
		selectedThumbnail.setAlpha(1.0f);
	}

	/**
	 * Sends the category id, item id and chosen present limit. trackHidden is called before the
	 * request, and trackShown when it finishes.
	 */
	public void addItem() {
		trackHidden();
		client.getApi().updateRoomItems(apiParams.getCategoryId(), shopItem.id, presentLimitAmount).enqueue(
				new ActivityApiCallback<ResultResponse>(getActivity()) {
					@Override
					public void onFinished(Response<ResultResponse> response) {
						trackShown();
					}

					@Override
					public void onSuccess(Call<ResultResponse> call, Response<ResultResponse> response) {
						trackShown();
						applyItemAddedState();
						ToastHelper.show(AndroidUtils.getLocalizedString(R.string.L_ADD_ITEM_SUCCESS));
						ShopItemsViewModel viewModel = new ViewModelProvider(ShopItemDetailFragment.this.getActivity()).get(ShopItemsViewModel.class);
						// The chosen limit is written to shopItem before it is handed to the
						// shared view model, so that entry carries it.
						shopItem.present_limit = presentLimitAmount;
						viewModel.addItem(shopItem);
					}
				});
	}

	/**
	 * Disables the add button and the picker and labels the button as added; nothing in this class
	 * re-enables them.
	 */
	public final void applyItemAddedState() {
		addItemButton.setEnabled(false);
		addItemButton.setText(AndroidUtils.getLocalizedString(R.string.L_ADDED));
		selectPresentLimit.setEnabled(false);
		upDownArrows.setVisibility(View.GONE);
	}

	public final void onResetPresentConfirmed(DialogInterface dialog, int which) {
		trackHidden();
		// Resets by category name and item id; ResetPresentCallback applies the result.
		client.getApi().resetPresentCount(apiParams.getName(), shopItem.id).enqueue(new ResetPresentCallback(this, getActivity()));
	}

	/**
	 * Square thumbnail sized from a dimension, with a left margin. It keeps its URL so selecting
	 * it can reload the same image into mainImage.
	 */
	public static class ThumbnailImageView extends AppCompatImageView {
		public String imageUrl;
		public ThumbnailImageView(Context context) {
			super(context);
			int thumbSize = (int)getResources().getDimension(R.dimen.thumb_image_size);
			setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));

			// This cast holds because LinearLayout.LayoutParams extends MarginLayoutParams.
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
			int margin = (int) getResources().getDimension(R.dimen.thumb_image_margin);
			params.setMargins(margin, 0, 0, 0);
			setLayoutParams(params);
		}
		public void loadImage(String imageUrl) {
			this.imageUrl = imageUrl;
			Coil.imageLoader(getContext()).enqueue(new ImageRequest.Builder(getContext())
					.data(imageUrl)
					.target(this)
					.build());
		}
	}

	/**
	 * Square image with a right margin. It keeps its ShopItem so the click listener can report
	 * which item was tapped.
	 */
	public static class OtherItemImageView extends AppCompatImageView {
		public ShopItem shopItem;
		public OtherItemImageView(Context context) {
			super(context);
			int size = (int)getResources().getDimension(R.dimen.other_item_image_size);
			setLayoutParams(new LinearLayout.LayoutParams(size, size));

			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
			int margin = (int) getResources().getDimension(R.dimen.other_item_image_margin);
			params.setMargins(0, 0, margin, 0);
			setLayoutParams(params);
		}

		public void bindShopItem(ShopItem shopItem) {
			this.shopItem = shopItem;
			// An item with no variations is treated as having no images. Only the first
			// variation's images are checked.
			ArrayList<String> imageUrls = shopItem.variations.isEmpty() ? new ArrayList<String>() : shopItem.variations.get(0).images;
			if (imageUrls.size() < 1) { // 画像が存在しないパターンを通知する
				AppLogger.logObject("[ShopItemError] Item image dose not exist. ItemId is " + shopItem.id);
				return;
			}
			String imageUrl = shopItem.variations.get(0).images.get(0);
			Coil.imageLoader(getContext()).enqueue(new ImageRequest.Builder(getContext())
					.data(imageUrl)
					.target(this)
					.build());
		}
	}

	/**
	 * Other items are only listed in non-add mode, which is also the only mode that sets
	 * itemClickListener, so the listener is present when this fires.
	 */
	public static class OtherItemClickListener implements View.OnClickListener {
		private final ShopItemDetailFragment fragment;

		public OtherItemClickListener(ShopItemDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			fragment.itemClickListener.onOtherItemSelected(((OtherItemImageView)view).shopItem);
		}
	}

	/**
	 * On success, zeroes present_count locally and, if the view still exists, shows "0 / limit",
	 * e.g. "0 / 5".
	 */
	public static class ResetPresentCallback extends ActivityApiCallback<ResultResponse> {
		private final ShopItemDetailFragment fragment;

		public ResetPresentCallback(ShopItemDetailFragment fragment, Activity activity) {
			super(activity);
			this.fragment = fragment;
		}

		@Override
		public void onFinished(Response<ResultResponse> response) {
			fragment.trackShown();
		}

		@Override
		public void onSuccess(Call<ResultResponse> call, Response<ResultResponse> response) {
			fragment.trackShown();
			if (fragment.currentPresentAmount != null) {
				fragment.currentPresentAmount.setText(String.valueOf("0" + " / " + fragment.shopItem.present_limit));
			}
			fragment.shopItem.present_count = 0;
			ToastHelper.show(AndroidUtils.getLocalizedString(R.string.L_RESET_PRESENT_DONE));
		}
	}
}
