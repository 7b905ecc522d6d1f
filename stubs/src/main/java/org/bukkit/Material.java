// Stand-in for the Bukkit API (see README).
package org.bukkit;

public enum Material {
    IRON_INGOT, GOLD_INGOT, DIAMOND, EMERALD;

    public static Material matchMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
