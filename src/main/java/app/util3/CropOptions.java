/*
 * Builds uCrop options that save the cropped image as PNG and show a single blank space as the
 * toolbar title.
 */
package app.util3;

import android.app.Activity;
import android.graphics.Bitmap;

import com.yalantis.ucrop.UCrop;

public class CropOptions {

    public static UCrop.Options createUcropOptions(Activity context) {
        UCrop.Options
                options = new UCrop.Options();

        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setToolbarTitle(" ");

        return options;
    }
}
