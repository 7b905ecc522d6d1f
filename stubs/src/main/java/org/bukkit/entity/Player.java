// Stand-in for the Bukkit API (see README).
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final UUID uniqueId;
    private final PrintStream console;
    private Location location;

    public Player(String name, UUID uniqueId, Location location, PrintStream console) {
        this.name = name;
        this.uniqueId = uniqueId;
        this.location = location;
        this.console = console;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Always succeeds and prints a line; Bukkit fires a cancellable teleport event.
     */
    public boolean teleport(Location location) {
        this.location = location;
        console.println("* " + name + " teleported to " + location);
        return true;
    }

    @Override
    public void sendMessage(String message) {
        console.println("[" + name + "] " + message);
    }
}
