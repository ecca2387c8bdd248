package jp.obtarel.showroom.feature.onlive;

import org.androidannotations.api.a.d;

public class OnLiveFragment_$FragmentBuilder_ extends d<OnLiveFragment_$FragmentBuilder_, OnLiveFragment> {

    /**
     * Always creates the OnLiveFragment_ subclass, not the plain OnLiveFragment.
     */
    public OnLiveFragment build() {
        OnLiveFragment_ fragment_ = new OnLiveFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

}
