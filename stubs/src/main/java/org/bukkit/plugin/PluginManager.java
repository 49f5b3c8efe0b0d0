// Stand-in for Spigot's plugin manager: loads jars through their plugin.yml, enables and disables
// them and calls the @EventHandler methods of registered listeners.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.jar.JarFile;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();

    /** Each jar gets a class loader of its own and plugins/&lt;name&gt;/ as its data folder. */
    @SuppressWarnings("unchecked")
    public void loadPlugins(File folder) {
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            try (JarFile file = new JarFile(jar)) {
                Map<String, Object> description = new Yaml().load(file.getInputStream(file.getEntry("plugin.yml")));
                ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
                JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
                Map<String, Object> commands = (Map<String, Object>) description.get("commands");
                plugin.init(new File(folder, (String) description.get("name")), commands == null ? Collections.emptySet() : commands.keySet());
                plugins.add(plugin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void enablePlugins() {
        forEachPlugin(JavaPlugin::onEnable);
    }

    public void disablePlugins() {
        forEachPlugin(JavaPlugin::onDisable);
        listeners.clear();
    }

    /** What a plug-in throws while it is enabled or disabled is printed, and the others go on. */
    private void forEachPlugin(Consumer<JavaPlugin> action) {
        for (JavaPlugin plugin : plugins) {
            try {
                action.accept(plugin);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public List<JavaPlugin> getPlugins() {
        return plugins;
    }

    /**
     * The plugin argument is ignored, whereas Spigot ties each listener to its plug-in and drops
     * it when that plug-in is disabled.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /**
     * Listeners are called in registration order with no EventPriority ordering, and only their
     * public handler methods are found.
     */
    public void callEvent(Object event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
