// Stand-in for the Puree logging library (not served here): marks a log object of the older log classes.
package com.cookpad.puree;

public interface PureeLog {
}
