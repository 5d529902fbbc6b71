package com.quicksdk.apiadapter.game007;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Keeps the game's last role, its empty fields filled with "0" (and an empty friend list with "{}").
 */
public class CheckGameRoleInfo {
    private static GameRoleInfo gameRoleInfo;

    public static void setGameRoleInfo(GameRoleInfo roleInfo) {
        if (roleInfo != null) {
            gameRoleInfo = Utiles.checkRoleInfo(roleInfo, "0");
        }
    }
}
