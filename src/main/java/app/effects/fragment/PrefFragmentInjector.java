package app.effects.fragment;

/**
 * The generated component is cast to this type in TalroToFragment before injecting.
 */
public interface PrefFragmentInjector {
    void inject(FilterEffectFragment instance);
}
