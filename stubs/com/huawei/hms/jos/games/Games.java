package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.jos.games.player.PlayersClientImpl;

/** Stand-in for HMS's Games: it hands out the floating buoy's and the players' clients. */
public class Games {
    public static BuoyClient getBuoyClient(Activity activity) {
        return new BuoyClient();
    }

    public static PlayersClientImpl getPlayersClient(Activity activity) {
        return new PlayersClientImpl();
    }
}
