/*
 * Integration tests shared by each host, which subclasses supply through start, join, run, plugin
 * and stop. Before each test, the jar named by the plugin.jar system property is copied into a
 * fresh plugins folder, mysql.yml is written and the host is started. A direct JDBC connection
 * then empties uuiddb, so every test begins with no rows. Tests drive the host through the
 * abstract methods and compare the replies with the rows read over that connection. Plugin objects
 * and DatabaseAPI are reached by reflection, through the classes the host loaded.
 */
package de.draverex.uuiddatabase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/**
 * The jobs on one host: the built jar in a server folder of its own, loaded by the stand-in host,
 * against the MariaDB that scripts/mariadb.sh sets up.
 */
abstract class HostIT {

    /**
     * Every message the plugin sends begins with this, and tests compare whole lines, so any
     * change to it alters every expectation.
     */
    static final String PREFIX = "§8[§cUUIDDatabase§8] §r";
    static final UUID STEVE = UUID.fromString("069a79f4-44e9-4726-a5be-fca90e38aaf5");
    static final UUID ALEX = UUID.fromString("853c80ef-3c37-49fd-aa49-938b674adae6");

    /**
     * JUnit gives each test a new empty directory, so the server folder and settings never carry
     * over between tests.
     */
    @TempDir
    File folder;
    Connection db;

    abstract void start(File serverFolder);

    abstract void join(String name, UUID uuid);

    /** The messages that a sender with every permission or with none gets for the command line. */
    abstract List<String> run(String commandLine, boolean permitted);

    abstract Object plugin();

    abstract void stop();

    @BeforeEach
    void startConfigured() throws Exception {
        File plugins = new File(folder, "plugins");
        plugins.mkdirs();
        Files.copy(Paths.get(System.getProperty("plugin.jar")), new File(plugins, "uuiddatabase.jar").toPath());
        writeSettings();
        start(folder);
        // Opened only after start, once the plugin has enabled; the DELETE clears rows left by
        // earlier tests, which all share one database.
        db = DriverManager.getConnection("jdbc:mysql://localhost:3306/uuiddatabase", "uuiddatabase", "uuiddatabase");
        db.createStatement().executeUpdate("DELETE FROM uuiddb");
    }

    @AfterEach
    void stopAll() throws Exception {
        stop();
        db.close();
    }

    @Test
    void firstStartWritesSettingsAndStopsEnablingThenConnectsAndDisablingCloses() throws Exception {
        // Stops the host started in setup, then deletes the settings and drops the table, so the
        // next start behaves like a first run.
        stop();
        File settings = new File(folder, "plugins/UUIDDatabase/mysql.yml");
        settings.delete();
        db.createStatement().executeUpdate("DROP TABLE uuiddb");
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.err is captured while the host starts so the printed SQLException text can be
        // checked; the finally block restores it even if start throws.
        System.setErr(new PrintStream(printed, true));
        try {
            start(folder);
        } finally {
            System.setErr(err);
        }
        Map<String, Object> written = new Yaml().load(new String(Files.readAllBytes(settings.toPath()), StandardCharsets.UTF_8));
        // The plugin wrote its defaults with these keys in this order and the port as a string.
        // They do not pass the database login, so enabling prints an access-denied error and
        // returns before utils is set, leaving getUtils null.
        assertEquals(Arrays.asList("host", "port", "database", "username", "password"), new ArrayList<>(written.keySet()));
        assertEquals("3306", written.get("port"));
        assertTrue(printed.toString().contains("Access denied"), printed.toString());
        assertNull(call(plugin(), "getUtils"));
        stop();

        // With working settings, the next start must reconnect and recreate the dropped table,
        // which rows() then finds empty.
        writeSettings();
        start(folder);
        assertEquals(Collections.emptyList(), rows());
        // The connection is taken before stop, so isClosed afterwards shows that disabling closed
        // it.
        Connection connection = (Connection) call(call(plugin(), "getMysql"), "getConnection");
        stop();
        assertTrue(connection.isClosed());
    }

    @Test
    void joinStoresThePlayerAndARejoinUnderANewNameRenamesIt() throws Exception {
        join("Steve", STEVE);
        // Rows read as "uuid name"; a rejoin with a new name leaves one row holding the new name.
        assertEquals(Arrays.asList(STEVE + " Steve"), rows());
        join("Stevie", STEVE);
        assertEquals(Arrays.asList(STEVE + " Stevie"), rows());
    }

    @Test
    void getuuidGivesTheStoredSpellingAndUuidWhateverTheCase() throws Exception {
        join("Steve", STEVE);
        // The lookup ignores case, and the reply uses the stored spelling. A sender without
        // permission gets no message at all.
        assertEquals(Arrays.asList(PREFIX + "§3player §eSteve's §3uuid§8:", PREFIX + "§e" + STEVE), run("getuuid sTEVE", true));
        assertEquals(Arrays.asList(PREFIX + "§cThis player does not exists in the database!"), run("getuuid nobody", true));
        assertEquals(Collections.emptyList(), run("getuuid Steve", false));
    }

    @Test
    void dbusersGivesTheCountAndTheNames() throws Exception {
        // With no users, the second line is the bare prefix with no names after it.
        assertEquals(Arrays.asList(PREFIX + "§3There are §e0 §3users registered on your server§8:", PREFIX), run("dbusers", true));
        join("Steve", STEVE);
        join("Alex", ALEX);
        List<String> messages = run("dbusers", true);
        assertEquals(PREFIX + "§3There are §e2 §3users registered on your server§8:", messages.get(0));
        // The names line is stripped of PREFIX plus "§7" and split at ", ", then compared as a set
        // so their order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("Steve", "Alex")),
                new HashSet<>(Arrays.asList(messages.get(1).substring((PREFIX + "§7").length()).split(", "))));
        assertEquals(Arrays.asList(PREFIX + "§cUnknown argument. Use /dbusers to see all users"), run("dbusers all", true));
        assertEquals(Collections.emptyList(), run("dbusers", false));
    }

    @Test
    void databaseApiReadsTheRowsThatJoinsStored() throws Exception {
        join("Steve", STEVE);
        join("Alex", ALEX);
        UUID unknown = UUID.randomUUID();
        assertEquals("Steve", api("getName", STEVE));
        // Any name or uuid not in the table yields "NoNameFound" rather than null.
        assertEquals("NoNameFound", api("getName", unknown));
        assertEquals("Alex", api("getName", "aLEX"));
        assertEquals("NoNameFound", api("getName", "nobody"));
        assertEquals(STEVE, api("getUUID", "STEVE"));
        assertEquals(true, api("isPlayerExists", ALEX));
        assertEquals(false, api("isPlayerExists", unknown));
        assertEquals(true, api("isPlayerExists", "steve"));
        assertEquals(false, api("isPlayerExists", "nobody"));
        Map<String, UUID> users = new HashMap<>();
        users.put("Steve", STEVE);
        users.put("Alex", ALEX);
        assertEquals(users, api("getUsers"));
    }

    void writeSettings() throws Exception {
        File settings = new File(folder, "plugins/UUIDDatabase/mysql.yml");
        settings.getParentFile().mkdirs();
        // The port is quoted so YAML reads it as a string, the same form the plugin writes by
        // default.
        Files.write(settings.toPath(), ("host: localhost\nport: '3306'\ndatabase: uuiddatabase\n"
                + "username: uuiddatabase\npassword: uuiddatabase\n").getBytes(StandardCharsets.UTF_8));
    }

    List<String> rows() throws Exception {
        List<String> rows = new ArrayList<>();
        ResultSet rs = db.createStatement().executeQuery("SELECT uuid, name FROM uuiddb");
        while (rs.next()) {
            rows.add(rs.getString("uuid") + " " + rs.getString("name"));
        }
        return rows;
    }

    /** Calls DatabaseAPI as another plug-in does, through the class loader that loaded the plug-in. */
    Object api(String method, Object... args) throws Exception {
        // Parameter types come from the arguments' runtime classes, so a String picks the String
        // overload and a UUID the UUID one. getMethod needs an exact public match, and a null
        // argument fails here. The invoke target is null, so the method must be static.
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i].getClass();
        }
        return plugin().getClass().getClassLoader().loadClass("de.draverex.uuiddatabase.api.DatabaseAPI")
                .getMethod(method, types).invoke(null, args);
    }

    /**
     * Finds a public method with no parameters by name on the target's runtime class and returns
     * its result.
     */
    static Object call(Object target, String method) throws Exception {
        return target.getClass().getMethod(method).invoke(target);
    }
}
