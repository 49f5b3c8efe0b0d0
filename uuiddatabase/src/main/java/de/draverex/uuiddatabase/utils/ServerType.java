/*
 * Names the two platforms MySQL can read its configuration for.
 */
package de.draverex.uuiddatabase.utils;

public enum ServerType {
    BUNGEE,
    SPIGOT;
}
