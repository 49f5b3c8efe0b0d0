/*
 * Sets up the plugin's database work when the server enables it. The server type is recorded, then
 * a MySQL connection opens and its tables are created, and only after that are the join listener
 * and the two commands registered. The static instance, the connection and the utilities are
 * shared with other classes through the getters; the connection and utilities stay null if
 * database setup fails.
 */
package de.draverex.uuiddatabase.spigot.main;

import de.draverex.uuiddatabase.database.DatabaseUtils;
import de.draverex.uuiddatabase.database.MySQL;
import de.draverex.uuiddatabase.spigot.command.Command_getuuid;
import de.draverex.uuiddatabase.spigot.command.Command_users;
import de.draverex.uuiddatabase.spigot.event.JoinEvent;
import de.draverex.uuiddatabase.utils.ServerType;
import de.draverex.uuiddatabase.utils.Settings;

import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class SpigotMain extends JavaPlugin {

    /**
     * Set at the start of onEnable and null before it runs.
     */
    private static SpigotMain instance;
    private MySQL mysql;
    private DatabaseUtils utils;

    @Override
    public void onEnable() {
        instance = this;

        Settings.setType(ServerType.SPIGOT);

        // A failed connection or table setup is printed and enabling stops before anything is
        // registered; mysql stays null if the constructor threw.
        try {
            mysql = new MySQL();
            mysql.createTables();
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }

        // Created only when the connection and table setup above succeeded.
        utils = new DatabaseUtils();

        Bukkit.getPluginManager().registerEvents(new JoinEvent(), this);

        // Both command names must be declared in plugin.yml, or getCommand returns null here.
        getCommand("getuuid").setExecutor(new Command_getuuid());
        getCommand("dbusers").setExecutor(new Command_users());
    }

    @Override
    public void onDisable() {
        try {
            // Skips closing when the MySQL constructor threw during onEnable.
            if (mysql != null) {
                mysql.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //Getter-Methods
    public static SpigotMain getInstance() {
        return instance;
    }

    public MySQL getMysql() {
        return mysql;
    }

    public DatabaseUtils getUtils() {
        return utils;
    }
}
