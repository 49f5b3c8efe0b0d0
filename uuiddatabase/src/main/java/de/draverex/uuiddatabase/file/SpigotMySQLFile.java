/*
 * Reads the MySQL connection settings from a YAML file on Spigot, writing default values into a
 * new file first when none exists, and hands them out through getConfig.
 */
package de.draverex.uuiddatabase.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The MySQL settings in &lt;folder&gt;/&lt;name&gt;.yml on Spigot; a missing file is written with
 * defaults first.
 */
public class SpigotMySQLFile {

    private final YamlConfiguration config;

    public SpigotMySQLFile(File folder, String name) {
        File file = new File(folder, name + ".yml");
        config = YamlConfiguration.loadConfiguration(file);
        // This check runs after loading, so a missing file gives an empty configuration that is
        // filled with defaults here. An existing file is kept as it is, even if keys are missing.
        if (!file.exists()) {
            config.set("host", "localhost");
            config.set("port", "3306");
            config.set("database", "minecraft");
            config.set("username", "root");
            config.set("password", "");
            try {
                // A failed save is only printed, and the defaults stay in memory for this run.
                config.save(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public YamlConfiguration getConfig() {
        return config;
    }
}
