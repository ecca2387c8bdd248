package app.favorite;

public interface ViewModelInjector {
    /**
     * RoomFragmentBase casts generatedComponent() to this type and calls it once.
     */
    void inject(FavoriteMusicFragment master);
}
