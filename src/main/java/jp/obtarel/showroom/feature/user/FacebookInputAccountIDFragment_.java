/*
 * Subclass of FacebookInputAccountIDFragment that supplies its dependencies, view fields and click
 * handlers, and saves two state flags. onCreate injects the app object, input method manager,
 * network clients and helpers, and restores saved flags before the superclass onCreate runs.
 * onCreateView inflates login_and_signup unless the superclass already returns a view.
 * onViewCreated then fires the notifier, so onViewChanged looks up the fields and attaches the
 * listeners. Instances are made through builder(), which also sets the arguments bundle.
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
import android.widget.EditText;
import android.widget.RadioButton;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.R.id;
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

public final class FacebookInputAccountIDFragment_ extends FacebookInputAccountIDFragment implements HasViews, OnViewChangedListener {

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Bound to the main looper, so anything posted here runs on the UI thread, whichever thread
   * posts it.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps this instance's notifier in while init_ registers the listener and restores the
    // previous one after super.onCreate, so the registration goes only to this fragment's
    // notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so the injected fields and restored flags are already set when
    // the superclass onCreate executes.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before the view exists or after it is destroyed, which the null checks in
    // onViewChanged rely on.
    return (contentView_ == null) ? null : contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view returned by the superclass takes priority. The layout is inflated only when the
    // superclass returns null, and it is not attached to the container because the framework
    // attaches it.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.login_and_signup, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Dropping the reference releases the old view tree and makes later lookups return null.
    contentView_ = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    // getActivity() is non-null here because onCreate runs after the fragment is attached.
    inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
    app = App_.getInstance();
    jsonNetworkClient = JsonNetworkClient_.getInstance_(getActivity());
    snsHelper = SnsHelper_.getInstance_(getActivity());
    facebookRequestClient = FacebookRequestClient_.getInstance_(getActivity());
    userHelper = UserHelper_.getInstance_(getActivity());
    helper = BasicHelper_.getInstance_(getActivity());
    twitterRequestClient = TwitterRequestClient_.getInstance_(getActivity());
    restoreSavedInstanceState_(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged only after super.onViewCreated, once the view returned by onCreateView
    // is in place.
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  public static FacebookInputAccountIDFragment_.FragmentBuilder_ builder() {
    return new FacebookInputAccountIDFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    loginIdField = (EditText) hasViews.internalFindViewById(id.loginIdField);
    passwordField = (EditText) hasViews.internalFindViewById(id.passwordField);
    currentTabButton = (RadioButton) hasViews.internalFindViewById(id.currentTabButton);
    loginTabButton = (RadioButton) hasViews.internalFindViewById(id.loginTabButton);
    signupTabButton = (RadioButton) hasViews.internalFindViewById(id.signupTabButton);
    accountIdField = (EditText) hasViews.internalFindViewById(id.accountIdField);
    // Each listener is attached only when its view exists in the inflated layout; a layout without
    // that button leaves the handler unused.
    if (loginTabButton!= null) {
      loginTabButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          loginTabButtonClicked(view);
        }
      });
    }
    View view_lginSubmitButton = hasViews.internalFindViewById(id.loginSubmitButton);
    if (view_lginSubmitButton!= null) {
      view_lginSubmitButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          submitButtonClicked(view);
        }
      });
    }
    if (signupTabButton!= null) {
      signupTabButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          signupTabButtonClicked(view);
        }
      });
    }
    View view_termsButton = hasViews.internalFindViewById(id.termsButton);
    if (view_termsButton!= null) {
      view_termsButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          termsClicked(view);
        }
      });
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // These keys must match the ones read in restoreSavedInstanceState_.
    outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
    outState.putBoolean("mActive", mActive);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    // Null on first creation, in which case both flags keep their field defaults.
    if (savedInstanceState!= null) {
      isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
      mActive = savedInstanceState.getBoolean("mActive");
    }
  }

  @Override
  public void onTwitterOAuthRequestFinish() {
    // Moves the superclass handler onto the main thread, so it can be triggered from any thread.
    handler_.post(new Runnable() {
      @Override
      public void run() {
        FacebookInputAccountIDFragment_.super.onTwitterOAuthRequestFinish();
      }
    });
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FacebookInputAccountIDFragment_.FragmentBuilder_, FacebookInputAccountIDFragment> {

    @Override
    public FacebookInputAccountIDFragment build() {
      FacebookInputAccountIDFragment_ fragment_ = new FacebookInputAccountIDFragment_();
      // args is the bundle collected by the FragmentBuilder base class.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
