/*
 * Bukkit entry point that builds the ArenaManager, which loads saved arenas, wires three commands
 * and the move listener to it, and saves on shutdown.
 */
package com.example.arena;

import org.bukkit.plugin.java.JavaPlugin;

public class ArenaPlugin extends JavaPlugin {
    private ArenaManager arenaManager;
    
    @Override
    public void onEnable() {
        arenaManager = new ArenaManager(this);
        
        // Регистрация команд
        getCommand("arena").setExecutor(new ArenaCommand(arenaManager));
        // Separate executor objects, but they share one manager and hold no other state, so they
        // act as one.
        getCommand("arenajoin").setExecutor(new ArenaCommand(arenaManager));
        getCommand("arenaleave").setExecutor(new ArenaCommand(arenaManager));
        
        // Регистрация слушателей событий
        getServer().getPluginManager().registerEvents(new ArenaListener(arenaManager), this);
        
        getLogger().info("ArenaPlugin включен!");
    }
    
    @Override
    public void onDisable() {
        // The only place arenas are saved, so changes reach the file only on a normal plugin
        // shutdown.
        arenaManager.saveArenas();
        getLogger().info("ArenaPlugin выключен!");
    }
}
