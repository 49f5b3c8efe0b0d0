/*
 * Bukkit executor for getuuid that checks the name exists, then prints its UUID and stored
 * spelling through DatabaseAPI.
 */
package de.draverex.uuiddatabase.spigot.command;

import de.draverex.uuiddatabase.api.DatabaseAPI;

import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Command_getuuid implements CommandExecutor{
	
	private String prefix = "§8[§cUUIDDatabase§8] §r";

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Acts only when the command name is getuuid.
		if(cmd.getName().equalsIgnoreCase("getuuid")) {
			if(!sender.hasPermission("uuiddatabase.command.getuuid")) return true;
			try {
			// Any argument count other than one sends nothing back.
			if(args.length == 1) {
				String name = args[0];
				
				if(DatabaseAPI.isPlayerExists(name)) {
					UUID uuid = DatabaseAPI.getUUID(name);
					sender.sendMessage(prefix + "§3player §e" + DatabaseAPI.getName(uuid) + "'s §3uuid§8:");
					sender.sendMessage(prefix + "§e" + uuid.toString());
				} else {
					sender.sendMessage(prefix + "§cThis player does not exists in the database!");
				}
				
				
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returning true stops Bukkit from printing the command's usage text.
		return true;
	}

}
