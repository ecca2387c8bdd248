/*
 * Binds a layout that puts a toolbar, a category block and label, an edit text, a send button and
 * a progress indicator inside a scroll view. It binds no variables. Its only binding work is
 * applying window insets to the scroll view, once per full bind. The dirty flag has a single bit,
 * raised by invalidateAll and cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.SRProgressBar;
import ui.adapters.ViewExtensionsKt;

public class PostCommentBinding extends RoomReportBinding
{
    @Nullable
    public static final IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewIdMap;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ScrollView scrollView;
    public long dirtyFlags;

    public PostCommentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Eight slots: 0 the root and 1 the scroll view, found by tag, and 2 to 7, found by id
        // through viewIdMap.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, PostCommentBinding.includes, PostCommentBinding.viewIdMap));
    }

    public PostCommentBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The six views go to the base class in its own parameter order, which differs from slot
        // order: the category at slot 4 comes first and the toolbar at slot 2 comes last.
        super(bindingComponent, view, 0, (TextView)bindings[4], (LinearLayout)bindings[3], (EditText)bindings[5], (SRProgressBar)bindings[7], (Button)bindings[6], (Toolbar)bindings[2]);
        this.dirtyFlags = -1L;
        (this.rootLayout = (LinearLayout)bindings[0]).setTag((Object)null);
        (this.scrollView = (ScrollView)bindings[1]).setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Bit 0x1 comes only from invalidateAll, so insets are applied on the first bind and after
        // each later invalidateAll.
        if ((dirtyFlags & 0x1L) != 0x0L) {
            ViewExtensionsKt.applyWindowInsets(this.scrollView, true);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than or-ed, because there is only one bit.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    static {
        // No included layouts; the six views without binding expressions are mapped by id below.
        includes = null;
        (viewIdMap = new SparseIntArray()).put(R.id.toolbar, 2);
        PostCommentBinding.viewIdMap.put(R.id.category_block, 3);
        PostCommentBinding.viewIdMap.put(R.id.category, 4);
        PostCommentBinding.viewIdMap.put(R.id.comment, 5);
        PostCommentBinding.viewIdMap.put(R.id.send_button, 6);
        PostCommentBinding.viewIdMap.put(R.id.loading_indicator, 7);
    }
}
