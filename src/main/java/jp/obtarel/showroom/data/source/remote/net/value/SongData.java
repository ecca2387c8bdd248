/*
 * Holds one song entry bound to the UI through data binding. The setters for favorite state,
 * original key and selected key each store the value and then raise a change notification with a
 * fixed property id, so bound views refresh. Jackson fills the snake_case fields from the
 * response.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import androidx.databinding.BaseObservable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SongData extends BaseObservable implements Serializable, MusicInfo, Cloneable {

    @JsonProperty("song_name")
    public String songName;

    @JsonProperty("artist_name")
    public String artistName;

    public String playtime;

    @JsonProperty("artist_code")
    public String artistCode;


    @JsonProperty("is_favorite")
    private Boolean isFavorite;

    @JsonProperty("original_key")
    private int originalKey = 0;

    @JsonProperty("request_id")
    public String requestId;

    public long karaokeHistId = 0;

    private int selectedKey = 0;

    private final int MIN_KEY = -7;
    private final int MAX_KEY = 7;

    /**
     * A missing or null is_favorite reads as false.
     */
    public boolean getIsFavorite() { return Boolean.TRUE.equals(isFavorite); }

    public int getOriginalKey() { return originalKey; }

    public int getSelectedKey() { return selectedKey; }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
        notifyPropertyChanged(18);
    }

    public void setOriginalKey(int originalKey) {
        this.originalKey = originalKey;
        notifyPropertyChanged(40);
    }

    /**
     * Clamps the key to the range -7..7 before storing and notifying; for example 9 becomes 7 and
     * -10 becomes -7.
     */
    public void setSelectedKey(int key) {
        if (key < MIN_KEY) {
            key = MIN_KEY;
        }
        this.selectedKey = key > MAX_KEY ? MAX_KEY : key;
        notifyPropertyChanged(50);
    }

    /**
     * Returns a field-by-field copy from super.clone; if that throws, a fresh default instance is
     * returned instead.
     */
    @Override
    public SongData clone() {
        SongData clone = new SongData();
        try {
            clone = (SongData) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clone;
    }
}
