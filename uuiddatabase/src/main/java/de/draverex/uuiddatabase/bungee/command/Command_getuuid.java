/*
 * Handles the proxy command that prints the UUID stored for a player name. It checks that the name
 * exists first, then resolves the UUID and the stored spelling of the name through DatabaseAPI.
 */
package de.draverex.uuiddatabase.bungee.command;

import de.draverex.uuiddatabase.api.DatabaseAPI;

import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

public class Command_getuuid extends Command{

	public Command_getuuid(String name) {
		super(name);
	}
	
	private String prefix = "§8[§cUUIDDatabase§8] §r";
	
	@Override
	public void execute(CommandSender sender, String[] args) {
		// Senders without the permission get no reply.
		if(!sender.hasPermission("uuiddatabase.command.getuuid")) return;
		try {
		if(args.length == 1) {
			String name = args[0];
			
			if(DatabaseAPI.isPlayerExists(name)) {
				UUID uuid = DatabaseAPI.getUUID(name);
				sender.sendMessage(prefix + "§3player §e" + DatabaseAPI.getName(uuid) + "'s §3uuid§8:");
				sender.sendMessage(prefix + "§e" + uuid.toString());
			} else {
				sender.sendMessage(prefix + "§cThis player does not exists in the database!");
			}
			
		} else {
			sender.sendMessage(prefix + "§cUnknown argument. Use /getuuid <name> to get a player's uuid");
		}
		} catch (Exception e) {
			// Database errors are only printed, and the sender receives no message.
			e.printStackTrace();
		}
		
	}

}
