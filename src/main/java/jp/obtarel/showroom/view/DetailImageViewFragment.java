/*
 * Full-screen fragment that loads one image URL into a zoomable GestureImageView with Picasso,
 * showing a progress bar until the load ends, and closes from a button. newInstance stores the URL
 * in the arguments and onCreate reads it back. afterViews runs once DetailImageViewFragment_ has
 * bound the three view fields.
 */
package jp.obtarel.showroom.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Callback;
import com.polites.android.GestureImageView;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.base.BaseFragment;

public class DetailImageViewFragment extends BaseFragment {
    public static final String NAME = "detail-image-view";
    private static final String ARG_PARAM_URL = "url";

    protected App app;

    protected GestureImageView mImageView;

    protected ImageView mCloseButton;

    protected ProgressBar loadingIndicator;

    private String mUrl;

    /**
     * Creates the DetailImageViewFragment_ subclass, because that class binds the view fields and
     * calls afterViews.
     */
    public static DetailImageViewFragment newInstance(String url) {
        DetailImageViewFragment fragment = new DetailImageViewFragment_();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public DetailImageViewFragment() {}

    protected void afterViews() {
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishFragment();
            }
        });

        // fit() scales the image to the view's measured size; the indicator is hidden on success
        // and on error, so a failed load does not leave it spinning.
        Picasso.get()
                .load(mUrl)
                .fit()
                .into(mImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        loadingIndicator.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        loadingIndicator.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Pops every back stack entry down to and including the one recorded under NAME, so the
     * fragment must have been added to the back stack with that name.
     */
    final void finishFragment() {
        // 1 = POP_BACK_STACK_INCLUSIVE
        getFragmentManager().popBackStack(NAME, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString(ARG_PARAM_URL);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
