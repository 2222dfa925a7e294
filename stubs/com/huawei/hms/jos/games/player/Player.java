package com.huawei.hms.jos.games.player;

/** Stand-in for HMS's Player: the game's player of a signed-in account. */
public class Player {
    private final String displayName;
    private final String playerId;

    Player(String displayName, String playerId) {
        this.displayName = displayName;
        this.playerId = playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPlayerId() {
        return playerId;
    }
}
