package jp.obtarel.showroom.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.polites.android.GestureImageView;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.helper.BasicHelper_;

import org.androidannotations.api.a.d;
import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b_2;
import org.androidannotations.api.c.c;

public final class DetailImageViewFragment_
        extends DetailImageViewFragment
    implements a_2, b_2
{

    private View contentView_;
    private final c onViewChangedNotifier_ = new c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ runs and restores the previous one
        // afterwards, so registration cannot leak to another instance.
        c previousNotifier = c.a(onViewChangedNotifier_);
        // Runs before super.onCreate so app and helper are set before the base class uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        c.a(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view itself.
            contentView_ = inflater.inflate(R.layout.fragment_detailimageview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier installed in onCreate.
        c.a((b_2) this);
        app = App_.getInstance();
        helper = BasicHelper_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the fields and then calls afterViews.
        onViewChangedNotifier_.a((a_2) this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(a_2 hasViews) {
        mImageView = ((GestureImageView) hasViews.findViewById(R.id.image_view));
        mCloseButton = ((ImageView) hasViews.findViewById(R.id.close_button));
        loadingIndicator = ((ProgressBar) hasViews.findViewById(R.id.loadingIndicator));
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
        }
    }

    public static class FragmentBuilder_
        extends d<FragmentBuilder_, DetailImageViewFragment>
    {


        @Override
        public DetailImageViewFragment build() {
            // Arguments collected by the builder become the fragment's arguments, as newInstance
            // does.
            DetailImageViewFragment_ fragment_ = new DetailImageViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
