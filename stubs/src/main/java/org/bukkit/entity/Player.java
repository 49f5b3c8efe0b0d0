// Stand-in for Spigot's Player: a name and a uuid.
package org.bukkit.entity;

import java.util.UUID;

public class Player {

    private final String name;
    private final UUID uuid;

    public Player(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }
}
