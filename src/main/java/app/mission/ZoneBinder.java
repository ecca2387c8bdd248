package app.mission;

public abstract interface ZoneBinder {
    /**
     * Called from injectFragment on the a0() result, once per fragment instance.
     */
    void bindZone(MissionFragment zone);
}
