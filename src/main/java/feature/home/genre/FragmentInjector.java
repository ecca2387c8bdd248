package feature.home.genre;

/**
 * BaseFragment casts the result of generatedComponent() to this type, so that object must implement it.
 */
public interface FragmentInjector {
            void injectFragment(HomeContentsGenreFragment fragment);
        }
