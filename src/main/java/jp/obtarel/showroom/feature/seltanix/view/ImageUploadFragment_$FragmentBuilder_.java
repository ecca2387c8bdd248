/*
 * Fluent builder that stores image-upload arguments in a Bundle under the ImageUploadFragment_ key
 * constants. It creates the generated fragment with that Bundle as its arguments. Setters may be
 * chained in any order before build, and any argument never set is absent, so the fragment keeps
 * that field's default.
 */
package jp.obtarel.showroom.feature.seltanix.view;

import android.net.Uri;

import org.androidannotations.api.builder.FragmentBuilder;

public class ImageUploadFragment_$FragmentBuilder_
    extends FragmentBuilder<ImageUploadFragment_$FragmentBuilder_, ImageUploadFragment>
{


  @Override
  public ImageUploadFragment build() {
    ImageUploadFragment_ fragment_ = new ImageUploadFragment_();
    fragment_.setArguments(args);
    return fragment_;
  }

  public ImageUploadFragment_$FragmentBuilder_ fileUri(Uri fileUri) {
    // A null Uri still creates the key, so argument injection sets fileUri to null rather than
    // skipping it.
    args.putParcelable(ImageUploadFragment_.FILE_URI_ARG, fileUri);
    return this;
  }

  public ImageUploadFragment_$FragmentBuilder_ isTmpImage(boolean isTmpImage) {
    args.putBoolean(ImageUploadFragment_.IS_TMP_IMAGE_ARG, isTmpImage);
    return this;
  }

  public ImageUploadFragment_$FragmentBuilder_ roomId(String roomId) {
    args.putString(ImageUploadFragment_.ROOM_ID_ARG, roomId);
    return this;
  }

  public ImageUploadFragment_$FragmentBuilder_ filePath(String filePath) {
    args.putString(ImageUploadFragment_.FILE_PATH_ARG, filePath);
    return this;
  }

}
