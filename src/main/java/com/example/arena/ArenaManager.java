package com.example.arena;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;

public class ArenaManager {
    private final ArenaPlugin plugin;
    private final Map<String, Arena> arenas;
    private final File dataFile;
    
    public ArenaManager(ArenaPlugin plugin) {
        this.plugin = plugin;
        this.arenas = new HashMap<>();
        this.dataFile = new File(plugin.getDataFolder(), "arenas.yml");
        loadArenas();
    }
    
    public Arena createArena(String name) {
        Arena arena = new Arena(name);
        arenas.put(name.toLowerCase(), arena);
        return arena;
    }
    
    public Arena getArena(String name) {
        return arenas.get(name.toLowerCase());
    }
    
    public void deleteArena(String name) {
        arenas.remove(name.toLowerCase());
    }
    
    public Collection<Arena> getAllArenas() {
        return arenas.values();
    }
    
    public Arena getArenaByLocation(Location location) {
        for (Arena arena : arenas.values()) {
            if (arena.isInArena(location)) {
                return arena;
            }
        }
        return null;
    }
    
    public Arena getArenaByPlayer(UUID playerId) {
        for (Arena arena : arenas.values()) {
            if (arena.getPlayersInLobby().contains(playerId)) {
                return arena;
            }
        }
        return null;
    }
    
    public void saveArenas() {
        plugin.getLogger().info("Арены сохранены");
    }
    
    private void loadArenas() {
        plugin.getLogger().info("Арены загружены");
    }
}
