/*
 * HiltBottomSheetDialogFragment casts its generated component to this type to inject
 * CollaborationRoomInfoFragment.
 */
package collaboration.menu.view;

public interface SheetInjector {

    void inject(CollaborationRoomInfoFragment fragment);
}
