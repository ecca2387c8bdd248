package jp.obtarel.showroom.feature.room.ralvador;

/**
 * HiltRalvaDorDialogFragment casts its component to this and calls it once.
 */
public interface RalvaDorDialogFragmentInjector {
    void inject(RalvaDorDialogFragment fragment);
}
