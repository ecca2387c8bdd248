/*
 * Builds a VotingResultDialogFragment_ whose arguments Bundle carries a serialized VotingResult
 * under the key the fragment reads in onCreate. votingResult returns the builder for chaining, and
 * build attaches the collected Bundle.
 */
package jp.obtarel.showroom.feature.room;

import jp.obtarel.showroom.net.value.VotingResult;

import org.androidannotations.api.builder.FragmentBuilder;

public class VotingResultDialogFragment_$FragmentBuilder_
    extends FragmentBuilder<VotingResultDialogFragment_$FragmentBuilder_, VotingResultDialogFragment>
{


    @Override
    public VotingResultDialogFragment build() {
        VotingResultDialogFragment_ fragment_ = new VotingResultDialogFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

    public VotingResultDialogFragment_$FragmentBuilder_ votingResult(VotingResult votingResult) {
        args.putSerializable(VotingResultDialogFragment_.VOTING_RESULT_ARG, votingResult);
        return this;
    }

}
