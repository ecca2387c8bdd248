/*
 * Binds one artist row: the artist's name goes into the name text view, and a tap on the item
 * layout is passed to the current view model along with the current artist. The two setters store
 * their value, set a dirty bit and schedule a rebind. executeBindings later takes and clears the
 * bits under the instance lock and updates only the views those bits cover. Bit 0x1 marks the view
 * model, 0x2 the artist and 0x4 a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.favorite.MusicCellListener;
import callback.ClickHandler;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.ArtistData;
import ui.text.TextBindingAdapter;

    public class ArtistItemBinding extends ArtistCellBinding implements ClickHandler.Listener {
    
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
            sIncludes = null;
            // Only the artist icon is looked up by id, and it lands in slot 3 of the four-slot
            // bindings array; slots 0 to 2 are read by position in the constructor as the root,
            // the item layout and the name.
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.artist_icon, 3);
    }
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.RelativeLayout itemLayout;
    @Nullable
    public final android.view.View.OnClickListener clickListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x4, so the first
     * pass sets the name and attaches the click listener.
     */
    public long mDirtyFlags = -1L;
    
    public ArtistItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ArtistItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.name.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.itemLayout = (android.widget.RelativeLayout) bindings[1];
        this.itemLayout.setTag(null);
        setRootTag(root);
        // The handler is built with this binding as its listener and source id 1; it is created
        // once and reused by every later rebind.
        clickListener = new ClickHandler(this, 1);
        // Comes last so the first binding pass sees the views and the listener already assigned.
        invalidateAll();
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted, so every generic setVariable call returns false; the artist
        // and the view model can only be set through their typed setters.
        return false;
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags with 0x4 rather than OR-ing it in, and executeBindings treats that
        // bit as a request to rebind both the name and the click listener.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void setViewModel(@Nullable MusicCellListener ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // executeBindings never tests bit 0x1 on its own; the view model is read only when a tap
        // arrives, so a new value takes effect on the next tap without touching any view.
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public void setArtist(@Nullable ArtistData Artist) {
        this.mArtist = Artist;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            ArtistData artist = mArtist;
            java.lang.String artistArtistName = null;

        // 0x6 matches an artist change (0x2) or a full invalidation (0x4); for example,
        // setArtist(null) sets 0x2, artistArtistName stays null, and setText(name, null) is
        // called.
        if ((dirtyFlags & 0x6L) != 0) {
                if (artist != null) {
                    artistArtistName = artist.artistName;
                }


            TextBindingAdapter.setText(this.name, artistArtistName);
        }
        // Only a full invalidation reattaches the listener; setArtist leaves it in place because
        // the click path reads the fields at tap time.
        if ((dirtyFlags & 0x4L) != 0) {

            this.itemLayout.setOnClickListener(clickListener);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        ArtistData artist = mArtist;
        MusicCellListener viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;



        // The fields are read when the tap happens; with no view model the tap is dropped, while a
        // null artist is still passed on.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onArtistClicked(artist);
        }
    }
}
