/*
 * HiltDialogFragment casts its generated component to this type to inject
 * CollaborationMenuFragment.
 */
package collaboration.menu.view;

public interface DialogInjector {

    void inject(CollaborationMenuFragment fragment);
}
