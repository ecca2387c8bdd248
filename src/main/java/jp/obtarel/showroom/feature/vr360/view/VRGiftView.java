/*
 * Gift tile that inflates vr_gift_view in its constructor and keeps references to the gift image,
 * the spot image and the name label. setModel shows the gifting's name. setGiftImage sets the
 * bitmap and can play an entrance in which the spot flashes, the gift drops into place while
 * fading in, and the name fades in.
 */
package jp.obtarel.showroom.feature.vr360.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.vr360.model.VR360Gifting;

public class VRGiftView extends RelativeLayout {

    private ImageView gift;
    private ImageView spot;
    private TextView name;

    private VR360Gifting model;

    public VRGiftView(final Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.vr_gift_view, this);

        gift = (ImageView) view.findViewById(R.id.gift);
        spot = (ImageView) view.findViewById(R.id.spot);
        name = (TextView) view.findViewById(R.id.name);
    }

    public VR360Gifting getModel() {
        return model;
    }

    public void setModel(final VR360Gifting gifting) {
        // gifting must not be null, since its name is read straight away.
        this.model = gifting;
        name.setText(gifting.name);
    }

    public void setGiftImage(final Bitmap bitmap, final boolean animation) {
        gift.setImageBitmap(bitmap);

        if (animation) {
            // The gift and the name start hidden so the animators fade them in from zero.
            gift.setAlpha(0);
            name.setAlpha(0);

            // All animators are started together, and each waits out its own start delay.
            // Timeline: the spot fades in over 0-400 ms and out over 1000-1200 ms; the gift moves
            // from 200 px above over 300-800 ms and fades in over 300-700 ms; the name fades in
            // over 0-700 ms.
            ArrayList<ObjectAnimator> animators = new ArrayList<>();

            ObjectAnimator spotIn = ObjectAnimator.ofFloat(spot, "alpha", 0, 1);
            animators.add(spotIn);
            spotIn.setDuration(400);

            ObjectAnimator spotOut = ObjectAnimator.ofFloat(spot, "alpha", 1, 0);
            animators.add(spotOut);
            spotOut.setDuration(200);
            spotOut.setStartDelay(1000);

            ObjectAnimator giftMove = ObjectAnimator.ofFloat(gift, "translationY", -200, 0);
            animators.add(giftMove);
            giftMove.setDuration(500);
            giftMove.setStartDelay(300);

            // Animated as an int from 0 to 255, the range of ImageView's int alpha setter, while
            // the spot and the name use float alpha from 0 to 1.
            ObjectAnimator giftIn = ObjectAnimator.ofInt(gift, "alpha", 0, 255);
            animators.add(giftIn);
            giftIn.setDuration(400);
            giftIn.setStartDelay(300);

            ObjectAnimator nameIn = ObjectAnimator.ofFloat(name, "alpha", 0, 1);
            animators.add(nameIn);
            nameIn.setDuration(700);

            for (ObjectAnimator animator : animators) {
                animator.start();
            }
        }
    }
}
