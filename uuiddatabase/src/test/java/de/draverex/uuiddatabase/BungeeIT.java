/*
 * Runs the shared host tests on a BungeeCord instance built on each test's server folder, with
 * joins, commands and plugin lookup all going through that proxy, and adds a check that getuuid
 * with no name gets only its usage line.
 */
package de.draverex.uuiddatabase;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.BungeeCord;

import org.junit.jupiter.api.Test;

class BungeeIT extends HostIT {

    private BungeeCord proxy;

    @Override
    void start(File serverFolder) {
        proxy = new BungeeCord(serverFolder);
        proxy.start();
    }

    @Override
    void join(String name, UUID uuid) {
        proxy.join(name, uuid);
    }

    @Override
    List<String> run(String commandLine, boolean permitted) {
        List<String> messages = new ArrayList<>();
        // The sender is named "tester", and each message it receives is appended to the list
        // returned here.
        proxy.getPluginManager().dispatchCommand(BungeeCord.sender("tester", permitted, messages::add), commandLine);
        return messages;
    }

    @Override
    Object plugin() {
        // Found by its registered name, so no other plugin in the folder can be picked by mistake.
        return proxy.getPluginManager().getPlugin("UUIDDatabase");
    }

    @Override
    void stop() {
        proxy.stop();
    }

    @Test
    void getuuidGivesItsUsageForAWrongArgumentCount() {
        assertEquals(Arrays.asList(PREFIX + "§cUnknown argument. Use /getuuid <name> to get a player's uuid"), run("getuuid", true));
    }
}
