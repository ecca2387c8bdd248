package jp.obtarel.showroom.data.source.remote.net.value;

/**
 * Interface declaring no methods.
 */
public interface MusicInfo {
}
