/*
 * Common read-only view of a ranked supporter: name, rank and points.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public interface SupportRankingUser {

    String getName();

    int getRank();

    int getPoint();


}
