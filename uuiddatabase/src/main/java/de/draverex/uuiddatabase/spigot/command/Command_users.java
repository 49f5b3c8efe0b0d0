/*
 * Bukkit executor that lists all stored names and their count from DatabaseAPI.getUsers, joined
 * into one comma-separated line.
 */
package de.draverex.uuiddatabase.spigot.command;

import de.draverex.uuiddatabase.api.DatabaseAPI;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Command_users implements CommandExecutor {

	private String prefix = "§8[§cUUIDDatabase§8] §r";

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// Unlike getuuid, this does not check the command name, so it answers for whatever command
		// it is registered to.
		if (!sender.hasPermission("uuiddatabase.command.dbusers"))
			return true;
		try {
			if (args.length == 0) {

				HashMap<String, UUID> users = DatabaseAPI.getUsers();

				String userString = "§7";
				for (String name : users.keySet())
					userString += name + ", ";

				// Removes the last comma and space. With an empty map the string is just "§7" and
				// becomes empty.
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

		// Returns true on every path, including denied permission and caught errors, so Bukkit
		// never shows the usage text.
		return true;
	}

}
