// Stand-in for the Spigot server, which no registry serves: it loads the plug-in jars in plugins/,
// hands typed commands to their executors, fires joins and shuts down. Not the real server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Bukkit {

    private static PluginManager pluginManager;

    private Bukkit() {
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Starts a server in the given folder: loads and enables the jars in its plugins/ folder. */
    public static void start(File serverFolder) {
        pluginManager = new PluginManager();
        pluginManager.loadPlugins(new File(serverFolder, "plugins"));
        pluginManager.enablePlugins();
    }

    public static void join(String name, UUID uuid) {
        pluginManager.callEvent(new PlayerJoinEvent(new Player(name, uuid)));
    }

    /** Runs a typed command line, with or without its leading '/', as the given sender. */
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().replaceFirst("^/", "").split(" +");
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null) {
                return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        sender.sendMessage("Unknown command: " + words[0]);
        return false;
    }

    /** A sender whose messages go to the given consumer, holding every permission or none. */
    public static CommandSender sender(boolean permitted, Consumer<String> messages) {
        return new CommandSender() {
            @Override
            public void sendMessage(String message) {
                messages.accept(message);
            }

            @Override
            public boolean hasPermission(String permission) {
                return permitted;
            }
        };
    }

    public static void shutdown() {
        pluginManager.disablePlugins();
    }

    /**
     * The server console, started in the server folder: "join <name> <uuid>" fires a join, "stop" or
     * the end of input shuts down, any other line is a command sent by the console.
     */
    public static void main(String[] args) throws IOException {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        CommandSender console = sender(true, out::println);
        start(new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String[] words = line.trim().split(" +");
            if (words[0].equals("join") && words.length == 3) {
                join(words[1], UUID.fromString(words[2]));
            } else if (!words[0].isEmpty()) {
                dispatchCommand(console, line);
            }
        }
        shutdown();
    }
}
