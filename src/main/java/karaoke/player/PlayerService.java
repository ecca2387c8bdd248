/*
 * Holds one process-wide output switch. getInstance lazily creates the single instance, setChannel
 * selects or clears the active channel, and start and pause flip the playing flag.
 */
package karaoke.player;

/**
 * The karaoke output switch: which channel plays and whether output runs.
 */
public class PlayerService {
    public static PlayerService instance;
    public int channel = -1;
    public boolean playing;

    public static synchronized PlayerService getInstance() {
        if (instance == null) {
            instance = new PlayerService();
        }
        return instance;
    }

    /**
     * Turning off a channel that is not current leaves the current one in place. For example,
     * turning 3 on and then 2 off keeps 3, while turning 3 off resets to -1.
     */
    public synchronized void setChannel(int channel, boolean on) {
        if (on) {
            this.channel = channel;
        } else if (this.channel == channel) {
            this.channel = -1;
        }
    }

    public int getCurrentChannel() {
        return this.channel;
    }

    public void start() {
        this.playing = true;
    }

    public void pause() {
        this.playing = false;
    }
}
