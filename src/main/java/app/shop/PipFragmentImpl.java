package app.shop;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * The PipFragment the shop screens add, built through builder() in the form of the tree's other
 * fragment builders.
 */
public final class PipFragmentImpl extends PipFragment {

    public static class Builder extends FragmentBuilder<Builder, PipFragment> {
        public PipFragment build() {
            PipFragmentImpl fragment = new PipFragmentImpl();
            fragment.setArguments(args);
            return fragment;
        }
    }

    public static PipFragmentImpl.Builder builder() {
        return new PipFragmentImpl.Builder();
    }
}
