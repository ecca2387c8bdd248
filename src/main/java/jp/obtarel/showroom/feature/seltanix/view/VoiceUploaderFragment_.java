/*
 * Wires the view lifecycle and dependencies for VoiceUploaderFragment, following the same pattern
 * as VoiceRecorderFragment_. onCreate registers on its own notifier, injects helper and
 * jsonNetworkClient, and restores the saved flag. onCreateView falls back to inflating
 * fr_voice_uploader. onViewCreated triggers onViewChanged, which binds the play and post buttons,
 * attaches the background, post, re-record and play handlers, and calls onAfterViews to prepare
 * playback. showError is overridden to run the base version on the main thread.
 */
package jp.obtarel.showroom.feature.seltanix.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.helper.BasicHelper_;
import jp.obtarel.showroom.net.JsonNetworkClient_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.FragmentBuilder;

public final class VoiceUploaderFragment_ extends VoiceUploaderFragment implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;
  /**
   * Bound to the main looper, so showError can be called from any thread and still touch views.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The register call in init_ goes to this instance's notifier; the previous static notifier is
    // restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Injection happens before the base onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Null outside the view's lifetime, so each lookup below is checked.
    return (contentView_ == null)?null:contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated only if the superclass returns no view.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fr_voice_uploader, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Later lookups return null once the root is dropped.
    contentView_ = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    helper = BasicHelper_.getInstance_(getActivity());
    // Supplies the client that btnVoicePost calls.
    jsonNetworkClient = JsonNetworkClient_.getInstance_(getActivity());
    restoreSavedInstanceState_(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // View binding happens only after the hierarchy exists.
    onViewChangedNotifier_.notifyViewChanged((HasViews)this);
  }

  public static VoiceUploaderFragment_.FragmentBuilder_ builder() {
    return new VoiceUploaderFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Both fields are assigned before any listener, since the handlers and onAfterViews
    // dereference them.
    btnVoicePlay = ((ImageButton) hasViews.internalFindViewById(R.id.btnVoicePlay));
    btnVoicePost = hasViews.internalFindViewById(R.id.btnVoicePost);
    {
      View view_outside = hasViews.internalFindViewById(R.id.modal_dialog_background);
      if (view_outside != null) {
        view_outside.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            outside();
          }
        });
      }
    }
    if (btnVoicePost != null) {
      btnVoicePost.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          btnVoicePost();
        }
      });
    }
    {
      View view_btnVoiceReRec = hasViews.internalFindViewById(R.id.btnVoiceReRec);
      if (view_btnVoiceReRec != null) {
        view_btnVoiceReRec.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            btnVoiceReRec();
          }
        });
      }
    }
    if (btnVoicePlay != null) {
      btnVoicePlay.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          btnVoicePlay();
        }
      });
    }
    // Runs last, so btnVoicePlay is bound before the player listeners touch it.
    onAfterViews();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The key must match the one read in restoreSavedInstanceState_.
    outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
    }
  }

  @Override
  public void showError() {
    // The base call runs later from the main queue, not synchronously, which lets network
    // callbacks on other threads call showError.
    handler_.post(new Runnable() {
      @Override
      public void run() {
        // The qualified super call reaches the base implementation; a plain showError() here would
        // post itself again without end.
        VoiceUploaderFragment_.super.showError();
      }
    }
    );
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, VoiceUploaderFragment> {
    @Override
    public VoiceUploaderFragment build() {
      VoiceUploaderFragment_ fragment_ = new VoiceUploaderFragment_ ();
      // args carries whatever the builder collected into the new fragment.
      fragment_.setArguments(args);
      return fragment_ ;
    }
  }
}
