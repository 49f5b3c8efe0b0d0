// Stand-in for Bukkit's YamlConfiguration: the top-level keys of one YAML file, through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {

    private final Map<String, Object> values = new LinkedHashMap<>();

    /** A missing file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                Map<String, Object> values = new Yaml().load(reader);
                if (values != null) {
                    config.values.putAll(values);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    public String getString(String path) {
        // A dotted path is one literal key here, whereas Bukkit splits it on '.' into nested
        // sections.
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = Files.newBufferedWriter(file.toPath())) {
            new Yaml(options).dump(values, writer);
        }
    }
}
