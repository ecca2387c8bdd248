/*
 * Lists the shop categories, or the sub-categories of one category, and reports the tapped row to
 * the parent fragment. onAttach takes the parent as the CategorySelectListener. loadCategories
 * then titles the toolbar and picks a source. With no category, it observes the top-level
 * categories from a view model shared through the parent. With a category, it shows that
 * category's names at once. CategoryAdapter draws the rows, and a tap maps the row position back
 * to the matching category object.
 */
package app.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;

import dialogs.BaseFragment;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.ItemCategories;
import jp.obtarel.showroom.data.source.remote.net.value.ItemCategory;
import jp.obtarel.showroom.data.source.remote.net.value.ItemSubCategory;
import app.util3.AndroidUtils;
import app.shop2.ItemCategoriesViewModel;

public class CategoryListFragment extends BaseFragment {

    public interface CategorySelectListener {
        void onCategorySelected(ApiParams apiParams, ItemCategory category);

        void onSubCategorySelected(ApiParams apiParams, ItemSubCategory subCategory);
    }

    public Toolbar toolbar;
    public ListView listView;
    public CategorySelectListener listener;
    /**
     * Holds the top-level list last shown; when category is null, clicks look up their entry here
     * by row position.
     */
    public ItemCategories categories;
    @Nullable
    public ItemCategory category;
    @Nullable
    public String title;
    public ApiParams apiParams;

    private void bindToolbar() {
        // Falls back to the localized category label when no title was supplied.
        toolbar.setTitle(title == null ? AndroidUtils.getLocalizedString(R.string.L_CATEGORY) : title);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        // Requires the parent fragment to be a CategoryDialogFragment with a dialog, because the
        // back arrow goes through that dialog's onBackPressed.
        toolbar.setNavigationOnClickListener(v -> {
            ((CategoryDialogFragment)getParentFragment()).getDialog().onBackPressed();
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment targetFragment = getParentFragment();
        // A parent that does not implement CategorySelectListener is rejected at attach time, so
        // listener is set whenever onAttach returns normally.
        if(targetFragment instanceof CategorySelectListener) {
            listener = (CategorySelectListener)targetFragment;
        } else {
            throw new ClassCastException("親フラグメントにCategoryListListenerを実装してください");
        }
    }

    public void loadCategories() {
        bindToolbar();
        if(category == null) {
            // The view model is scoped to the parent fragment, so fragments under the same parent
            // share one source. Observation follows the view lifecycle when a view exists,
            // otherwise the fragment's own lifecycle.
            new ViewModelProvider(getParentFragment()).get(ItemCategoriesViewModel.class).getItemCategories().observe(getView() != null ? getViewLifecycleOwner() : this, categories -> {
                showCategories(categories);
            });
        } else {
            ArrayList<String> categoryNames = category.getCategoryNames();
            showCategoryNames(categoryNames);
        }
    }

    public final void showCategories(final ItemCategories categories) {
        this.categories = categories;
        ArrayList<String> categoryNames = categories.getCategoryNames();
        showCategoryNames(categoryNames);
    }

    public final void showCategoryNames(ArrayList<String> categoryNames) {
        // Skips binding once the superclass marks the view destroyed, for example when observed
        // data arrives late.
        if (viewDestroyed) return;

        // The resource id is 0 because getView inflates category_item itself.
        CategoryAdapter adapter = new CategoryAdapter(getActivity(), 0, categoryNames);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the same list whose names fill the adapter. With category set,
                // position 2 picks category.categories.get(2); otherwise it picks
                // categories.categories.get(2). The names and the category list must therefore
                // share order and length.
                if(category != null) {
                    listener.onSubCategorySelected(apiParams, category.categories.get(position));
                } else {
                    listener.onCategorySelected(apiParams, categories.categories.get(position));
                }
            }
        });
    }

    /**
     * Kept in each row view's tag, so a recycled row reuses its TextView without another
     * findViewById.
     */
    public static class CategoryViewHolder {
        public TextView nameView;
    }

    public class CategoryAdapter extends ArrayAdapter<String> {
        public LayoutInflater inflater;
        public ArrayList<String> names;
        public CategoryAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            names = objects;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return (long)position;
        }

        @Override
        public int getCount() {
            // The count comes from the list passed in, the same list getItem reads, so the two
            // always agree.
            return names.size();
        }

        @Override @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            CategoryViewHolder holder;

            // A new row is inflated and tagged with a fresh holder; a recycled row already carries
            // one.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.category_item, parent, false);

                holder = new CategoryViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.category_name);
                convertView.setTag(holder);
            } else {
                holder = (CategoryViewHolder) convertView.getTag();
            }

            holder.nameView.setText(getItem(position));
            return convertView;
        }

        @Override
        public String getItem(int position) {
            return names.get(position);
        }

    }
}
