package app.room.injection;

/**
 * Implemented by the component; HiltMenuPageBase casts to it and passes itself as the page.
 */
public interface MenuPageInjector {
    void injectPage(RoomMenuPage page);
}
