/*
 * Carries a service's refusal as a checked exception whose message is the service's own text.
 */
package com.belrebex.base.core.exception;

/**
 * A service refused a call; the message is the service's text.
 */
public class AceException extends Exception {

    public AceException(String message) {
        super(message);
    }
}
