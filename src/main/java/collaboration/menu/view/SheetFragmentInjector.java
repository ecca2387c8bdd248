/*
 * HiltBottomSheetComponentFragment casts its generated component to this type to inject
 * CollaborationEndFragment.
 */
package collaboration.menu.view;

public interface SheetFragmentInjector {

    void inject(CollaborationEndFragment fragement);
}
