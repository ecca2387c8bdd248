package app.mission;

public abstract interface ZoneBinder {
    /**
     * Called from injectFragment on the generatedComponent() result, once per fragment instance.
     */
    void bindZone(MissionFragment zone);
}
