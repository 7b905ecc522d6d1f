/*
 * Holds one arena's setup and lobby state: two corners bounding a box, bed and lobby locations,
 * resource spawners and the IDs of players waiting in the lobby. Positions are filled in one
 * setter at a time, and isComplete reports when all four are set, while isInArena tests a location
 * against the corners' box. Capacity is fixed at two to eight players, and isFull and canStart
 * compare the lobby's size with those bounds.
 */
package com.example.arena;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;

public class Arena {
    private final String name;
    /**
     * A set, so adding the same player twice counts once toward the lobby size.
     */
    private final Set<UUID> playersInLobby = new HashSet<>();
    private final List<Spawner> spawners = new ArrayList<>();
    private Location pos1;
    private Location pos2;
    private Location bedLocation;
    private Location lobbyLocation;
    
    public Arena(String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }
    
    public Location getPos1() {
        return pos1;
    }
    
    public void setPos1(Location pos1) {
        this.pos1 = pos1;
    }
    
    public Location getPos2() {
        return pos2;
    }
    
    public void setPos2(Location pos2) {
        this.pos2 = pos2;
    }
    
    public Location getBedLocation() {
        return bedLocation;
    }
    
    public void setBedLocation(Location bedLocation) {
        this.bedLocation = bedLocation;
    }
    
    public Location getLobbyLocation() {
        return lobbyLocation;
    }
    
    public void setLobbyLocation(Location lobbyLocation) {
        this.lobbyLocation = lobbyLocation;
    }
    
    public void addSpawner(Location location, Material material, int interval) {
        spawners.add(new Spawner(location, material, interval));
    }
    
    public List<Spawner> getSpawners() {
        return spawners;
    }
    
    public void addPlayerToLobby(UUID playerId) {
        playersInLobby.add(playerId);
    }
    
    public void removePlayerFromLobby(UUID playerId) {
        playersInLobby.remove(playerId);
    }
    
    public Set<UUID> getPlayersInLobby() {
        return playersInLobby;
    }
    
    public int getPlayerCount() {
        return playersInLobby.size();
    }
    
    public int getMinPlayers() {
        return 2;
    }
    
    public int getMaxPlayers() {
        return 8;
    }
    
    public boolean isFull() {
        // With 8 players the count reaches the maximum of 8 and this is true, so an eighth join is
        // the last that fits.
        return getPlayerCount() >= getMaxPlayers();
    }
    
    public boolean canStart() {
        return getPlayerCount() >= getMinPlayers();
    }
    
    public boolean isComplete() {
        return pos1 != null && pos2 != null && bedLocation != null && lobbyLocation != null;
    }
    
    public boolean isInArena(Location location) {
        // Any location before both corners are set, or in a different world, is outside; worlds
        // are compared by object identity, not by name.
        if (pos1 == null || pos2 == null || location.getWorld() != pos1.getWorld()) {
            return false;
        }
        return between(location.getX(), pos1.getX(), pos2.getX())
                && between(location.getY(), pos1.getY(), pos2.getY())
                && between(location.getZ(), pos1.getZ(), pos2.getZ());
    }
    
    /**
     * Orders the two corners per axis, so they may be given in either order, and both ends count
     * as inside: 10 lies between corners 10 and 0, while 10.5 does not.
     */
    private static boolean between(double value, double a, double b) {
        return value >= Math.min(a, b) && value <= Math.max(a, b);
    }
    
    public record Spawner(Location location, Material material, int interval) {
    }
}
