package bravador;

/**
 * ContentHiltFragment casts its generated component to this to inject BravaDorFragment.
 */
public interface ContentFragmentInjector {
    void injectContent(BravaDorFragment fragment);
}
