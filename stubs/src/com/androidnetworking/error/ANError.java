// Stand-in for Fast Android Networking's ANError: a failed request, by HTTP status or by exception.
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }
}
