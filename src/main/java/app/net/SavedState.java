/*
 * Serializable holder for a version, flags and a note that is null by default.
 */
package app.net;

import java.io.Serializable;

public class SavedState implements Serializable {
    public int version;
    public int flags;
    public String note = null;
}
