/*
 * Subclasses the shop bottom sheet through AndroidAnnotations and supplies its layout, argument
 * handling and view binding. builder collects shopItem, apiParams and isPresent into the
 * arguments. onCreate reads them, and restores flagged and mode from saved state, while this
 * fragment's notifier is active. onCreateView inflates dialog_shop_item_bottom_sheet if the base
 * returns no view. onViewCreated then fires onViewChanged, which binds the containers, connects
 * the close button and calls setupVariations. onDestroyView clears the view references, and
 * onSaveInstanceState stores flagged and mode under the same keys as the arguments.
 */
package jp.obtarel.showroom.feature.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.ShopItem;

import org.androidannotations.api.view.OnViewChangedNotifier;

import app.shop.ApiParams;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.builder.FragmentBuilder;

public final class ShopItemBottomSheetDialogFragment extends ShopItemBottomSheetBaseFragment implements HasViews, OnViewChangedListener {
    /**
     * Root searched by internalFindViewById; null before onCreateView and after onDestroyView.
     */
    public View rootView_;

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public final Map<Class<?>, Object> beanCache = new HashMap<>();

    public static ShopItemBottomSheetDialogFragment.ShopItemBottomSheetBuilder builder() {
        return new ShopItemBottomSheetDialogFragment.ShopItemBottomSheetBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init registers the listener, so the registration
        // lands on it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's view is used when it provides one; only otherwise is the sheet layout
        // inflated.
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.dialog_shop_item_bottom_sheet, container, false);
        }
        return rootView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the root exists, so the lookups in onViewChanged find their views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the destroyed view tree is not held while the fragment
        // instance remains.
        rootView_ = null;
        variationContainer = null;
        headerContainer = null;
    }

    public final void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        // Saved state is applied after the arguments, so on recreation it overrides
        // flagged and mode.
        restoreState(savedInstanceState);
    }

    public final void readArguments() {
        Bundle args = getArguments();
        // Each key is applied only when present, so a missing key leaves the field's current
        // value.
        if (args != null) {
            if (args.containsKey("isTargetFragmentParent")) {
                this.flagged = args.getBoolean("isTargetFragmentParent");
            }
            if (args.containsKey("parentRequestCode")) {
                this.mode = args.getInt("parentRequestCode");
            }
            if (args.containsKey("shopItem")) {
                this.shopItem = ((ShopItem) args.getSerializable("shopItem"));
            }
            if (args.containsKey("apiParams")) {
                this.apiParams = ((ApiParams) args.getSerializable("apiParams"));
            }
            if (args.containsKey("isPresent")) {
                this.isPresent = args.getBoolean("isPresent");
            }
        }
    }

    public final void restoreState(Bundle inState) {
        // A first creation has no saved state, so the argument values stand.
        if (inState == null) {
            return;
        }
        // Missing keys read as false and 0.
        this.flagged = inState.getBoolean("isTargetFragmentParent");
        this.mode = inState.getInt("parentRequestCode");
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        variationContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.item_variation_content));
        headerContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.shop_item_header));
        {
            View view = hasViews.internalFindViewById(R.id.close);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The close button uses dismissSheet, the same call the purchase paths
                        // make.
                        ShopItemBottomSheetDialogFragment.this.dismissSheet();
                    }
                });
            }
        }
        // Called last so that the containers it pads and fills are already bound.
        setupVariations();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView_ == null) {
            // Returns null when no view exists; the null check in onViewChanged then skips the
            // close handler.
            return null;
        }
        return ((T) rootView_.findViewById(id));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the argument keys, so restoreState reads them back on recreation.
        outState.putBoolean("isTargetFragmentParent", this.flagged);
        outState.putInt("parentRequestCode", this.mode);
    }

    public static class ShopItemBottomSheetBuilder extends FragmentBuilder<ShopItemBottomSheetDialogFragment.ShopItemBottomSheetBuilder, ShopItemBottomSheetBaseFragment> {

        public ShopItemBottomSheetDialogFragment.ShopItemBottomSheetBuilder withApiParams(ApiParams apiParams) {
            args.putSerializable("apiParams", apiParams);
            return this;
        }

        /**
         * Typed as the base fragment; setArguments carries everything the with methods put into
         * args.
         */
        public ShopItemBottomSheetBaseFragment build() {
            ShopItemBottomSheetDialogFragment fragment_ = new ShopItemBottomSheetDialogFragment();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ShopItemBottomSheetDialogFragment.ShopItemBottomSheetBuilder withPresent(boolean present) {
            args.putBoolean("isPresent", present);
            return this;
        }

        public ShopItemBottomSheetDialogFragment.ShopItemBottomSheetBuilder withShopItem(ShopItem shopItem) {
            args.putSerializable("shopItem", shopItem);
            return this;
        }

    }

}
