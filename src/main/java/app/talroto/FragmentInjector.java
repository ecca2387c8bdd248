package app.talroto;

/**
 * Implemented by the generated component; TalroToFragment casts to it and passes itself as
 * OtherLivesFragment.
 */
public interface FragmentInjector {
   void inject(OtherLivesFragment fragment);
}
