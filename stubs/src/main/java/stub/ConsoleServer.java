// Stand-in for a Bukkit server (the host's part, not rebuilt): loads the plug-in and reads console lines (see README).
package stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer extends Server {
    private final PrintStream out;

    private ConsoleServer(PrintStream out) {
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)),
                new PrintStream(System.out, true, StandardCharsets.UTF_8), new File("plugins"));
    }

    public static void run(BufferedReader in, PrintStream out, File pluginsFolder) throws Exception {
        ConsoleServer server = new ConsoleServer(out);
        Bukkit.setServer(server);
        Map<String, Object> description = new Yaml().load(ConsoleServer.class.getResourceAsStream("/plugin.yml"));
        String name = (String) description.get("name");
        // Registers only command names, without the aliases and permissions a real server reads
        // from plugin.yml.
        for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
            server.commands.put((String) command, new PluginCommand((String) command));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, new File(pluginsFolder, name), new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                out.println("[" + name + "] " + record.getMessage());
            }
        });
        plugin.onEnable();
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                if (!line.isBlank()) {
                    server.dispatch(line.trim().split("\\s+"));
                }
            } catch (Exception e) {
                out.println("Error: " + e);
            }
        }
        plugin.onDisable();
    }

    private void dispatch(String[] words) throws Exception {
        int at = words[0].startsWith("/") ? 0 : 1;
        String label = words.length > at && words[at].startsWith("/") ? words[at].substring(1) : "";
        PluginCommand command = commands.get(label.toLowerCase());
        if (words.length == 5 && words[1].equals("move")) {
            Player player = player(words[0]);
            Location to = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
            PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation(), to);
            pluginManager.callEvent(event);
            // A cancelled move just keeps the old location, whereas a real server teleports the
            // player back.
            if (!event.isCancelled()) {
                player.setLocation(to);
            }
        } else if (command != null) {
            CommandSender sender = at == 0 ? out::println : player(words[0]);
            command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
        } else {
            out.println("Unknown command: " + String.join(" ", words));
        }
    }

    private Player player(String name) {
        // A player appears at 0 64 0 on first mention, with a name-based UUID, instead of by
        // connecting.
        return players.computeIfAbsent(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)),
                id -> new Player(name, id, new Location(world, 0, 64, 0), out));
    }
}
