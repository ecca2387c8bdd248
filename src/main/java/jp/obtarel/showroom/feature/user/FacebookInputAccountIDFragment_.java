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

import org.androidannotations.api.a.d;
import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b_2;
import org.androidannotations.api.c.c;

/**
 * Supplies dependencies, view fields, click handlers and saved state for
 * FacebookInputAccountIDFragment. Create instances through builder().
 */
public final class FacebookInputAccountIDFragment_ extends FacebookInputAccountIDFragment implements a_2, b_2 {

  private View contentView_;

  private final c onViewChangedNotifier_ = new c();

  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // init_ runs before super.onCreate so dependencies and restored flags are already set when the
    // base onCreate runs.
    c previousNotifier = c.a(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    c.a(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, so lookups outside that window
    // yield null.
    return (contentView_ == null) ? null : contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base class may supply its own view. login_and_signup is inflated only if it returns
    // null. attachToRoot is false because the fragment manager attaches the view.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.login_and_signup, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Cleared before super so findViewById returns null once the view is torn down.
    contentView_ = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState) {
    c.a((b_2) this);
    // getActivity() must be non-null here. This runs from onCreate, while the fragment is
    // attached.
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
    // Views are bound only once the view exists. onViewChanged assigns the fields and click
    // handlers.
    onViewChangedNotifier_.a((a_2) this);
  }

  public static FacebookInputAccountIDFragment_.FragmentBuilder_ builder() {
    return new FacebookInputAccountIDFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(a_2 hasViews) {
    loginIdField = (EditText) hasViews.findViewById(id.loginIdField);
    passwordField = (EditText) hasViews.findViewById(id.passwordField);
    currentTabButton = (RadioButton) hasViews.findViewById(id.currentTabButton);
    loginTabButton = (RadioButton) hasViews.findViewById(id.loginTabButton);
    signupTabButton = (RadioButton) hasViews.findViewById(id.signupTabButton);
    accountIdField = (EditText) hasViews.findViewById(id.accountIdField);
    // Each view is null-checked so binding still works with a layout that lacks some of these ids.
    if (loginTabButton!= null) {
      loginTabButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          loginTabButtonClicked(view);
        }
      });
    }
    View view_lginSubmitButton = hasViews.findViewById(id.loginSubmitButton);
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
    View view_termsButton = hasViews.findViewById(id.termsButton);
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
    // The keys must match those read in restoreSavedInstanceState_. A missing key reads back as
    // false.
    outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
    outState.putBoolean("mActive", mActive);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    // On first creation there is no saved state, and the flags keep their defaults.
    if (savedInstanceState!= null) {
      isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
      mActive = savedInstanceState.getBoolean("mActive");
    }
  }

  @Override
  public void onTwitterOAuthRequestFinish() {
    // Posted to the main looper so the base handler always runs on the UI thread, whatever thread
    // reported the finish.
    handler_.post(new Runnable() {
      @Override
      public void run() {
        FacebookInputAccountIDFragment_.super.onTwitterOAuthRequestFinish();
      }
    });
  }

  public static class FragmentBuilder_
      extends d<FacebookInputAccountIDFragment_.FragmentBuilder_, FacebookInputAccountIDFragment> {

    @Override
    public FacebookInputAccountIDFragment build() {
      FacebookInputAccountIDFragment_ fragment_ = new FacebookInputAccountIDFragment_();
      // Builder arguments are set as fragment arguments so they survive recreation.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
