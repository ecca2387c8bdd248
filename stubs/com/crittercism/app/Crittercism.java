// Stand-in for the Crittercism crash reporter SDK (not served by a registry): it keeps the user
// name that crash reports would carry; nothing is sent.
package com.crittercism.app;

public final class Crittercism {
    private static volatile String username;

    private Crittercism() {
    }

    public static void setUsername(String name) {
        username = name;
    }
}
