/*
 * Builds the on-live fragment by creating the OnLiveFragment_ subclass and handing it the
 * collected arguments bundle.
 */
package jp.obtarel.showroom.feature.onlive;

import org.androidannotations.api.builder.FragmentBuilder;

public class OnLiveFragment_$FragmentBuilder_ extends FragmentBuilder<OnLiveFragment_$FragmentBuilder_, OnLiveFragment> {

    public OnLiveFragment build() {
        OnLiveFragment_ fragment_ = new OnLiveFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

}
