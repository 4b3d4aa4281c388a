// Stand-in for the Tapjoy SDK, which no registry here serves: only what Advertisement uses.
package com.tapjoy;

public class TJError {
}
