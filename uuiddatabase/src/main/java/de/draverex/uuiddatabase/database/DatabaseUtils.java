package de.draverex.uuiddatabase.database;

import de.draverex.uuiddatabase.api.DatabaseAPI;
import de.draverex.uuiddatabase.bungee.main.BungeeMain;
import de.draverex.uuiddatabase.spigot.main.SpigotMain;
import de.draverex.uuiddatabase.utils.ServerType;
import de.draverex.uuiddatabase.utils.Settings;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.UUID;

/**
 * Writes the uuiddb rows that DatabaseAPI reads, on the connection of the plugin that Settings.type
 * names.
 */
public class DatabaseUtils {

    /**
     * Stores a joining player: a uuid without a row is inserted, one with a row gets the new name.
     */
    public void savePlayer(UUID uuid, String name) throws SQLException {
        Connection connection = Settings.type == ServerType.BUNGEE ? BungeeMain.getInstance().getMysql().getConnection()
                : SpigotMain.getInstance().getMysql().getConnection();
        PreparedStatement ps = connection.prepareStatement(DatabaseAPI.isPlayerExists(uuid)
                ? "UPDATE uuiddb SET name = ? WHERE uuid = ?" : "INSERT INTO uuiddb (name, uuid) VALUES (?, ?)");
        try {
            ps.setString(1, name);
            ps.setString(2, uuid.toString());
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }
}
