package jp.obtarel.showroom.common.dialog.logout;

/**
 * HiltLogoutDialogFragment casts its component to this and calls it once.
 */
public interface LogoutDialogFragmentInjector {
    void inject(LogoutDialogFragment fragment);
}
