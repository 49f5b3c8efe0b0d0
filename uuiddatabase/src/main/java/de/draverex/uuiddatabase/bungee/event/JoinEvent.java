package de.draverex.uuiddatabase.bungee.event;

import de.draverex.uuiddatabase.bungee.main.BungeeMain;

import java.sql.SQLException;

import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

/**
 * Stores every player that logs in to the proxy with uuid and name.
 */
public class JoinEvent implements Listener {

    @EventHandler
    public void onJoin(PostLoginEvent event) {
        try {
            BungeeMain.getInstance().getUtils().savePlayer(event.getPlayer().getUniqueId(), event.getPlayer().getName());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
