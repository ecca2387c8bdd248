/*
 * Component contract that injects members into a BravaDorUsersDialogFragment.
 */
package bravador;

public interface ContentActivityInjector {
    void injectContentActivity(BravaDorUsersDialogFragment fragment);
}
