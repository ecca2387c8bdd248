/*
 * Product id with price, price in micros and currency code, all held as strings.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class InAppPurchaseSkuDetail {
    public String productId;
    public String price;
    public String price_amount_micros;
    public String price_currency_code;
}
