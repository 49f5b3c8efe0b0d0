// Stand-in for the BungeeCord proxy, which no registry serves: the API's own PluginManager loads
// the jars in plugins/, dispatches commands and calls events; logins are fired from the console.
// Not the real proxy: what the plug-in and the PluginManager never call throws.
package net.md_5.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class BungeeCord extends ProxyServer {

    private static BungeeCord instance;

    private final Logger logger = Logger.getLogger("BungeeCord");
    private final PluginManager pluginManager = new PluginManager(this);
    private final File pluginsFolder;

    public BungeeCord(File serverFolder) {
        pluginsFolder = new File(serverFolder, "plugins");
    }

    public static BungeeCord getInstance() {
        // The real proxy's getInstance casts ProxyServer.getInstance. This one gives the proxy
        // last started in this JVM instead: null before any start, and after a second start not
        // the one ProxyServer holds.
        return instance;
    }

    /**
     * Loads and enables the jars in plugins/. ProxyServer.setInstance takes one proxy per JVM, so a
     * later start in the same JVM leaves the first there for the API's logging.
     */
    public void start() {
        instance = this;
        if (ProxyServer.getInstance() == null) {
            ProxyServer.setInstance(this);
        }
        pluginsFolder.mkdirs();
        pluginManager.detectPlugins(pluginsFolder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    /** Fires PostLoginEvent for a player with this name and uuid. */
    public void join(String name, UUID uuid) {
        // The player answers only getName, toString and getUniqueId. Every other call throws,
        // equals and hashCode included, whereas a real player stands for a live connection.
        ProxiedPlayer player = (ProxiedPlayer) Proxy.newProxyInstance(ProxiedPlayer.class.getClassLoader(),
                new Class<?>[] { ProxiedPlayer.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getName":
                        case "toString":
                            return name;
                        case "getUniqueId":
                            return uuid;
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
        pluginManager.callEvent(new PostLoginEvent(player, null, (event, error) -> {
        }));
    }

    /** A sender whose messages go to the given consumer, holding every permission or none. */
    public static CommandSender sender(String name, boolean permitted, Consumer<String> messages) {
        return (CommandSender) Proxy.newProxyInstance(CommandSender.class.getClassLoader(),
                new Class<?>[] { CommandSender.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getName":
                            return name;
                        case "hasPermission":
                            return permitted;
                        case "sendMessage":
                            messages.accept((String) args[0]);
                            return null;
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    /** Disables the plug-ins. */
    @Override
    public void stop() {
        // The real proxy's stop also disconnects players and shuts down its network side. This one
        // only runs each plug-in's onDisable and logs what a plug-in throws.
        for (Plugin plugin : pluginManager.getPlugins()) {
            try {
                plugin.onDisable();
            } catch (Throwable t) {
                logger.log(Level.SEVERE, "Exception disabling plugin " + plugin.getDescription().getName(), t);
            }
        }
    }

    /**
     * The proxy console, started in the proxy folder: "join <name> <uuid>" fires a login, "stop" or
     * the end of input shuts down, any other line is a command sent by the console.
     */
    public static void main(String[] args) throws IOException {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        BungeeCord proxy = new BungeeCord(new File("."));
        CommandSender console = sender("CONSOLE", true, out::println);
        proxy.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String[] words = line.trim().split(" +");
            if (words[0].equals("join") && words.length == 3) {
                proxy.join(words[1], UUID.fromString(words[2]));
            } else if (!words[0].isEmpty() && !proxy.pluginManager.dispatchCommand(console, line.trim().replaceFirst("^/", ""))) {
                console.sendMessage("Unknown command: " + words[0]);
            }
        }
        proxy.stop();
    }

    @Override
    public String getName() {
        return "BungeeCord";
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public File getPluginsFolder() {
        return pluginsFolder;
    }

    @Override
    public Collection<String> getDisabledCommands() {
        // No command is ever disabled here, whereas the real proxy takes this list from its
        // configuration.
        return Collections.emptyList();
    }

    /** PluginManager.dispatchCommand asks only isLogCommands, which is false here. */
    @Override
    public ProxyConfig getConfig() {
        return (ProxyConfig) Proxy.newProxyInstance(ProxyConfig.class.getClassLoader(), new Class<?>[] { ProxyConfig.class },
                (proxy, method, args) -> false);
    }

    // Not part of this stand-in.

    @Override
    public String getVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getTranslation(String name, Object... args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ProxiedPlayer getPlayer(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ProxiedPlayer getPlayer(UUID uuid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, ServerInfo> getServers() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ServerInfo getServerInfo(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfigurationAdapter getConfigurationAdapter() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setConfigurationAdapter(ConfigurationAdapter adapter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ReconnectHandler getReconnectHandler() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setReconnectHandler(ReconnectHandler handler) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void stop(String reason) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerChannel(String channel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unregisterChannel(String channel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<String> getChannels() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getGameVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getProtocolVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
        throw new UnsupportedOperationException();
    }

    @Override
    public CommandSender getConsole() {
        // The real proxy returns its console sender here. This one throws, and the console in main
        // is a sender built by sender().
        throw new UnsupportedOperationException();
    }

    @Override
    public TaskScheduler getScheduler() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getOnlineCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcast(String message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcast(BaseComponent... message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcast(BaseComponent message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ProxiedPlayer> matchPlayer(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Title createTitle() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Unsafe unsafe() {
        throw new UnsupportedOperationException();
    }
}
