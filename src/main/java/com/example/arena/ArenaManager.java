/*
 * Keeps arenas in memory keyed by lowercased name and stores them in arenas.yml in the plugin data
 * folder using SnakeYAML. The constructor loads the file at once, and saveArenas rewrites the
 * whole file from the map. Lookups by location or by player scan every arena in turn. Locations
 * are stored as a world name plus x, y and z.
 */
package com.example.arena;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.yaml.snakeyaml.Yaml;

public class ArenaManager {
    private final ArenaPlugin plugin;
    /**
     * Keys are lowercased by createArena, getArena and deleteArena, so name lookups ignore case;
     * loaded keys come from the file, which was written from this map.
     */
    private final Map<String, Arena> arenas;
    private final File dataFile;
    
    public ArenaManager(ArenaPlugin plugin) {
        this.plugin = plugin;
        this.arenas = new HashMap<>();
        this.dataFile = new File(plugin.getDataFolder(), "arenas.yml");
        // Loading in the constructor makes saved arenas available before any command executor is
        // built.
        loadArenas();
    }
    
    public Arena createArena(String name) {
        Arena arena = new Arena(name);
        // put replaces any arena already stored under the same lowercased name.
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
        // A live view of the map, not a snapshot; iteration order is unspecified.
        return arenas.values();
    }
    
    /**
     * Returns the first match in HashMap order, so for overlapping arenas which one wins is
     * unspecified.
     */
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
        Map<String, Object> data = new LinkedHashMap<>();
        for (Map.Entry<String, Arena> entry : arenas.entrySet()) {
            Arena arena = entry.getValue();
            List<Map<String, Object>> spawners = new ArrayList<>();
            for (Arena.Spawner spawner : arena.getSpawners()) {
                // Each spawner is written as location map, material enum name and interval, for
                // example material IRON_INGOT with interval 20.
                spawners.add(Map.of("location", toMap(spawner.location()), "material", spawner.material().name(), "interval", spawner.interval()));
            }
            Map<String, Object> section = new LinkedHashMap<>();
            section.put("name", arena.getName());
            section.put("pos1", toMap(arena.getPos1()));
            section.put("pos2", toMap(arena.getPos2()));
            section.put("bed", toMap(arena.getBedLocation()));
            section.put("lobby", toMap(arena.getLobbyLocation()));
            section.put("spawners", spawners);
            // Unset locations come back null from toMap; dropping them leaves those keys out of
            // the file, and on load section.get returns null, so they stay unset.
            section.values().removeIf(Objects::isNull);
            data.put(entry.getKey(), section);
        }
        try {
            // Creates the data folder on the first save so the write below has a directory to go
            // into.
            Files.createDirectories(plugin.getDataFolder().toPath());
            Files.writeString(dataFile.toPath(), new Yaml().dump(data));
            plugin.getLogger().info("Арены сохранены");
        } catch (IOException e) {
            plugin.getLogger().severe("Не удалось сохранить арены: " + e);
        }
    }
    
    @SuppressWarnings("unchecked")
    private void loadArenas() {
        try {
            if (dataFile.exists()) {
                Map<String, Map<String, Object>> data = new Yaml().load(Files.readString(dataFile.toPath()));
                for (Map.Entry<String, Map<String, Object>> entry : data.entrySet()) {
                    Map<String, Object> section = entry.getValue();
                    Arena arena = new Arena((String) section.get("name"));
                    arena.setPos1(toLocation(section.get("pos1")));
                    arena.setPos2(toLocation(section.get("pos2")));
                    arena.setBedLocation(toLocation(section.get("bed")));
                    arena.setLobbyLocation(toLocation(section.get("lobby")));
                    // The cast relies on SnakeYAML loading the YAML lists and maps written by
                    // saveArenas as Java Lists and Maps.
                    for (Map<String, Object> spawner : (List<Map<String, Object>>) section.get("spawners")) {
                        arena.addSpawner(toLocation(spawner.get("location")), Material.valueOf((String) spawner.get("material")), (Integer) spawner.get("interval"));
                    }
                    arenas.put(entry.getKey(), arena);
                }
            }
            plugin.getLogger().info("Арены загружены");
        } catch (IOException e) {
            plugin.getLogger().severe("Не удалось загрузить арены: " + e);
        }
    }
    
    private Map<String, Object> toMap(Location location) {
        // Yaw and pitch are not stored, so a reloaded location faces the default direction.
        return location == null ? null : Map.of("world", location.getWorld().getName(), "x", location.getX(), "y", location.getY(), "z", location.getZ());
    }
    
    @SuppressWarnings("unchecked")
    private Location toLocation(Object value) {
        Map<String, Object> map = (Map<String, Object>) value;
        // Bukkit.getWorld returns null when no loaded world has that name, so the Location can end
        // up with no world.
        return map == null ? null : new Location(Bukkit.getWorld((String) map.get("world")), (Double) map.get("x"), (Double) map.get("y"), (Double) map.get("z"));
    }
}
