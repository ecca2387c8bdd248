// Stand-in for the Puree logging library (not served here): a buffered output reports each batch's outcome here.
package com.cookpad.puree.async;

public interface AsyncResult {
    void success();

    void fail();
}
