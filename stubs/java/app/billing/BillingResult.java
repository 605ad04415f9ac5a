/* Stand-in for the in-app billing helper's result: a response code, 0 meaning success. */
package app.billing;

public class BillingResult {

    static final int OK = 0;
    static final int ERROR = 6;

    private final int response;

    BillingResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
