/*
 * Generated subclass that wires ImageUploadFragment to its layout, views, arguments and
 * singletons. During onCreate it injects Bundle arguments into the parent's fields, fetches the
 * helper and network client instances, and restores one saved flag. onCreateView inflates
 * fragment_image_upload unless the parent supplies a view. onViewCreated then fires onViewChanged,
 * which binds the three views, attaches the upload click handler and calls onAfterViews.
 */
package jp.obtarel.showroom.feature.seltanix.view;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.helper.BasicHelper_;
import jp.obtarel.showroom.net.JsonNetworkClient_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageUploadFragment_
    extends ImageUploadFragment implements HasViews,OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
 

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this fragment's notifier around init_ makes the listener registration land on
    // it; the previous notifier is put back after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    injectFragmentArguments_();
    helper = BasicHelper_.getInstance_(getActivity());
    jsonNetworkClient = JsonNetworkClient_.getInstance_(getActivity());
    restoreSavedInstanceState_(savedInstanceState);
  }

  private View contentView_;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A non-null view from the superclass takes precedence over inflating the layout.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_image_upload, container, false);
    }
    return contentView_;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Must come after contentView_ is set in onCreateView, so the lookups in onViewChanged find
    // the views.
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView or after onDestroyView.
    return (contentView_ == null)?null:contentView_.findViewById(id);
  }

  @Override
  public void onDestroyView() {
    // Cleared before the parent's teardown, so view lookups from then on return null.
    contentView_ = null;
    super.onDestroyView();
  }

  public static ImageUploadFragment_$FragmentBuilder_ builder() {
    return new ImageUploadFragment_$FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    this.imageLoadProgress = ((View) hasViews.internalFindViewById(R.id.load_progress));
    this.imageUploadButton = ((Button) hasViews.internalFindViewById(R.id.upload));
    this.imageView = ((ImageView) hasViews.internalFindViewById(R.id.image_preview));
    // Binding the click handler only when the button exists lets a layout without it inflate
    // without a null dereference here.
    if (imageUploadButton != null) {
      imageUploadButton.setOnClickListener(new View.OnClickListener() {


        public void onClick(View view) {
          imageUploadButton();
        }
      }
      );
    }
    // Runs after all three view fields are assigned, so onAfterViews can use imageUploadButton.
    onAfterViews();
  }

  public static final String ROOM_ID_ARG = "room_id";
  public static final String FILE_URI_ARG = "file_uri";
  public static final String FILE_PATH_ARG = "file_path";
  public static final String IS_TMP_IMAGE_ARG = "is_tmp_image";

  /**
   * Only keys present in the Bundle overwrite fields; absent keys keep their defaults, which are
   * null, or false for isTmpImage.
   */
  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    if (args_!= null) {
      if (args_.containsKey(FILE_URI_ARG)) {
        fileUri = ((Uri) args_.getParcelable(FILE_URI_ARG));
      }
      if (args_.containsKey(IS_TMP_IMAGE_ARG)) {
        isTmpImage = args_.getBoolean(IS_TMP_IMAGE_ARG);
      }
      if (args_.containsKey(ROOM_ID_ARG)) {
        roomId = args_.getString(ROOM_ID_ARG);
      }
      if (args_.containsKey(FILE_PATH_ARG)) {
        filePath = args_.getString(FILE_PATH_ARG);
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The inherited isTargetFragmentParent flag is saved here and read back by
    // restoreSavedInstanceState_ during onCreate.
    outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    if (savedInstanceState!= null) {
      isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
    }
  }

}
