/*
 * Fluent builder for SeltaNixFragment: roomId stores the room id string under "roomId", the key
 * SeltaNixFragment_ reads back, and build returns a new SeltaNixFragment_ carrying those
 * arguments.
 */
package jp.obtarel.showroom.feature.seltanix.view;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Creates SeltaNixFragment_ with the arguments collected in args.
 */
public class SeltaNixFragment_$FragmentBuilder_
        extends FragmentBuilder<SeltaNixFragment_$FragmentBuilder_, SeltaNixFragment> {

    @Override
    public SeltaNixFragment build() {
        SeltaNixFragment_ fragment_ = new SeltaNixFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

    public SeltaNixFragment_$FragmentBuilder_ roomId(String roomId) {
        args.putString("roomId", roomId);
        return this;
    }

}
