/*
 * Gives access to a PlayerFragment and its pool of media players.
 */
package camera.media;

public interface PlayerHost {
    public PlayerFragment getPlayerFragment();
}
