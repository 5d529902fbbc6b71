package com.torsatro.qcfx.sdk.config;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.torsatro.qcfx.common.utils.FileUtils;

import java.io.IOException;

/** The game's parameters, read from the asset Parameter_config.json by GameSdk.init. */
public class GameConfig {
    public static final String ASSET = "Parameter_config.json";

    @SerializedName("game_id")
    public String gameId;
    /** Class name of the game's Channel; empty: the official login and H5 pay. */
    public String channel;
    /** The asset's text, handed to the channel's initChannel. */
    public transient String json;

    public static GameConfig load(Context context) throws IOException {
        String json = FileUtils.readAsset(context, ASSET);
        GameConfig config = new Gson().fromJson(json, GameConfig.class);
        config.json = json;
        return config;
    }
}
