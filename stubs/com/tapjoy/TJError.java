// Stand-in for the Tapjoy SDK, which no registry here serves: only what Advertisement uses.
package com.tapjoy;

public class TJError {

    public final String message;

    public TJError(String message) {
        this.message = message;
    }
}
