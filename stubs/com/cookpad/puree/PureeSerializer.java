// Stand-in for the Puree logging library (not served here): turns a log object into a JSON string.
package com.cookpad.puree;

public interface PureeSerializer {
    String serialize(Object log);
}
