/*
 * Hosts a stack of child fragment pages inside a full-screen dialog whose view is a bare
 * FrameLayout. showAddItemDialog passes ApiParams through the arguments, onCreate reads them back,
 * and onViewCreated adds the first page and hooks the back press. Each listener callback from a
 * child page replaces the current page and pushes a back stack entry. The back callback pops those
 * entries before it dismisses the dialog.
 */
package app.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentDialog;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import dialogs.FullScreenDialogFragment;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.ItemCategory;
import jp.obtarel.showroom.data.source.remote.net.value.ItemSubCategory;
import jp.obtarel.showroom.data.source.remote.net.value.ShopItem;

/**
 * The room owner's add-item dialog: the items that can be added, then the categories, their
 * sub-categories and a sub-category's items, one page over the other; a chosen item opens its
 * detail in add mode. The back press pops one page, and the dialog closes on the first.
 */
public class CategoryDialogFragment extends FullScreenDialogFragment implements
        ShopItemListFragment.ShopItemClickListener, CategoryListFragment.CategorySelectListener,
        ShopItemPickerFragment.ShopItemSelectListener {

    private static final String TAG = "CategoryDialogFragment";

    public ApiParams apiParams;

    /**
     * Returns early when a fragment with TAG is already in fm, so a second call while the dialog
     * is showing adds nothing. The same TAG is used for the lookup and for show, which is what
     * makes the check work.
     */
    public static void showAddItemDialog(FragmentManager fm, ApiParams apiParams) {
        if (fm.findFragmentByTag(TAG) != null) {
            return;
        }
        CategoryDialogFragment dialog = new CategoryDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("apiParams", apiParams);
        dialog.setArguments(args);
        dialog.show(fm, TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // apiParams is read from the arguments because the framework saves arguments with the
        // fragment. This lets the value come back when the fragment is recreated.
        apiParams = (ApiParams) requireArguments().getSerializable("apiParams");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(inflater.getContext());
        // The id lets child transactions target this layout. It also lets the child fragment
        // manager put restored pages back into it.
        content.setId(R.id.fragment_container);
        return content;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child manager has already restored its pages, so the first page is
        // added only when there are none. Without this check, a second first page would be stacked
        // on the restored ones.
        if (getChildFragmentManager().getFragments().isEmpty()) {
            getChildFragmentManager().beginTransaction()
                    .add(view.getId(), AddShopItemFragment.builder().setApiParams(apiParams).build())
                    .commit();
        }
        // The callback is tied to the view lifecycle, so it is removed along with the view. No
        // callback is added for any other dialog type.
        if (getDialog() instanceof ComponentDialog) {
            ((ComponentDialog) getDialog()).getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(),
                    new OnBackPressedCallback(true) {
                        @Override
                        public void handleOnBackPressed() {
                            if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                                getChildFragmentManager().popBackStack();
                            } else {
                                dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * replace swaps the visible page and addToBackStack records the change, so one popBackStack
     * brings back the previous page. Example: after three pushes the back stack holds three
     * entries; three back presses return to the first page and the fourth dismisses.
     */
    private void push(Fragment page) {
        getChildFragmentManager().beginTransaction()
                .replace(requireView().getId(), page)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onReload(ApiParams params) {
        push(SubCategoryListFragment.builder().setApiParams(params).build());
    }

    @Override
    public void onCategorySelected(ApiParams params, ItemCategory category) {
        push(SubCategoryListFragment.builder().setCategory(category).setTitle(category.name).setApiParams(params).build());
    }

    @Override
    public void onSubCategorySelected(ApiParams params, ItemSubCategory subCategory) {
        push(CategoryItemListFragment.builder().setCategoryId(subCategory.id).setTitle(subCategory.name).setApiParams(params).build());
    }

    @Override
    public void onItemSelected(ShopItem item, ApiParams params) {
        // The detail is shown as its own dialog through the child fragment manager, not through
        // push. It therefore adds no entry to the back stack that the back callback counts.
        ShopItemBaseDialog.show(getChildFragmentManager(), item, params, true);
    }
}
