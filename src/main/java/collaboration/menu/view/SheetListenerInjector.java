/*
 * HiltBottomSheetListenerFragment casts its generated component to this type to inject
 * CollaborationNotificationFragment.
 */
package collaboration.menu.view;

public interface SheetListenerInjector {
    void inject(CollaborationNotificationFragment fragment);
}
