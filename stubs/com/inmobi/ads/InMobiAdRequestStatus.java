// Stand-in for the InMobi SDK's request status (the reason a load failed).
package com.inmobi.ads;

import com.inmobi.sdk.InMobiSdk;

public class InMobiAdRequestStatus {
    private final String statusCode;
    private final String message;

    InMobiAdRequestStatus(String statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Gives a String here, unlike the InMobi SDK, where the status code is an enum.
     */
    public String getStatusCode() {
        return statusCode;
    }

    /** Why a load of this placement fails, or null when it fills. */
    static InMobiAdRequestStatus check(long placementId) {
        if (!InMobiSdk.initialized) return new InMobiAdRequestStatus("SDK_NOT_INITIALIZED", "InMobi SDK is not initialized");
        if (placementId <= 0) return new InMobiAdRequestStatus("REQUEST_INVALID", "invalid placement id " + placementId);
        return null;
    }
}
