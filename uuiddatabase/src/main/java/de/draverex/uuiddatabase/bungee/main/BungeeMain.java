package de.draverex.uuiddatabase.bungee.main;

import de.draverex.uuiddatabase.bungee.command.Command_getuuid;
import de.draverex.uuiddatabase.bungee.command.Command_users;
import de.draverex.uuiddatabase.bungee.event.JoinEvent;
import de.draverex.uuiddatabase.database.DatabaseUtils;
import de.draverex.uuiddatabase.database.MySQL;
import de.draverex.uuiddatabase.utils.ServerType;
import de.draverex.uuiddatabase.utils.Settings;

import java.sql.SQLException;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.plugin.Plugin;

/**
 * Entry point when running on BungeeCord; sets up the database before registering the join
 * listener.
 */
public class BungeeMain extends Plugin {

	private static BungeeMain instance;
	private MySQL mysql;
	private DatabaseUtils utils;

	@Override
	public void onEnable() {
		// The instance and the server type are set first because every DatabaseAPI call reads
		// both.
		instance = this;
		// Must come before new MySQL(), which picks its config file by this type.
		Settings.setType(ServerType.BUNGEE);

		// A failed connection or table creation is printed, and enabling stops before anything is
		// registered. If the MySQL constructor throws, mysql stays null.
		try {
			mysql = new MySQL();
			mysql.createTables();
		} catch (SQLException e) {
			e.printStackTrace();
			return;
		}

		// Created only when the connection and table setup above succeeded.
		utils = new DatabaseUtils();

		// The commands are registered as getuuid and dbusers, the names their usage messages refer
		// to.
		BungeeCord.getInstance().getPluginManager().registerListener(this, new JoinEvent());
		BungeeCord.getInstance().getPluginManager().registerCommand(this, new Command_getuuid("getuuid"));
		BungeeCord.getInstance().getPluginManager().registerCommand(this, new Command_users("dbusers"));
	}

	@Override
	public void onDisable() {
		try {
			if (mysql != null) {
				mysql.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	//Getter-Methods
	public static BungeeMain getInstance() {
		return instance;
	}

	public MySQL getMysql() {
		return mysql;
	}

	public DatabaseUtils getUtils() {
		return utils;
	}

}
