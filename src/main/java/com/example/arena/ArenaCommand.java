/*
 * Handles the /arena setup subcommands and the /arenajoin and /arenaleave shortcuts, turning each
 * into ArenaManager lookups and Arena setters. Join and leave go through handleJoin and
 * handleLeave whichever command name was typed, so both paths run the same checks and broadcasts.
 * Setup subcommands store the sender's current location into the named arena, and start teleports
 * the lobby players to the bed location. All state lives in the shared ArenaManager, and changes
 * stay in memory until the manager saves them.
 */
package com.example.arena;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ArenaCommand implements CommandExecutor {
    /**
     * Shared with the other executors and the move listener, so arenas created or joined here are
     * what they see.
     */
    private final ArenaManager arenaManager;
    
    public ArenaCommand(ArenaManager arenaManager) {
        this.arenaManager = arenaManager;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every branch below needs the sender's location or UUID, so console and other non-player
        // senders are stopped before any parsing.
        if (!(sender instanceof Player)) {
            sender.sendMessage("§cЭту команду может использовать только игрок!");
            return true;
        }
        
        Player player = (Player) sender;
        
        // The registered command name is matched rather than the typed label, so aliases of these
        // commands behave the same; any extra arguments after the arena name are ignored.
        if (command.getName().equalsIgnoreCase("arenajoin")) {
            if (args.length < 1) {
                player.sendMessage("§cИспользование: /arenajoin <название>");
                return true;
            }
            handleJoin(player, args[0]);
            return true;
        }
        
        if (command.getName().equalsIgnoreCase("arenaleave")) {
            handleLeave(player);
            return true;
        }
        
        // Any command that is neither arenajoin nor arenaleave is treated as /arena, and a bare
        // /arena shows the help.
        if (args.length == 0) {
            sendHelp(player);
            return true;
        }
        
        // Only the subcommand is lowercased, so "CREATE" works; arena names are passed on as typed
        // and the manager lowercases them itself.
        switch (args[0].toLowerCase()) {
            case "create":
                if (args.length < 2) {
                    player.sendMessage("§cИспользование: /arena create <название>");
                    return true;
                }
                // This existence check matters because createArena replaces any arena under the
                // same lowercased name, which would drop its positions and spawners.
                if (arenaManager.getArena(args[1]) != null) {
                    player.sendMessage("§cАрена уже существует!");
                    return true;
                }
                // Declared in the switch block's scope, so the later cases reuse this variable by
                // plain assignment instead of redeclaring it.
                Arena arena = arenaManager.createArena(args[1]);
                player.sendMessage("§aАрена '" + args[1] + "' создана!");
                break;
                
            case "setpos1":
                if (args.length < 2) {
                    player.sendMessage("§cИспользование: /arena setpos1 <название>");
                    return true;
                }
                arena = arenaManager.getArena(args[1]);
                if (arena == null) {
                    player.sendMessage("§cАрена не найдена!");
                    return true;
                }
                // The player's current location becomes the position, so the admin must stand at
                // the spot before running the command.
                arena.setPos1(player.getLocation());
                player.sendMessage("§aПервая позиция установлена!");
                break;
                
            case "setpos2":
                if (args.length < 2) {
                    player.sendMessage("§cИспользование: /arena setpos2 <название>");
                    return true;
                }
                arena = arenaManager.getArena(args[1]);
                if (arena == null) {
                    player.sendMessage("§cАрена не найдена!");
                    return true;
                }
                arena.setPos2(player.getLocation());
                player.sendMessage("§aВторая позиция установлена!");
                break;
                
            case "setbed":
                if (args.length < 2) {
                    player.sendMessage("§cИспользование: /arena setbed <название>");
                    return true;
                }
                arena = arenaManager.getArena(args[1]);
                if (arena == null) {
                    player.sendMessage("§cАрена не найдена!");
                    return true;
                }
                arena.setBedLocation(player.getLocation());
                player.sendMessage("§aПозиция кровати установлена!");
                break;
                
            case "setlobby":
                if (args.length < 2) {
                    player.sendMessage("§cИспользование: /arena setlobby <название>");
                    return true;
                }
                arena = arenaManager.getArena(args[1]);
                if (arena == null) {
                    player.sendMessage("§cАрена не найдена!");
                    return true;
                }
                arena.setLobbyLocation(player.getLocation());
                player.sendMessage("§aПозиция лобби установлена!");
                break;
                
            case "join":
                if (args.length < 2) {
                    player.sendMessage("§cИспользование: /arena join <название>");
                    return true;
                }
                // Same path as /arenajoin, with the name taken from the second argument.
                handleJoin(player, args[1]);
                break;
                
            case "leave":
                handleLeave(player);
                break;
                
            case "setspawner":
                // Needs four arguments; for "/arena setspawner duel iron_ingot 20", "iron_ingot"
                // is uppercased to "IRON_INGOT" for matching and 20 becomes the interval.
                if (args.length < 4) {
                    player.sendMessage("§cИспользование: /arena setspawner <название> <материал> <интервал>");
                    return true;
                }
                arena = arenaManager.getArena(args[1]);
                if (arena == null) {
                    player.sendMessage("§cАрена не найдена!");
                    return true;
                }
                Material material = Material.matchMaterial(args[2].toUpperCase());
                if (material == null) {
                    player.sendMessage("§cНеверный материал!");
                    return true;
                }
                int interval;
                try {
                    // Text such as "abc" or "1.5" is rejected, but any int value, including zero
                    // or a negative number, is passed on.
                    interval = Integer.parseInt(args[3]);
                } catch (NumberFormatException e) {
                    player.sendMessage("§cНеверный интервал!");
                    return true;
                }
                arena.addSpawner(player.getLocation(), material, interval);
                player.sendMessage("§aСпавнер добавлен!");
                break;
                
            case "delete":
                if (args.length < 2) {
                    player.sendMessage("§cИспользование: /arena delete <название>");
                    return true;
                }
                // The manager removes the entry by its lowercased name; lobby players are neither
                // told nor moved here.
                arenaManager.deleteArena(args[1]);
                player.sendMessage("§aАрена удалена!");
                break;
                
            case "list":
                player.sendMessage("§6=== Арены ===");
                // Listing order follows the manager's HashMap, so it is not alphabetical or
                // creation order.
                for (Arena a : arenaManager.getAllArenas()) {
                    player.sendMessage("§e- " + a.getName() + " §7(" + a.getPlayerCount() + "/" + a.getMaxPlayers() + ")");
                }
                break;
                
            case "start":
                if (args.length < 2) {
                    player.sendMessage("§cИспользование: /arena start <название>");
                    return true;
                }
                arena = arenaManager.getArena(args[1]);
                if (arena == null) {
                    player.sendMessage("§cАрена не найдена!");
                    return true;
                }
                if (!arena.canStart()) {
                    player.sendMessage("§cНедостаточно игроков! Минимум: " + arena.getMinPlayers());
                    return true;
                }
                // Only messages and teleports players; the arena object itself is not changed by
                // starting.
                startGame(arena);
                player.sendMessage("§aИгра начинается!");
                break;
                
            default:
                sendHelp(player);
                break;
        }
        
        return true;
    }
    
    /**
     * Shown for a bare /arena and for any unknown subcommand.
     */
    private void sendHelp(Player player) {
        player.sendMessage("§6=== Команды арены ===");
        player.sendMessage("§e/arena create <название> §7- Создать арену");
        player.sendMessage("§e/arena setpos1 <название> §7- Установить первую позицию");
        player.sendMessage("§e/arena setpos2 <название> §7- Установить вторую позицию");
        player.sendMessage("§e/arena setbed <название> §7- Установить позицию кровати");
        player.sendMessage("§e/arena setlobby <название> §7- Установить позицию лобби");
        player.sendMessage("§e/arena setspawner <название> <материал> <интервал> §7- Добавить спавнер");
        player.sendMessage("§e/arena join <название> §7- Присоединиться к арене");
        player.sendMessage("§e/arena leave §7- Покинуть арену");
        player.sendMessage("§e/arena start <название> §7- Начать игру");
        player.sendMessage("§e/arena delete <название> §7- Удалить арену");
        player.sendMessage("§e/arena list §7- Список арен");
    }
    
    /**
     * Checks run in this order: arena exists, lobby is set, player is in no arena's lobby, arena
     * is not full. The player is added only once all four pass. The lobby check comes before the
     * teleport so the teleport target is never null.
     */
    private void handleJoin(Player player, String arenaName) {
        Arena arena = arenaManager.getArena(arenaName);
        
        if (arena == null) {
            player.sendMessage("§cАрена не найдена!");
            return;
        }
        
        if (arena.getLobbyLocation() == null) {
            player.sendMessage("§cЛобби не настроено для этой арены!");
            return;
        }
        
        // Searches every arena rather than just this one, so a player cannot sit in two lobbies at
        // once.
        if (arenaManager.getArenaByPlayer(player.getUniqueId()) != null) {
            player.sendMessage("§cВы уже в лобби!");
            return;
        }
        
        if (arena.isFull()) {
            player.sendMessage("§cАрена заполнена!");
            return;
        }
        
        // Added before the broadcast loop, so that loop reaches the newcomer too, which is why it
        // skips them.
        arena.addPlayerToLobby(player.getUniqueId());
        player.teleport(arena.getLobbyLocation());
        player.sendMessage("§aВы присоединились к арене §e" + arenaName);
        
        // Оповещаем других игроков
        for (UUID uuid : arena.getPlayersInLobby()) {
            // Bukkit.getPlayer returns null for UUIDs of players who are offline, and those are
            // skipped.
            Player p = Bukkit.getPlayer(uuid);
            if (p != null && !p.equals(player)) {
                p.sendMessage("§e" + player.getName() + " §aприсоединился к игре! §7(" + arena.getPlayerCount() + "/" + arena.getMaxPlayers() + ")");
            }
        }
        
        // Если достаточно игроков - предлагаем начать
        if (arena.canStart()) {
            // Unlike the join notice, this also reaches the newcomer, and it repeats on every join
            // while canStart stays true.
            for (UUID uuid : arena.getPlayersInLobby()) {
                Player p = Bukkit.getPlayer(uuid);
                if (p != null) {
                    p.sendMessage("§aДостаточно игроков! Администратор может начать игру командой §e/arena start " + arenaName);
                }
            }
        }
    }
    
    /**
     * The arena is found from the player's UUID, so leaving needs no arena name; the player is not
     * teleported anywhere.
     */
    private void handleLeave(Player player) {
        Arena arena = arenaManager.getArenaByPlayer(player.getUniqueId());
        
        if (arena == null) {
            player.sendMessage("§cВы не находитесь в лобби!");
            return;
        }
        
        // Removed before the broadcast, so the leaving player is already out of the set and needs
        // no self-skip.
        arena.removePlayerFromLobby(player.getUniqueId());
        player.sendMessage("§aВы покинули арену");
        
        // Оповещаем других игроков
        for (UUID uuid : arena.getPlayersInLobby()) {
            Player p = Bukkit.getPlayer(uuid);
            if (p != null) {
                p.sendMessage("§e" + player.getName() + " §cпокинул игру §7(" + arena.getPlayerCount() + "/" + arena.getMaxPlayers() + ")");
            }
        }
    }
    
    /**
     * Every online lobby player goes to the single bed location; if none is set they only get the
     * message. They stay in the lobby set, which is what ArenaListener checks.
     */
    private void startGame(Arena arena) {
        for (UUID uuid : arena.getPlayersInLobby()) {
            Player p = Bukkit.getPlayer(uuid);
            if (p != null) {
                p.sendMessage("§6§l=== ИГРА НАЧИНАЕТСЯ ===");
                if (arena.getBedLocation() != null) {
                    p.teleport(arena.getBedLocation());
                }
            }
        }
    }
}
