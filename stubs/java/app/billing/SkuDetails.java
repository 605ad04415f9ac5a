/* Stand-in for the in-app billing helper's SKU details: the store's description of one product. */
package app.billing;

public class SkuDetails {

    private final String description;

    SkuDetails(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
