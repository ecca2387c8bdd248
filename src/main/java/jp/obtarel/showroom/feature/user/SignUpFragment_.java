/*
 * Extends the sign-up fragment with the AndroidAnnotations wiring. onCreate injects the shared
 * clients and helpers and restores two saved flags. onCreateView inflates the layout, and
 * onViewCreated then fires onViewChanged, which finds the views, binds the click handlers and
 * finally calls afterViews. The Twitter OAuth finish callback is moved onto the main thread.
 * Instances are made through the static builder, which also attaches the arguments.
 */
package jp.obtarel.showroom.feature.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.helper.BasicHelper_;
import jp.obtarel.showroom.helper.SnsHelper_;
import jp.obtarel.showroom.helper.UserHelper_;
import jp.obtarel.showroom.net.FacebookRequestClient_;
import jp.obtarel.showroom.net.JsonNetworkClient_;
import jp.obtarel.showroom.net.TwitterRequestClient_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignUpFragment_ extends SignUpFragment
        implements HasViews, OnViewChangedListener
{
    /**
     * Root view used by internalFindViewById. It is null before onCreateView and after
     * onDestroyView.
     */
    private View contentView_;
    /**
     * Notifier for this instance only. init_ registers this fragment on it, and onViewCreated
     * fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so any runnable posted to it runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // The value returned by OnViewChangedNotifier.replaceNotifier is put back after super.onCreate, so the swap covers only
        // init_ and the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs while this fragment's notifier is installed, so the registration in init_
        // goes to onViewChangedNotifier_. The injected fields are also already set when the base
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, so a lookup outside the view lifecycle gives null
        // rather than throwing.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        // A view from the base class is used when there is one. Otherwise the layout is inflated
        // with attachToRoot false, because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(2130903145, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so later lookups return null and the destroyed view is not kept.
        this.contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the notifier installed at this moment, which is this instance's own
        // notifier during onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // getActivity is used here, so the fragment must already be attached when onCreate runs.
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        app = App_.getInstance();
        jsonNetworkClient = JsonNetworkClient_.getInstance_(getActivity());
        facebookRequestClient = FacebookRequestClient_.getInstance_(getActivity());
        helper = BasicHelper_.getInstance_(getActivity());
        twitterRequestClient = TwitterRequestClient_.getInstance_(getActivity());
        userHelper = UserHelper_.getInstance_(getActivity());
        snsHelper = SnsHelper_.getInstance_(getActivity());
        // Runs last in init_ and sets only the two flags that onSaveInstanceState wrote.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, so internalFindViewById can resolve ids
        // against contentView_.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static SignUpFragment_.FragmentBuilder_ builder() {
        return new SignUpFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null. The click binding below is skipped
        // for any null view.
        loginTabButton = ((RadioButton) hasViews.internalFindViewById(R.id.loginTabButton));
        currentTabButton = ((RadioButton) hasViews.internalFindViewById(R.id.currentTabButton));
        loginIdField = ((EditText) hasViews.internalFindViewById(R.id.loginIdField));
        signupTabButton = ((RadioButton) hasViews.internalFindViewById(R.id.signupTabButton));
        passwordField = ((EditText) hasViews.internalFindViewById(R.id.passwordField));
        registerInputFieldButton = ((Button) hasViews.internalFindViewById(R.id.registerInputFieldButton));
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        passwordConfirmField = ((EditText) hasViews.internalFindViewById(R.id.passwordConfirmField));
        nicknameField = ((EditText) hasViews.internalFindViewById(R.id.nicknameField));
        nonRegisterInputField = ((LinearLayout) hasViews.internalFindViewById(R.id.nonRegisterInputField));
        registerInputField = ((LinearLayout) hasViews.internalFindViewById(R.id.registerInputField));
        {
            View view = hasViews.internalFindViewById(R.id.submitButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        submitButtonClicked(view);
                    }

                }
                );
            }
        }
        {
            // Uses the field assigned just above instead of looking the id up again.
            View view = signupTabButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        signupTabButtonClicked(view);
                    }

                }
                );
            }
        }
        {
            View view = loginTabButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        loginTabButtonClicked(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.termsLabel);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        termsClicked(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.registerWithTwitterButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        registerWithTwitterButtonClicked(view);
                    }

                }
                );
            }
        }
        {
            View view = registerInputFieldButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        registerInputFieldButtonClicked(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.registerWithFacebookButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        registerWithFacebookButtonClicked(view);
                    }

                }
                );
            }
        }
        // Called last, after every field is assigned. afterViews measures registerInputField
        // without a null check, so the layout must contain that view.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same keys that restoreSavedInstanceState_ reads on the next onCreate.
        outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
        outState.putBoolean("mActive", mActive);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            // getBoolean returns false for a missing key.
            isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
            mActive = savedInstanceState.getBoolean("mActive");
        }
    }

    @Override
    public void onTwitterOAuthRequestFinish() {
        // The base handling runs later on the main thread, whatever thread calls this. It does not
        // run before this method returns.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SignUpFragment_.super.onTwitterOAuthRequestFinish();
            }

        }
        );
    }

    /**
     * Typed builder whose build method returns the subclass that carries this wiring, so callers
     * get the injected fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<SignUpFragment_.FragmentBuilder_, SignUpFragment>
    {


        @Override
        public SignUpFragment build() {
            SignUpFragment_ fragment_ = new SignUpFragment_();
            // args is the Bundle that the FragmentBuilder base collects. It is attached before the
            // fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
