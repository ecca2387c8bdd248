package jp.obtarel.showroom.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.Closeable;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * Simple adapter backed by a List, modelled on the structure of CursorAdapter.
 */
@SuppressWarnings("unused")
public abstract class SimpleListAdapter<E> extends BaseAdapter {
    /**
     * mDataValid is true exactly when mList is non-null. The constructor and swapList both set it
     * that way, and the accessors check it before touching the list.
     */
    protected boolean mDataValid;
    protected Context mContext;
    protected List<E> mList;

    /**
     * Constructor
     *
     * @param context The context
     * @param list The list from which to get the data.
     */
    public SimpleListAdapter(Context context, List<E> list) {
        boolean cursorPresent = list != null;

        mList = list;
        mDataValid = cursorPresent;
        mContext = context;
    }

    public List<E> getList() {
        return mList;
    }

    /**
     * @see android.widget.ListAdapter#getCount()
     */
    @Override
    public int getCount() {
        // A missing list reads as an empty one rather than failing.
        if (mDataValid && mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    /**
     * @see android.widget.ListAdapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        if (mDataValid && mList != null) {
            return mList.get(position);
        } else {
            return null;
        }
    }

    /**
     * @see android.widget.ListAdapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        if (mDataValid && mList != null) {
            // Positions past the end yield id 0 instead of throwing.
            if (position < mList.size()) {
                return getItemIdFromItem(mList.get(position));
            }
        }
        return 0;
    }

    /**
     * Ids should stay fixed per item, because hasStableIds always returns true.
     */
    protected abstract long getItemIdFromItem(E item);

    /**
     * @see android.widget.Adapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(int position) {
        if (mDataValid && mList != null) {
            if (position < mList.size()) {
                E item = mList.get(position);
                return getItemViewTypeFromItem(item);
            }
        }
        return 0;
    }

    /**
     * By default every row has view type 0. Subclasses that return more types must also raise
     * getViewTypeCount.
     */
    protected int getItemViewTypeFromItem(E item) {
        return 0;
    }

    /**
     * @see android.widget.Adapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * @see android.widget.BaseAdapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Unlike getCount, this throws on a missing list. With a count of 0, no view should ever
        // be requested.
        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (position >= mList.size()) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        View v;
        // A recycled view is reused as it is and only rebound. newView runs only when there is no
        // convertView, so bindView must reset everything it sets.
        if (convertView == null) {
            v = newView(mContext, mList.get(position), parent);
        } else {
            v = convertView;
        }
        bindView(v, mContext, mList.get(position));
        return v;
    }

    /**
     * @see android.widget.BaseAdapter#getDropDownView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v;
        if (mDataValid) {
            if (convertView == null) {
                v = newDropDownView(mContext, mList.get(position), parent);
            } else {
                v = convertView;
            }
            bindView(v, mContext, mList.get(position));
        } else {
            // With no list, null is returned rather than throwing.
            v = null;
        }
        return v;
    }

    /**
     * Makes a new view to hold the data of the given item.
     *
     * @param context Interface to application's global information
     * @param item The row from which to get the data
     * @param parent The parent to which the new view is attached to
     * @return the newly created view.
     */
    public abstract View newView(Context context, E item, ViewGroup parent);

    /**
     * Makes a new drop down view to hold the data of the given item.
     *
     * @param context Interface to application's global information
     * @param item The row from which to get the data
     * @param parent The parent to which the new view is attached to
     * @return the newly created view.
     */
    public View newDropDownView(Context context, E item, ViewGroup parent) {
        return newView(context, item, parent);
    }

    /**
     * Bind an existing view to the data of the given item
     *
     * @param view Existing view, returned earlier by newView
     * @param context Interface to application's global information
     * @param item The row from which to get the data
     */
    public abstract void bindView(View view, Context context, E item);

    /**
     * Swaps a new list into the adapter. If the previous list is Closeable,
     * it is closed.
     *
     * @param newList The new list to be used.
     */
    public void changeList(List<E> newList) {
        List<E> olds = swapList(newList);
        // The old list is closed only when it is Closeable and differs from newList. For the same
        // instance, swapList returns null.
        if (olds != null && olds instanceof Closeable) {
            IOUtils.closeQuietly((Closeable) olds);
        }
    }

    /**
     * Swap in a new list, returning the old list. Unlike
     * {@link #changeList(List)}, the returned old list is <em>not</em>
     * closed.
     * <p>
     * If the given new list is the same instance as the previously set
     * list, null is returned.
     *
     * @param newList The new list to be used.
     * @return Returns the previously set list, or null if there was not one.
     *         If the given new list is the same instance as the previously
     *         set list, null is also returned.
     */
    public List<E> swapList(List<E> newList) {
        List<E> old;
        // Passing the current list changes nothing and sends no notification. In-place edits
        // therefore need notifyDataSetChanged called directly.
        if (newList == mList) {
            old = null;
        } else {
            old = mList;
            mList = newList;
            boolean cursorPresent = mList != null;
            mDataValid = cursorPresent;
            // Observers are notified after both fields are updated, so they read the new count.
            notifyDataSetChanged();
        }
        return old;
    }
}
