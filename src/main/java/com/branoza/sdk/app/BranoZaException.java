/*
 * Checked exception that carries a RegistrationError code alongside its detail message.
 */
package com.branoza.sdk.app;

import com.branoza.sdk.util.RegistrationError;

public class BranoZaException extends Exception {
    private final RegistrationError errorCode;

    public BranoZaException(RegistrationError errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }
}
