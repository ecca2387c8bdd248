/*
 * Manages the temporary image locations used when capturing a photo with the system camera. These
 * are fixed-name files in the app's internal and external cache directories, plus a MediaStore
 * image entry whose URI is kept in the static tempUri. createCaptureIntent inserts that entry and
 * builds a capture intent that points at it, and deleteTempImage later removes the entry and
 * clears tempUri. loadStoredBitmap decodes the internal store file once and then deletes both
 * internal cache files.
 */
package camera.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import app.di2.AppHolder;

import java.io.File;
import java.util.Arrays;

public class CameraTempFiles {

    /**
     * Holds the MediaStore URI from the last createCaptureIntent call until deleteTempImage clears
     * it; being static, it is shared by every caller.
     */
    public static Uri tempUri ;


    public static void deleteCacheFiles() {
        // File.delete returns false rather than throwing when a file is absent, so this can run
        // even when nothing was written.
        for (File f : Arrays.asList(
                CameraTempFiles.cacheInputFile(),
                CameraTempFiles.cacheStoreFile()
        )) {
            f.delete() ;
        }
    }

    public static void deleteExternalFiles() {
        for (File f : Arrays.asList(
                CameraTempFiles.externalInputFile(),
                CameraTempFiles.externalStoreFile()
        )) {
            f.delete() ;
        }
    }

    public static void deleteTempImage( Context context ) {
        // Must follow createCaptureIntent, because it deletes the row saved in tempUri; tempUri
        // then stays null until the next capture intent is built.
        context.getContentResolver().delete( tempUri, "", new String[]{} ) ;
        tempUri = null ;
    }

    public static File cacheInputFile() {
        // Each internal file has an external twin with the same name; only the directory differs,
        // cache versus external cache.
        return new File( AppHolder.getApp().getCacheDir(), "showroom-tmp-input.jpg" ) ;
    }

    public static File cacheStoreFile() {
        return new File( AppHolder.getApp().getCacheDir(), "showroom-tmp-store.jpg" ) ;
    }

    public static File externalInputFile() {
        return new File( AppHolder.getApp().getExternalCacheDir(), "showroom-tmp-input.jpg" ) ;
    }

    public static File externalStoreFile() {
        return new File( AppHolder.getApp().getExternalCacheDir(), "showroom-tmp-store.jpg" ) ;
    }

    public static Uri getTempUri() {
        return tempUri ;
    }

    public static Bitmap loadStoredBitmap() {
        File imageInput = cacheStoreFile() ;
        // With no stored image this returns null and leaves the input file alone.
        if ( !imageInput.exists() ) {
            return null ;
        }
        try {
            return BitmapFactory.decodeFile( imageInput.toString() ) ;
        }
        finally {
            // Runs after decoding whether it succeeded or not, so each stored image is read at
            // most once.
            deleteCacheFiles() ;
        }
    }

    public static Intent cameraIntent( Uri destination ) {
        Intent enviaCamara = new Intent( MediaStore.ACTION_IMAGE_CAPTURE ) ;
        enviaCamara.putExtra( MediaStore.EXTRA_OUTPUT,
                destination );
        // The EXTRA_OUTPUT extra above tells the camera app where to write the full-size image.
        enviaCamara.putExtra( "return-data", true ) ;
        return enviaCamara ;
    }

    public static Intent createCaptureIntent(
            Fragment fragment
    ) {
        ContentResolver contentResolver = fragment.getActivity().getContentResolver();
        ContentValues values = new ContentValues() ;
        values.put( MediaStore.Images.Media.TITLE, "temp_image.jpeg" );
        values.put( MediaStore.Images.Media.MIME_TYPE, "image/jpeg" );
        // API 29 (Q) and later address the primary external volume by name, while older versions
        // use the legacy external content URI. The inserted URI is also saved in tempUri so
        // deleteTempImage can remove the entry afterwards.
        Uri destination = tempUri = contentResolver.insert( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        ? MediaStore.Images.Media.getContentUri( MediaStore.VOLUME_EXTERNAL_PRIMARY )
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                ,
                values
        ) ;
        Intent enviaCamara = cameraIntent( destination ) ;
        return enviaCamara ;
    }
}
