package app.onlive.list;

/**
 * TalroToFragment.inject casts a0() to this type and then calls injectComponent.
 */
public interface ComponentInjectable {
  void injectComponent(BroadcastRoomUiState component);
}
