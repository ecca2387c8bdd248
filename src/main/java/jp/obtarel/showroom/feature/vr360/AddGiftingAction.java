/*
 * Adapts VR360Radar.addGifting to RxJava's Action1, so each item a stream emits is added to the
 * radar captured at construction.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.feature.vr360.model.VR360Gifting;
import jp.obtarel.showroom.feature.vr360.view.VR360Radar;

import rx.functions.Action1;

final /* synthetic */ class AddGiftingAction implements Action1 {
    private final VR360Radar radar;

    private AddGiftingAction(VR360Radar radar) {
        this.radar = radar;
    }

    private static Action1 get$Lambda(VR360Radar radar) {
        return new AddGiftingAction(radar);
    }

    public static Action1 lambdaFactory$(VR360Radar radar) {
        return new AddGiftingAction(radar);
    }

    public void call(Object obj) {
        // An item of another type throws ClassCastException at the cast, and a null item reaches
        // addGifting as null.
        this.radar.addGifting((VR360Gifting) obj);
    }
}
