/*
 * Wraps android.util.Log behind one switch per level, tagging every message with the toString of
 * the object given to the constructor. Each log method converts its message with toString and
 * writes only when its level's flag is true. All flags start false and are public, so nothing is
 * logged until a caller sets one.
 */
package logging2;

import android.util.Log;

public class Logger2 {
    public String tag;
    public boolean debugEnabled;
    public boolean errorEnabled;
    public boolean verboseEnabled;
    public boolean warnEnabled;
    public boolean infoEnabled;

    public Logger2(Object object) {
        // A null object throws NullPointerException here, because toString is called on it.
        tag = object.toString();
        this.debugEnabled = false;
        this.errorEnabled = false;
        this.verboseEnabled = false;
        this.warnEnabled = false;
        this.infoEnabled = false;
    }

    public void debug(Object object) {
        // A null message throws only when the level is on, since toString runs inside the check.
        if (getDebugEnabled()) {
            Log.d(tag, object.toString());
        }
    }

    public void debug(Object object, Throwable t) {
        if (getDebugEnabled()) {
            Log.d(tag, object.toString(), t);
        }
    }

    public void error(Object object) {
        if (getErrorEnabled()) {
            Log.e(tag, object.toString());
        }
    }

    public void info(Object object) {
        if (getInfoEnabled()) {
            Log.i(tag, object.toString());
        }
    }

    public boolean getDebugEnabled() {
        return debugEnabled;
    }

    public boolean getErrorEnabled() {
        return errorEnabled;
    }

    public boolean getInfoEnabled() {
        return infoEnabled;
    }

    public boolean getWarnEnabled() {
        return warnEnabled;
    }

    public void warn(Object object) {
        if (getWarnEnabled()) {
            Log.w(tag, object.toString());
        }
    }

    public void warn(Object object, Throwable t) {
        if (getWarnEnabled()) {
            Log.w(tag, object.toString(), t);
        }
    }

}
