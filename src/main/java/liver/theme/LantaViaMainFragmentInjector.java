package liver.theme;

public interface LantaViaMainFragmentInjector {
    /**
     * Called once per fragment, from HiltLantaViaMainFragment.inject().
     */
    void injectLantaViaMainFragment(LantaViaMainFragment lantaViaMainFragment);
}
