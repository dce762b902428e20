/*
 * Stand-in for the Huawei mobile services SDK, which no public registry serves: only the members
 * this project calls, doing the work on this machine. Not a defect; see README.md.
 */
package com.huawei.hms.iap;

import com.huawei.hms.support.api.client.Status;

/** A failed billing call, with its status. */
public class IapApiException extends Exception {
    private final Status status;

    public IapApiException(Status status) {
        super("billing call failed: " + status.getStatusCode());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
