package jp.obtarel.showroom.feature.billing;

import org.androidannotations.api.a.d;

public class ShowGoldWrapperFragment_$FragmentBuilder_
    extends d<ShowGoldWrapperFragment_$FragmentBuilder_, ShowGoldWrapperFragment>
{


    /**
     * Returns the subclass carrying the arguments set on this builder.
     */
    public ShowGoldWrapperFragment build() {
        ShowGoldWrapperFragment_ fragment_ = new ShowGoldWrapperFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }
}
