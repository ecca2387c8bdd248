package app.onlive.list;

/**
 * TalroToFragment.inject casts generatedComponent() to this type and then calls injectComponent.
 */
public interface ComponentInjectable {
  void injectComponent(BroadcastRoomUiState component);
}
