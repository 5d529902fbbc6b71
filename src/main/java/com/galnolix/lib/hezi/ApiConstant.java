package com.galnolix.lib.hezi;

public class ApiConstant {
    /**
     * The 007 server's base URL, ending with "/". GameConfig007 sets it from the baseUrl of
     * jsq007_config.json.
     */
    public static String SDK007_HOST_BASE = "";
}
