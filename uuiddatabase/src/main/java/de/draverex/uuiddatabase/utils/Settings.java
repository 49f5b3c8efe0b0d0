/*
 * Holds the global server type that MySQL's constructor switches on.
 */
package de.draverex.uuiddatabase.utils;

public class Settings {

    public static ServerType type = null;

    public static void setType(ServerType type) {
        Settings.type = type;
    }
}
