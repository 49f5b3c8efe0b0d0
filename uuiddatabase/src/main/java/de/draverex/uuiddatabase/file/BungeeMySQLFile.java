package de.draverex.uuiddatabase.file;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/**
 * The MySQL settings in &lt;folder&gt;/&lt;name&gt;.yml on BungeeCord; a missing file is written
 * with defaults first.
 */
public class BungeeMySQLFile {

    private Configuration config = new Configuration();

    public BungeeMySQLFile(File folder, String name) {
        File file = new File(folder, name + ".yml");
        ConfigurationProvider provider = ConfigurationProvider.getProvider(YamlConfiguration.class);
        try {
            if (file.exists()) {
                config = provider.load(file);
            } else {
                // The port is written as a string: Configuration.getString gives "" for a number.
                config.set("host", "localhost");
                config.set("port", "3306");
                config.set("database", "minecraft");
                config.set("username", "root");
                config.set("password", "");
                folder.mkdirs();
                provider.save(config, file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Configuration getConfig() {
        return config;
    }
}
