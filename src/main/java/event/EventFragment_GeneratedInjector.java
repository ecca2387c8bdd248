package event;

public interface EventFragment_GeneratedInjector {
    /**
     * BroadcastRoomUiState casts generatedComponent() to this type and calls it once.
     */
    void injectEventFragment(EventFragment fragment);
}
