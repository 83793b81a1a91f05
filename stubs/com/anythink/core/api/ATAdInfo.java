/*
 * Stand-in for the TopOn ad SDK (com.anythink), not the real SDK: only the members this project
 * calls. Loads answer on the main thread after LOAD_TIME_MS; a unit id loads, an empty one fails.
 */
package com.anythink.core.api;

public class ATAdInfo {
    /** the stand-in is no ad network: 0 */
    public int getNetworkType() {
        return 0;
    }
}
