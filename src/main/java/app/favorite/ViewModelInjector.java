package app.favorite;

public interface ViewModelInjector {
    /**
     * RoomFragmentBase casts a0() to this type and calls it once.
     */
    void inject(FavoriteMusicFragment master);
}
