/*
 * Runs the shared host tests through Bukkit's static server calls, so starting, joining,
 * dispatching commands and shutting down each act on one server.
 */
package de.draverex.uuiddatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;

class SpigotIT extends HostIT {

    @Override
    void start(File serverFolder) {
        Bukkit.start(serverFolder);
    }

    @Override
    void join(String name, UUID uuid) {
        Bukkit.join(name, uuid);
    }

    @Override
    List<String> run(String commandLine, boolean permitted) {
        List<String> messages = new ArrayList<>();
        Bukkit.dispatchCommand(Bukkit.sender(permitted, messages::add), commandLine);
        return messages;
    }

    @Override
    Object plugin() {
        // The first loaded plugin is taken, which holds because setup copies only this one jar
        // into the folder.
        return Bukkit.getPluginManager().getPlugins().get(0);
    }

    @Override
    void stop() {
        Bukkit.shutdown();
    }
}
