/*
 * Draws a textured cube around the viewer and fades it in or out over time. A static factory picks
 * day or night bitmaps by the hour of day. The first drawOnCurrent call uploads those bitmaps into
 * GL textures and builds six faces: four sides that share one texture, plus a bottom and a top.
 * render turns the hidden flag and the timing set by setHidden into a progress value from 0 to 1,
 * then draws the faces. release frees the GL objects, and the next draw rebuilds them from the
 * kept bitmaps.
 */
package jp.obtarel.showroom.feature.vr360.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.Matrix;
import android.os.SystemClock;

import com.obtarel.showroom.flvplayback.impl.publish.egl.EglTexture;
import com.obtarel.showroom.flvplayback.impl.publish.egl.EglTextureRenderer;
import com.obtarel.showroom.flvplayback.impl.publish.egl.Point3D;
import com.obtarel.showroom.flvplayback.impl.util.Ref;

import java.util.Calendar;

public class VR360WelcomeCubeRenderer {
    private static final Point3D[] UPPER_VERTICES = new Point3D[]{
            new Point3D(-1, +1, +1), // 0
            new Point3D(+1, +1, +1), // 1
            new Point3D(+1, +1, -1), // 2
            new Point3D(-1, +1, -1), // 3
    };
    private static final Point3D[] LOWER_VERTICES = new Point3D[]{
            new Point3D(-1, -1, +1), // 0
            new Point3D(+1, -1, +1), // 1
            new Point3D(+1, -1, -1), // 2
            new Point3D(-1, -1, -1), // 3
    };

    static class Surface {
        final Point3D axis;
        final int angle;
        final Ref<EglTexture> texture;

        public Surface(Point3D axis, int angle,
                       Ref<EglTexture> texture) {
            this.axis = axis;
            this.angle = angle;
            this.texture = texture;
        }
    }

    private Surface[] surfaces;
    private EglTextureRenderer textureRenderer;

    /**
     * changeAt is the elapsedRealtime start of the current fade and changeTime is its length in
     * the same milliseconds.
     */
    private long changeAt = 0;
    private long changeTime = 0;
    private boolean changing = false;

    private boolean hidden = false;

    Bitmap upper, lower, fence;

    public VR360WelcomeCubeRenderer(Bitmap upper, Bitmap lower, Bitmap fence) {
        this.upper = upper;
        this.lower = lower;
        this.fence = fence;
    }

    /**
     * Must run on the thread that owns the current GL context, because it creates textures and
     * loads the bitmaps into them.
     */
    private void prepareOnCurrent() {
        Ref<EglTexture> upperT = new Ref<>(new EglTexture(), new Ref.Block<EglTexture>() {
            @Override
            public void call(EglTexture texture) {
                texture.release();
            }
        });

        Ref<EglTexture> lowerT = new Ref<>(new EglTexture(), new Ref.Block<EglTexture>() {
            @Override
            public void call(EglTexture texture) {
                texture.release();
            }
        });

        Ref<EglTexture> fenceT = new Ref<>(new EglTexture(), new Ref.Block<EglTexture>() {
            @Override
            public void call(EglTexture texture) {
                texture.release();
            }
        });

        upperT.get().loadBitmap(upper);
        lowerT.get().loadBitmap(lower);
        fenceT.get().loadBitmap(fence);

        surfaces = new Surface[6];

        // The side faces turn about Y by 0, 90, 180 and 270 degrees and share one texture; the
        // bottom and top turn +90 and -90 about X.
        for (int i = 0; i < 4; ++i)
            surfaces[i] = new Surface(Point3D.Y_AXIS, 90 * i, fenceT);

        surfaces[4] = new Surface(Point3D.X_AXIS, 90, lowerT);
        surfaces[5] = new Surface(Point3D.X_AXIS, -90, upperT);
    }

    public static VR360WelcomeCubeRenderer newInstanceByTime(Context context) {
        // drawable resources: upper, lower and fence textures for night and day
        return isNight(System.currentTimeMillis()) ? new VR360WelcomeCubeRenderer(
                BitmapFactory.decodeResource(context.getResources(), 2130837918),
                BitmapFactory.decodeResource(context.getResources(), 2130837917),
                BitmapFactory.decodeResource(context.getResources(), 2130837916))
                :
                new VR360WelcomeCubeRenderer(
                        BitmapFactory.decodeResource(context.getResources(), 2130837915),
                        BitmapFactory.decodeResource(context.getResources(), 2130837914),
                        BitmapFactory.decodeResource(context.getResources(), 2130837913));
    }

    /**
     * Hours 18 to 23 and 0 to 6 count as night, so 06:59 is night and 07:00 is day.
     */
    private static boolean isNight(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);

        return 18 <= hourOfDay || hourOfDay <= 6;
    }

    /**
     * Clearing textureRenderer makes the next drawOnCurrent call prepareOnCurrent again, which
     * reloads from the kept bitmaps.
     */
    public void release() {
        if (textureRenderer != null) {
            textureRenderer.release();
            textureRenderer = null;
        }

        if (surfaces != null) {
            for (Surface x : surfaces)
                if (x != null) x.texture.release();
            surfaces = null;
        }
    }

    /**
     * Matrix post-multiplies, so each vertex is first shifted by (-0.5, -0.5, +0.5), then scaled
     * by 20, then turned into place; model is reset from base for every face so the rotations do
     * not add up.
     */
    public void drawOnCurrent(float[] base, float[] viewM, float[] projM, double progress) {
        if (textureRenderer == null) {
            prepareOnCurrent();
            textureRenderer = new EglTextureRenderer();
        }

        float[] mvpM = new float[16];
        float[] model = new float[16];

        for (Surface surface : surfaces) {
            VRAnimator.copy(base, model);
            Matrix.rotateM(
                    model, 0,
                    surface.angle, surface.axis.x, surface.axis.y, surface.axis.z);
            Matrix.scaleM(model, 0, 20, 20, 20);
            Matrix.scaleM(model, 0, 1.0f,
                    1.0f, 1.0f);
            Matrix.translateM(model, 0, -0.5f,
                    -0.5f, 0.5f);

            VRAnimator.joinMVP(mvpM, viewM, projM, model);
            textureRenderer.drawOnCurrent(mvpM, surface.texture.get(), (float) progress);
        }
    }

    private static final float[] id = new float[16];

    /**
     * Progress is 1 when no fade is running. During a fade it is the elapsed fraction when showing
     * and one minus that fraction when hiding. Once the cube is hidden and the fade has ended,
     * nothing is drawn.
     */
    public void render(float[] viewM, float[] projM) {
        double progress = 1;

        if (changing) {
            long interval = SystemClock.elapsedRealtime() - changeAt;
            if (interval >= changeTime)
                changing = false;
            else if (hidden)
                progress = 1 - (double) interval / changeTime;
            else
                progress = (double) interval / changeTime;
        }


        if (!hidden || changing) {
            Matrix.setIdentityM(id, 0);
            drawOnCurrent(id, viewM, projM, progress);
        }
    }

    /**
     * sec is compared with elapsedRealtime differences, so it is in milliseconds. If a fade is
     * still running, changeAt is set back so the new fade continues from the current visibility.
     * For example, with sec 1000 and a show fade 300 ms in, progress is 0.7 and changeAt becomes
     * now minus 700. render then gives 1 - 0.7 = 0.3, the same visibility as just before the
     * switch.
     */
    public void setHidden(boolean ishidden, long sec) {
        if (hidden != ishidden) {
            hidden = ishidden;
            long now = SystemClock.elapsedRealtime();
            double progress = 0;
            if (changing && now - changeAt < changeTime)
                progress = 1 - (double) (now - changeAt) / changeTime;
            changeTime = sec;
            changeAt = now - (long) (sec * progress);
            changing = true;
        }
    }
}
