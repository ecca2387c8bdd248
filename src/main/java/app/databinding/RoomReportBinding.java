/*
 * Abstract holder for the six views of the fragment_room_report layout: a status TextView, a
 * LinearLayout, a comment EditText, a progress bar, a submit button and a toolbar, all set once by
 * the constructor. The inflate overloads build it from the layout through
 * ViewDataBinding.inflateInternal. No variables are declared here.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obtarel.showroom.R;

public abstract class RoomReportBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView statusText;
    @NonNull
    public final android.widget.LinearLayout formLayout;
    @NonNull
    public final android.widget.EditText commentEdit;
    @NonNull
    public final jp.obtarel.showroom.common.view.SRProgressBar reportProgressBar;
    @NonNull
    public final android.widget.Button submitButton;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    public RoomReportBinding(final Object bindingComponent,
            final android.view.View root_, final int localFieldCount,
            final android.widget.TextView statusText, final android.widget.LinearLayout formLayout,
            final android.widget.EditText commentEdit,
            final jp.obtarel.showroom.common.view.SRProgressBar reportProgressBar,
            final android.widget.Button submitButton,
            final androidx.appcompat.widget.Toolbar toolbar) {
        // localFieldCount is passed through unchanged, for any observable slots a subclass uses.
        super(bindingComponent, root_, localFieldCount);
        this.statusText = statusText;
        this.formLayout = formLayout;
        this.commentEdit = commentEdit;
        this.reportProgressBar = reportProgressBar;
        this.submitButton = submitButton;
        this.toolbar = toolbar;
    }



    @NonNull
    public static RoomReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, which may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RoomReportBinding inflate(
          @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The cast assumes the binding found for fragment_room_report extends this class;
        // inflateInternal attaches the view to root only when attachToRoot is true.
        return (RoomReportBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_room_report, root, attachToRoot, component);
    }

}
