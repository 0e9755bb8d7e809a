/* Stand-in for the client API of the talmetec ad SDK, whose library is not served: no ad is ever filled. */
package com.talmetec.sdk.client;

/** Why an ad failed. */
public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
