package com.zenmedor.tech.dto;

/**
 * A network failure: code 1 for an unknown host, 2 for a socket error.
 */
public class TechAppError extends Exception {

    public TechAppError(String message, Throwable cause, int code) {
        // The code goes ahead of the message, as in "[1] ..." for an unknown host.
        super("[" + code + "] " + message, cause);
    }
}
