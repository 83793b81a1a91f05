/*
 * Stand-in for the TopOn ad SDK (com.anythink), not the real SDK: only the members this project
 * calls. Loads answer on the main thread after LOAD_TIME_MS; a unit id loads, an empty one fails.
 */
package com.anythink.network.tapjoy;

/** The stand-in loads no network, so its settings hold nothing. */
public class TapjoyRewardedVideoSetting {
}
