/*
 * Handles the proxy command that lists every stored name and their count, taken from
 * DatabaseAPI.getUsers.
 */
package de.draverex.uuiddatabase.bungee.command;

import de.draverex.uuiddatabase.api.DatabaseAPI;

import java.util.HashMap;
import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

public class Command_users extends Command {

	public Command_users(String name) {
		super(name);
	}

	private String prefix = "§8[§cUUIDDatabase§8] §r";

	@Override
	public void execute(CommandSender sender, String[] args) {
		if (!sender.hasPermission("uuiddatabase.command.dbusers"))
			return;
		try {
			if (args.length == 0) {

				HashMap<String, UUID> users = DatabaseAPI.getUsers();

				String userString = "§7";
				// Names come in HashMap iteration order, which is not sorted.
				for (String name : users.keySet())
					userString += name + ", ";

				// Drops the trailing comma and space, so Alex and Steve give "§7Alex, Steve, " and
				// then "§7Alex, Steve". With no users only "§7" is left, which is two chars, so
				// the result is empty.
				userString = userString.substring(0, userString.length() - 2);

				sender.sendMessage(
						prefix + "§3There are §e" + users.size() + " §3users registered on your server§8:");
				sender.sendMessage(prefix + userString);

			} else {
				sender.sendMessage(prefix + "§cUnknown argument. Use /dbusers to see all users");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
