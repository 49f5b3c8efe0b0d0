/*
 * Static lookups against the uuiddb table, which pairs a player name with a UUID string. Each
 * method checks Settings.type to pick the plugin instance whose MySQL connection it uses. It then
 * prepares one statement, binds its argument, and closes the statement in a finally block, so the
 * statement is released on return and on SQLException. Name comparisons upper-case both sides, so
 * they ignore case. When a lookup finds nothing it returns a sentinel value, and any SQLException
 * passes to the caller.
 */
package de.draverex.uuiddatabase.api;

import de.draverex.uuiddatabase.bungee.main.BungeeMain;
import de.draverex.uuiddatabase.spigot.main.SpigotMain;
import de.draverex.uuiddatabase.utils.ServerType;
import de.draverex.uuiddatabase.utils.Settings;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

public class DatabaseAPI {

	/**
	 * Reads the name stored for the UUID, matched as its toString form. If no row matches it
	 * returns the text NoNameFound, and if several rows match only the first is read.
	 */
	public static String getName(UUID uuid) throws SQLException {

		// Any type other than BUNGEE goes to the else branch and uses the Spigot connection.
		if (Settings.type == ServerType.BUNGEE) {
			PreparedStatement ps = BungeeMain.getInstance().getMysql().getConnection()
					.prepareStatement("SELECT name FROM uuiddb WHERE uuid = ?");
			try {
				ps.setString(1, uuid.toString());
				ResultSet rs = ps.executeQuery();

				if (rs.next()) {
					return rs.getString("name");
				} else {
					return "NoNameFound";
				}

			} finally {
				// Closing the statement also closes the ResultSet it produced, but the return
				// value has already been read by the time this runs.
				ps.close();
			}
		} else {

			PreparedStatement ps = SpigotMain.getInstance().getMysql().getConnection()
					.prepareStatement("SELECT name FROM uuiddb WHERE uuid = ?");
			try {
				ps.setString(1, uuid.toString());
				ResultSet rs = ps.executeQuery();

				if (rs.next()) {
					return rs.getString("name");
				} else {
					return "NoNameFound";
				}

			} finally {
				ps.close();
			}
		}

	}
	
	
	
	/**
	 * Returns the name as it is stored, matched without regard to case. For example, steve is
	 * bound as STEVE, matches a row stored as Steve, and Steve is returned.
	 */
	public static String getName(String name) throws SQLException {
		
		if (Settings.type == ServerType.BUNGEE) {

			PreparedStatement ps = BungeeMain.getInstance().getMysql().getConnection()
					.prepareStatement("SELECT name FROM uuiddb WHERE UPPER(name) = ?");
			try {
				ps.setString(1, name.toUpperCase());
				ResultSet rs = ps.executeQuery();

				if (rs.next()) {
					return rs.getString("name");
				} else {
					return "NoNameFound";
				}
			} finally {
				ps.close();
			}
		} else {

			PreparedStatement ps = SpigotMain.getInstance().getMysql().getConnection()
					.prepareStatement("SELECT name FROM uuiddb WHERE UPPER(name) = ?");
			try {
				ps.setString(1, name.toUpperCase());
				ResultSet rs = ps.executeQuery();

				if (rs.next()) {
					return rs.getString("name");
				} else {
					return "NoNameFound";
				}
			} finally {
				ps.close();
			}
		}
		

	}
	
	
	
	// Returns a random UUID if no player with that name is stored
public static UUID getUUID(String name) throws SQLException {
		
		// Uses the same case-insensitive match as getName(String). The first matching uuid text is
		// parsed, so a stored value that is not in UUID form throws IllegalArgumentException.
		if (Settings.type == ServerType.BUNGEE) {

			PreparedStatement ps = BungeeMain.getInstance().getMysql().getConnection()
					.prepareStatement("SELECT uuid FROM uuiddb WHERE UPPER(name) = ?");
			try {
				ps.setString(1, name.toUpperCase());
				ResultSet rs = ps.executeQuery();

				if (rs.next()) {
					return UUID.fromString(rs.getString("uuid"));
				} else {
					return UUID.randomUUID();
				}
			} finally {
				ps.close();
			}

		} else {
			PreparedStatement ps = SpigotMain.getInstance().getMysql().getConnection()
					.prepareStatement("SELECT uuid FROM uuiddb WHERE UPPER(name) = ?");
			try {
				ps.setString(1, name.toUpperCase());
				ResultSet rs = ps.executeQuery();

				if (rs.next()) {
					return UUID.fromString(rs.getString("uuid"));
				} else {
					return UUID.randomUUID();
				}
			} finally {
				ps.close();
			}

		}

	}
	
	
	
	/**
	 * True when at least one row has this UUID. Only rs.next() is checked, and none of the
	 * selected columns are read.
	 */
	public static boolean isPlayerExists(UUID uuid) throws SQLException {

		if (Settings.type == ServerType.BUNGEE) {
			PreparedStatement ps = BungeeMain.getInstance().getMysql().getConnection()
					.prepareStatement("SELECT * FROM uuiddb WHERE uuid = ?");
			try {
				ps.setString(1, uuid.toString());
				ResultSet rs = ps.executeQuery();

				if (rs.next()) {
					return true;
				} else {
					return false;
				}

			} finally {
				ps.close();
			}
		} else {

			PreparedStatement ps = SpigotMain.getInstance().getMysql().getConnection()
					.prepareStatement("SELECT * FROM uuiddb WHERE uuid = ?");
			try {
				ps.setString(1, uuid.toString());
				ResultSet rs = ps.executeQuery();

				if (rs.next()) {
					return true;
				} else {
					return false;
				}

			} finally {
				ps.close();
			}
		}

	}
	
	
	
	/**
	 * Uses the same case-insensitive match as getUUID(String), so true here means getUUID finds a
	 * stored row rather than making a random UUID, unless the row changes between the two calls.
	 */
	public static boolean isPlayerExists(String name) throws SQLException {

		if (Settings.type == ServerType.BUNGEE) {
			PreparedStatement ps = BungeeMain.getInstance().getMysql().getConnection()
					.prepareStatement("SELECT * FROM uuiddb WHERE UPPER(name) = ?");
			try {
				ps.setString(1, name.toUpperCase());
				ResultSet rs = ps.executeQuery();

				if (rs.next()) {
					return true;
				} else {
					return false;
				}

			} finally {
				ps.close();
			}
		} else {

			PreparedStatement ps = SpigotMain.getInstance().getMysql().getConnection()
					.prepareStatement("SELECT * FROM uuiddb WHERE UPPER(name) = ?");
			try {
				ps.setString(1, name.toUpperCase());
				ResultSet rs = ps.executeQuery();

				if (rs.next()) {
					return true;
				} else {
					return false;
				}

			} finally {
				ps.close();
			}
		}

	}
	
	/**
	 * Loads every row into a map keyed by name. A later row with the same name replaces the
	 * earlier one, so size() counts distinct names.
	 */
	public static HashMap<String, UUID> getUsers() throws SQLException {
		
		HashMap<String, UUID> users = new HashMap<>();

		// This method tests for SPIGOT, so unlike the others it uses the Bungee connection for any
		// other type.
		if (Settings.type == ServerType.SPIGOT) {

			PreparedStatement ps = SpigotMain.getInstance().getMysql().getConnection()
					.prepareStatement("SELECT DISTINCT * FROM uuiddb");
			try {
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					users.put(rs.getString("name"), UUID.fromString(rs.getString("uuid")));
				}

			} finally {
				ps.close();
			}
		} else {

			PreparedStatement ps = BungeeMain.getInstance().getMysql().getConnection()
					.prepareStatement("SELECT DISTINCT * FROM uuiddb");
			try {
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					users.put(rs.getString("name"), UUID.fromString(rs.getString("uuid")));
				}

			} finally {
				ps.close();
			}

		}
		return users;
	}
	
}
