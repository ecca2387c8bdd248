/*
 * Creates a ShowGoldWrapperFragment_ and hands it the argument Bundle collected by the
 * FragmentBuilder base class, so callers get the subclass that binds views and state.
 */
package jp.obtarel.showroom.feature.billing;

import org.androidannotations.api.builder.FragmentBuilder;

public class ShowGoldWrapperFragment_$FragmentBuilder_
    extends FragmentBuilder<ShowGoldWrapperFragment_$FragmentBuilder_, ShowGoldWrapperFragment>
{


    public ShowGoldWrapperFragment build() {
        ShowGoldWrapperFragment_ fragment_ = new ShowGoldWrapperFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }
}
