/*
 * Lets a Bitmap travel through Java serialization. writeObject stores a presence flag and then
 * lossless PNG bytes; readObject reads the flag and decodes the bitmap back, leaving raw null when
 * none was stored.
 */
package jp.obtarel.showroom.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableBitmap implements Serializable {

    public Bitmap raw;

    private void writeObject(ObjectOutputStream out) throws IOException {
        if (raw != null) {
            out.writeBoolean(true);
            // PNG ignores the quality value of 100. The compressed bytes follow the boolean
            // directly in the object stream.
            raw.compress(Bitmap.CompressFormat.PNG, 100, out);
        } else {
            out.writeBoolean(false);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        if (in.readBoolean()) {
            // BitmapFactory returns null when the bytes cannot be decoded, so raw can be null even
            // when the flag was true.
            raw = BitmapFactory.decodeStream(in);
        } else {
            raw = null;
        }
    }
}
