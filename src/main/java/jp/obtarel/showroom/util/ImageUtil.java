/*
 * Image helpers: tint an ImageView on any API level, and draw a drawable so that only a pie slice
 * of it shows, optionally over a second drawable.
 */
package jp.obtarel.showroom.util;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

@SuppressWarnings ( "unused" )
public class ImageUtil {
	public static void trimImageCache()
	{
	}

	public static void setTintToImageView( ImageView v, int color )
	{
		setTintToImageView( v, ColorStateList.valueOf( color ) );
	}

	public static void setTintToImageView( ImageView v, ColorStateList c )
	{
		// API 21 and later keeps the full ColorStateList; older versions use a color filter with
		// the default color only, so state colors are lost there.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
		{
			v.setImageTintList( c );
		}
		else
		{
			v.setColorFilter( c.getDefaultColor(), PorterDuff.Mode.SRC_IN );
		}
	}

	public static Bitmap getPieMaskedBitmap( Drawable d, int w, int h, final int startAngle, final float sweepAngle )
	{
		return getPieMaskedBitmap( d, null, w, h, startAngle, sweepAngle );
	}

	// Angles are in degrees, measured clockwise from 3 o'clock as in Canvas.drawArc; the returned
	// bitmap is w by h in ARGB_8888.
	public static Bitmap getPieMaskedBitmap( Drawable d1, Drawable d2, int w, int h, final int startAngle, final float sweepAngle )
	{
		d1.setBounds( 0, 0, w, h );

		// Only the alpha of the mask matters, so the smaller ARGB_4444 format is enough.
		Bitmap maskBitmap = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_4444 );
		Canvas maskCanvas = new Canvas( maskBitmap );
		// An oval three times the bitmap's size, centred on it, lets the wedge reach every corner.
		// For w=h=100 the rect is (-100,-100,200,200), with radius 150, more than the corner
		// distance of about 71.
		RectF rectF = new RectF( -w, -h, w * 2, h * 2 );
		Paint maskPaint = new Paint();
		maskPaint.setStyle( Paint.Style.FILL );
		maskPaint.setAntiAlias( true );
		maskCanvas.drawArc( rectF, startAngle, sweepAngle, true, maskPaint );

		Bitmap resultBitmap = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );
		Canvas resultCanvas = new Canvas( resultBitmap );
		Paint paint = new Paint();
		// DST_IN keeps the pixels already drawn only where the mask has alpha.
		paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.DST_IN ) );

		/*
		 * d2 がある場合は、d1 を別の Bitmap に描画して扇形でマスクし、
		 * それを d2 の上に重ねて描画する。
		 */
		if ( null != d2 )
		{
			d2.setBounds( 0, 0, w, h );

			Bitmap b = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );
			Canvas c = new Canvas( b );
			d1.draw( c );
			c.drawBitmap( maskBitmap, 0f, 0f, paint );

			d2.draw( resultCanvas );
			// d2 stays fully visible, and only the masked copy of d1 is drawn over it with normal
			// blending.
			resultCanvas.drawBitmap( b, 0f, 0f, new Paint() );
		}
		else
		{
			d1.draw( resultCanvas );
			resultCanvas.drawBitmap( maskBitmap, 0f, 0f, paint );
		}

		return resultBitmap;
	}
}
