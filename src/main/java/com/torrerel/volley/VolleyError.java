package com.torrerel.volley;

/**
 * The error that the app's legacy request layer (base.net.NetUtil) hands to its callbacks' onError:
 * a failed connection, a non-2xx status or a body that is not JSON.
 */
public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
