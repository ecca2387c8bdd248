package jp.obtarel.showroom.feature.vr360.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * A list adapter of items of type T, each shown in a view of type V that getView(T, V) builds or
 * rebinds.
 */
public abstract class TypedListAdapter<T, V extends View> extends BaseAdapter {

    protected final Context context;
    private final Class<V> viewClass;
    private final List<T> items = new ArrayList<>();

    public TypedListAdapter(Context context, Class<V> viewClass) {
        this.context = context;
        this.viewClass = viewClass;
    }

    /**
     * Binds item to view, or to a new view when view is null.
     */
    protected abstract V getView(T item, V view);

    /**
     * Lets update change the items in place, then refreshes the list.
     */
    public void updateBy(Action1<List<T>> update) {
        update.call(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(getItem(position), viewClass.isInstance(convertView) ? viewClass.cast(convertView) : null);
    }
}
