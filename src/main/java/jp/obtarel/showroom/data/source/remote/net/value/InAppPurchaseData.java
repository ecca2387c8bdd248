/*
 * Product id and package name strings of an in-app purchase.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class InAppPurchaseData {
    public String productId;
    public String packageName;
}
