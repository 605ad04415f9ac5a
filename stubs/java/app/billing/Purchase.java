/* Stand-in for the in-app billing helper's purchase: SKU, order id and developer payload. */
package app.billing;

public class Purchase {

    private final String sku;
    private final String orderId;
    private final String payload;

    public Purchase(String sku, String orderId, String payload) {
        this.sku = sku;
        this.orderId = orderId;
        this.payload = payload;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayload() {
        return payload;
    }
}
