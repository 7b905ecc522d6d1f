/*
 * Keeps lobby members inside a complete arena's bounds by cancelling any move from inside that
 * arena to a point outside it.
 */
package com.example.arena;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class ArenaListener implements Listener {
    private final ArenaManager arenaManager;
    
    public ArenaListener(ArenaManager arenaManager) {
        this.arenaManager = arenaManager;
    }
    
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        
        // Found from where the move starts, so a player already outside every arena is not held
        // back.
        Arena arena = arenaManager.getArenaByLocation(event.getFrom());
        
        if (arena != null && arena.isComplete() && arena.getPlayersInLobby().contains(player.getUniqueId())) {
            if (!arena.isInArena(event.getTo())) {
                // A cancelled move leaves the player at the from location.
                event.setCancelled(true);
                player.sendMessage("§cВы не можете выйти за границы арены!");
            }
        }
    }
}
