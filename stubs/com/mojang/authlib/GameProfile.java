// Stand-in for Mojang's player profile, which no registry serves.
package com.mojang.authlib;

public class GameProfile {

    private final String name;

    public GameProfile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
