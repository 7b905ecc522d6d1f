// Stand-in for the Bukkit API (see README).
package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * A class here; in Bukkit, Server is an interface.
 */
public class Server {
    protected final World world = new World("world");
    protected final PluginManager pluginManager = new PluginManager();
    protected final Map<String, PluginCommand> commands = new HashMap<>();
    protected final Map<UUID, Player> players = new HashMap<>();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public Player getPlayer(UUID id) {
        return players.get(id);
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }
}
