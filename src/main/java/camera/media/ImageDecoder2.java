/*
 * Decodes images from content URIs into bitmaps that fit a maximum side length and are turned
 * upright by their EXIF orientation. decodeScaled first reads the orientation, then asks the
 * content provider for the stored width and height, and picks an integer inSampleSize so
 * BitmapFactory decodes a smaller bitmap. It then rotates that bitmap and scales it to the exact
 * target size. If the size query yields nothing, it decodes at full size and takes the size from
 * the bitmap itself. Intermediate bitmaps are recycled as soon as a newer one replaces them.
 */
package camera.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import analytics.AppLogger;


import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

import app.broadcasting.trtc.SupportChecks;

/**
 * Stateless so far.
 */
public class ImageDecoder2 {

    /**
     * Plain mutable width and height pair, used both for source sizes and for target sizes.
     */
    public static class Size2 {

        public int width ;
        public int height ;

        public Size2( int w, int h )  {
            this.width = w ;
            this.height = h ;
        }
    }

    /**
     * Shrinks the size so its longer side is at most maxDimension, keeping the aspect ratio with
     * integer division; a size already within the limit comes back unchanged, and nothing is
     * enlarged. Example: 4000x3000 with 1024 gives 1024 by 1024*3000/4000 = 768. Square sizes take
     * the height branch.
     */
    public static Size2 scaleSize( int maxDimension, Size2 size ) {
        int result_width ;
        int result_height ;
        if ( size.width > size.height ) {
            if ( size.width <= maxDimension ) {
                result_width = size.width ;
                result_height = size.height ;
            }
            else {
                result_width = maxDimension ;
                result_height = ( maxDimension * size.height / size.width ) ;
            }

        }
        else {
            if ( size.height <= maxDimension ) {
                result_width = size.width ;
                result_height = size.height ;
            }
            else {
                result_width = ( maxDimension * size.width / size.height ) ;
                result_height = maxDimension ;
            }
        }
        return new Size2( result_width, result_height ) ;
    }

    static public int sampleSize( Size2 actual, Size2 scaled ) {
        // Divides actual by target on each axis, rounding down, and takes the smaller ratio so the
        // decoded bitmap stays at or above the target on both axes. Example: 4000x3000 to 1024x768
        // gives min(3, 3) = 3; BitmapFactory may round this down to a power of two.
        return Math.min( actual.width / scaled.width, actual.height / scaled.height ) ;
    }

    /**
     * Decode with default settings.
     */
    static public Bitmap decode( Context context, Uri uri ) {
        // 1024 is the default longest side; a null config keeps BitmapFactory's default pixel
        // format.
        return ImageDecoder2.decodeScaled( context, uri, 1024, null ) ;
    }
    /**
     * Decodes the image at uri, scaled to fit maxDimension and rotated by its EXIF orientation.
     */
    synchronized static public Bitmap decodeScaled( final Context context, final Uri uri, int maxDimension, final Bitmap.Config pref ) {
        if (uri == null) return null;
        int orientation = ImageDecoder2.getOrientation( context, uri ) ;
        final boolean bounds ;
        // At 0 or 180 degrees the stored dimensions already match the upright image; at 90 or 270
        // they are swapped. Both queryImageSize and the fallback branch below account for this.
        bounds =  ( orientation % 180 == 0 ) ;

        // A 0x0 result means the size is unknown and selects the full-size fallback below.
        final Size2 inSize = queryImageSize( context, uri, bounds ) ;
        InputStream i ;
        try {
            i = context.getContentResolver().openInputStream( uri ) ;
        }
        catch ( FileNotFoundException e ) {
            e.printStackTrace();
            AppLogger.logError( e ) ;
            i = null ;
        }

        Bitmap actual ;
        final Size2 scaledSize ;
        // A sample size can only be chosen before decoding when the stream opened and a real size
        // came back.
        if ( i != null && ( inSize.width > 0 && inSize.height > 0 ) )  {
            scaledSize = ImageDecoder2.scaleSize( maxDimension, inSize ) ;
            int sampleSize = sampleSize( inSize, scaledSize ) ;
            AppLogger.logObject("createImage sampleSize= " + sampleSize);

            final BitmapFactory.Options _opts = new BitmapFactory.Options();
            _opts.inSampleSize = sampleSize ;
            if (pref != null) _opts.inPreferredConfig = pref ;
            _opts.inPurgeable = true ;
            // With inSampleSize set, the decoder returns a bitmap roughly 1/sampleSize per side,
            // saving memory before the exact scaling step.
            actual = ( BitmapFactory.decodeStream( i, null, _opts ) ) ;
            IOUtils.closeQuietly( i ) ;
            if (actual == null) return null;

        }
        else {

            final BitmapFactory.Options _opts = new BitmapFactory.Options();
            _opts.inSampleSize = 1 ;
            // Fallback path: decode at full size, then work out the target from the bitmap's own
            // dimensions.
            actual = ( BitmapFactory.decodeStream( i, null, _opts ) ) ;
            IOUtils.closeQuietly( i ) ;

            if (actual == null) return null ;

            final int width = actual.getWidth();
            final int height = actual.getHeight();
            // Width and height are swapped when the image will be rotated by 90 or 270, so
            // scaledSize always describes the upright bitmap that createScaledBitmap receives.
            scaledSize = ImageDecoder2.scaleSize( maxDimension, new Size2( bounds ? width : height, bounds ? height : width ) ) ;
        }


        // rotate
        Bitmap rotated = null ;
        Bitmap scaled = null ;
        try {
            // createBitmap may hand back the source itself when no rotation is needed, so actual
            // is recycled only if a new bitmap was made.
            rotated = rotate( orientation, actual ) ;
            if ( actual != rotated ) {
                actual.recycle() ;
                actual = null ;
            }
            if ( rotated == null ) {
                return null ;
            }
            try {
                // filter=true gives smooth scaling. createScaledBitmap can return its input when
                // the size already matches, which is why rotated is compared with scaled before it
                // is recycled.
                scaled = Bitmap.createScaledBitmap(rotated, scaledSize.width, scaledSize.height, true);
            }
            finally {
                if (!rotated.isRecycled()) {
                    if (rotated != scaled) {
                        rotated.recycle();
                    }
                }
            }

            return scaled ;

        }
        finally {
            // Covers early returns and exceptions: the decoded bitmap is released unless it was
            // already recycled or is the one being returned.
            if (actual != null && !actual.isRecycled()) {
                if (actual != scaled) {
                    actual.recycle();
                }
            }
        }


    }

    /**
     * Rotates clockwise by degrees; createBitmap fits the result to its transformed bounds, so
     * width and height swap for 90 and 270.
     */
    public static Bitmap rotate(int degrees, Bitmap b) {
        final Matrix matrix = new Matrix();
        matrix.postRotate( degrees );
        return Bitmap.createBitmap( b, 0, 0, b.getWidth(), b.getHeight(), matrix, true );
    }

    static public int readExifOrientation(@NonNull Context context, @NonNull Uri uri) {
        InputStream streamUri = null ;
        try {
            streamUri = context.getContentResolver().openInputStream( uri ) ;
            final ExifInterface reader = new ExifInterface( streamUri ) ;
            // A missing tag yields ORIENTATION_NORMAL; a failed read yields 0. Both map to 0
            // degrees below.
            return reader.getAttributeInt( "Orientation", ExifInterface.ORIENTATION_NORMAL ) ;
        }
        catch ( IOException e ) {
            e.getStackTrace() ;
            AppLogger.logError( e ) ;
            return 0;
        }
        finally {

            if ( streamUri != null ) {
                try {
                    // Errors while closing are ignored so that an orientation already read is
                    // still returned.
                    streamUri.close();
                }
                catch ( IOException ignored ) {

                }
            }
        }
    }
    static public int getOrientation(@NonNull Context context, @NonNull Uri uri) {
        return exifOrientationToDegrees(readExifOrientation(context, uri));
    }

    public static int exifOrientationToDegrees(int exifOrientation) {
        // Mirrored and transverse EXIF values also fall through to 0, so only plain rotations are
        // applied.
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
        }
        return 0;
    }

    /**
     * Reads the width and height columns from the content provider; when image is false they are
     * returned swapped into upright order. A document-provider URI, a null cursor or an empty
     * cursor all give 0x0.
     */
    public static Size2 queryImageSize(Context context, Uri uri, boolean image) {
        boolean storage = false ;
        ContentResolver resolver = context.getContentResolver() ;
        storage = DocumentsContract.isDocumentUri(context, uri) ;

        final Cursor q ;
        // Document URIs are not queried for these columns; 0x0 sends decodeScaled to full-size
        // decoding.
        if (storage) {
            return new Size2(0,0) ;
        }
        else {
            q = resolver.query(uri, new String[]{MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT}, null, null, null);
        }
        int w = 0;
        int h = 0;

        if ( q != null ) {


            if ( q.moveToFirst() ) {
                w = q.getInt( 0 ) ;
                h = q.getInt( 1 ) ;
            }
            q.close() ;
        }
        else {
            return new Size2( 0, 0 ) ;
        }

        if ( image ) {
            return new Size2( w, h ) ;
        }
        else {
            return new Size2( h, w ) ;
        }
    }

    public static boolean hasCamera() {
        // Requires both the SupportChecks gate and at least one camera reported by the legacy
        // Camera API.
        return SupportChecks.isSupported() && Camera.getNumberOfCameras() > 0;
    }


    /**
     * Copies the whole stream into memory in 1024-byte chunks until the end of the stream; the
     * caller keeps ownership of the stream and must close it.
     */
    static public byte[] readBytes( InputStream is ) throws IOException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream() ;

        int nRead;
        byte[] data = new byte[1024];
        while ( ( nRead = is.read( data ) ) != -1 ) {
            baos.write( data, 0, nRead ) ;
        }

        return baos.toByteArray() ;

    }
 }
