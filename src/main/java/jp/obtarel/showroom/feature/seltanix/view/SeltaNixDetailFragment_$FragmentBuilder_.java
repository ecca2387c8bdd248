/*
 * Fluent builder for SeltaNixDetailFragment: roomData stores the RoomData as a Serializable under
 * "roomData", the key SeltaNixDetailFragment_ reads back, and build returns a new
 * SeltaNixDetailFragment_ carrying those arguments.
 */
package jp.obtarel.showroom.feature.seltanix.view;

import jp.obtarel.showroom.net.value.RoomData;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Creates SeltaNixDetailFragment_ with the arguments collected in args.
 */
public class SeltaNixDetailFragment_$FragmentBuilder_
        extends FragmentBuilder<SeltaNixDetailFragment_$FragmentBuilder_, SeltaNixDetailFragment> {

    @Override
    public SeltaNixDetailFragment build() {
        SeltaNixDetailFragment_ fragment_ = new SeltaNixDetailFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

    public SeltaNixDetailFragment_$FragmentBuilder_ roomData(RoomData roomData) {
        args.putSerializable("roomData", roomData);
        return this;
    }

}
