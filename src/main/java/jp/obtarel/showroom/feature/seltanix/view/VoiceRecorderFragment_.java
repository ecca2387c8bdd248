/*
 * Wires the view lifecycle for VoiceRecorderFragment. onCreate registers this fragment with its
 * own OnViewChangedNotifier, injects the helper and restores a saved flag. onCreateView keeps the
 * root view, inflating fr_voice_recorder if the superclass supplies none. onViewCreated then fires
 * the notifier, so onViewChanged binds the views, attaches click handlers and calls onAfterViews.
 * The static builder returns new instances that carry its argument bundle.
 */
package jp.obtarel.showroom.feature.seltanix.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.helper.BasicHelper_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.FragmentBuilder;

public final class VoiceRecorderFragment_ extends VoiceRecorderFragment implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping the static notifier makes the register call inside init_ land on this instance's
    // notifier; the previous one is restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, which is why every lookup result
    // in onViewChanged is null-checked.
    return (contentView_ == null)?null:contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view from the superclass takes precedence; the layout is inflated only as a fallback,
    // unattached, since the framework adds it to the container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fr_voice_recorder, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Clearing the root makes later lookups return null and releases the old hierarchy.
    contentView_ = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    helper = BasicHelper_.getInstance_(getActivity());
    restoreSavedInstanceState_(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Lookups run only here, once the hierarchy exists.
    onViewChangedNotifier_.notifyViewChanged((HasViews)this);
  }

  public static VoiceRecorderFragment_.FragmentBuilder_ builder() {
    return new VoiceRecorderFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A missing view leaves its field null; the click listener is attached only when the button
    // was found.
    recorderTitle = ((TextView) hasViews.internalFindViewById(R.id.recorder_title));
    recorderButton = ((ImageButton) hasViews.internalFindViewById(R.id.btnRecorder));
    voiceRecord = hasViews.internalFindViewById(R.id.dlgVoiceRecord);
    if (recorderButton != null) {
      recorderButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          recorderButton();
        }
      });
    }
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
    // Called last, so onAfterViews sees every field bound above.
    onAfterViews();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only this flag is persisted; the key must match the one read in restoreSavedInstanceState_.
    outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    // The bundle is null on first creation, so the field keeps its default.
    if (savedInstanceState != null) {
      isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
    }
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, VoiceRecorderFragment> {
    @Override
    public VoiceRecorderFragment build() {
      VoiceRecorderFragment_ fragment_ = new VoiceRecorderFragment_ ();
      // Passing args through setArguments lets the framework recreate the fragment with the same
      // arguments.
      fragment_.setArguments(args);
      return fragment_ ;
    }
  }
}
