/*
 * Empty interface with no members, used only as a shared type.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public interface ShowGoldItem {
}
