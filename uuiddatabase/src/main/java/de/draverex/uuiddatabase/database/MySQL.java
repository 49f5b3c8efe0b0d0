/*
 * Reads MySQL credentials from the proxy or server config file chosen by Settings.type and opens
 * one JDBC connection, held in static fields. It then offers setup of the uuiddb table on that
 * connection. Settings.type must be set before construction, and createTables relies on the
 * connection the constructor opens.
 */
package de.draverex.uuiddatabase.database;

import de.draverex.uuiddatabase.bungee.main.BungeeMain;
import de.draverex.uuiddatabase.file.BungeeMySQLFile;
import de.draverex.uuiddatabase.file.SpigotMySQLFile;
import de.draverex.uuiddatabase.spigot.main.SpigotMain;
import de.draverex.uuiddatabase.utils.Settings;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class MySQL {

    /**
     * Static, so every MySQL instance shares one connection; constructing another instance or
     * calling openConnection replaces it.
     */
    private static Connection connection;

    private static String host;
    private static String port;
    private static String database;

    private static String username;
    private static String password;

    private SpigotMySQLFile spigotFile;
    private BungeeMySQLFile bungeeFile;

    /**
     * Settings.type must be set first: a switch on a null enum throws NullPointerException.
     */
    public MySQL() throws SQLException {
        switch(Settings.type) {
            case BUNGEE:
                bungeeFile = new BungeeMySQLFile(BungeeMain.getInstance().getDataFolder(), "mysql");
                host = bungeeFile.getConfig().getString("host");
                port = bungeeFile.getConfig().getString("port");
                database = bungeeFile.getConfig().getString("database");
                username = bungeeFile.getConfig().getString("username");
                password = bungeeFile.getConfig().getString("password");
                break;
            case SPIGOT:
                spigotFile = new SpigotMySQLFile(SpigotMain.getInstance().getDataFolder(), "mysql");
                host = spigotFile.getConfig().getString("host");
                port = spigotFile.getConfig().getString("port");
                database = spigotFile.getConfig().getString("database");
                username = spigotFile.getConfig().getString("username");
                password = spigotFile.getConfig().getString("password");
                break;
            default:
                System.err.println("No Server Type set");
                break;
        }
        // Runs after the switch so the URL uses the values just read.
        connection = openConnection();
    }

    public void close() throws SQLException {
        connection.close();
    }

    public Connection openConnection() throws SQLException {
        return connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database + "?autoReconnect=true", username, password);
    }

    /**
     * Checks only that a connection was assigned, not that it is still open, so it stays true
     * after close().
     */
    public boolean isConnected() {
        return (connection != null);
    }

    public Connection getConnection() {
        return connection;
    }

    public void createTables() throws SQLException {
        // IF NOT EXISTS keeps repeated calls harmless; the finally closes the statement even when
        // executeUpdate throws.
        PreparedStatement ps = getConnection().prepareStatement("CREATE TABLE IF NOT EXISTS uuiddb (uuid VARCHAR(100), name VARCHAR(16))");
        try {
            ps.executeUpdate();
        }finally {
            ps.close();
        }
    }
}
