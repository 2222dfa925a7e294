package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

/** Stand-in for HMS's ApiException: a failure that carries HMS's status. */
public class ApiException extends Exception {
    protected final Status status;

    public ApiException(Status status) {
        super("HMS status " + status.getStatusCode());
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
