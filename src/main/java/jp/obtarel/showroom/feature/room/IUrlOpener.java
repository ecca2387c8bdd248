/*
 * Contract for anything that can open a given URL string.
 */
package jp.obtarel.showroom.feature.room;

public interface IUrlOpener {
    void openURL(String url);
}
