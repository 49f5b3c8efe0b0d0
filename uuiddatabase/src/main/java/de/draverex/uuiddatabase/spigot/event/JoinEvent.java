/*
 * Listens for player joins on Spigot and passes each player's uuid and name to
 * DatabaseUtils.savePlayer, which inserts a new row or renames an existing one.
 */
package de.draverex.uuiddatabase.spigot.event;

import de.draverex.uuiddatabase.spigot.main.SpigotMain;

import java.sql.SQLException;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Stores every joining player's uuid and name.
 */
public class JoinEvent implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        try {
            // A failed database write is printed and does not stop the join.
            SpigotMain.getInstance().getUtils().savePlayer(event.getPlayer().getUniqueId(), event.getPlayer().getName());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
