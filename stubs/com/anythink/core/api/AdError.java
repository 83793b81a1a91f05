/*
 * Stand-in for the TopOn ad SDK (com.anythink), not the real SDK: only the members this project
 * calls. Loads answer on the main thread after LOAD_TIME_MS; a unit id loads, an empty one fails.
 */
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** the error for a load without a unit id */
    public static AdError noUnitId() {
        return new AdError("4001", "unit id is empty");
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getPlatformCode() {
        return "";
    }

    public String getPlatformMSG() {
        return "";
    }

    public void printStackTrace() {
        System.err.println(this);
    }

    @Override
    public String toString() {
        return "code[" + code + "],desc[" + desc + "]";
    }
}
