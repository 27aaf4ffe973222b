// Stand-in for Amazon in-app purchasing v1: the answer to a purchase request.
package com.amazon.inapp.purchasing;

public class PurchaseResponse {
    /**
     * The public v1 SDK also has ALREADY_ENTITLED, which this stub's enum lacks.
     */
    public enum PurchaseRequestStatus { SUCCESSFUL, FAILED, INVALID_SKU }

    private final String requestId;
    private final String userId;
    private final PurchaseRequestStatus status;
    private final Receipt receipt;

    PurchaseResponse(String requestId, String userId, PurchaseRequestStatus status, Receipt receipt) {
        this.requestId = requestId;
        this.userId = userId;
        this.status = status;
        this.receipt = receipt;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getUserId() {
        return userId;
    }

    public PurchaseRequestStatus getPurchaseRequestStatus() {
        return status;
    }

    public Receipt getReceipt() {
        return receipt;
    }
}
