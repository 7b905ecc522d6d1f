/*
 * Runs the plugin end to end through ConsoleServer: each test feeds console lines as one string,
 * captures all printed output and checks it for fragments or match counts. Lines are "name
 * /command args" for a player, "/command args" for the console and "name move x y z" for a move;
 * the data folder is a temporary directory.
 */
package com.example.arena;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stub.ConsoleServer;

class ArenaPluginTest {
    /**
     * op starts at 0 64 0, so the box spans 0 64 0 to 10 70 10, the bed sits outside it at 15 64 5
     * and the lobby at 2 64 2; commands name arena1 although it was created as Arena1, so lookups
     * must ignore case.
     */
    private static final String SETUP = "op /arena create Arena1\nop /arena setpos1 arena1\nop move 10 70 10\nop /arena setpos2 arena1\n"
            + "op move 15 64 5\nop /arena setbed arena1\nop move 2 64 2\nop /arena setlobby arena1\n";

    @TempDir
    File plugins;

    private String run(String lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // No stop line is needed, since end of input also runs the plugin's disable step.
        ConsoleServer.run(new BufferedReader(new StringReader(lines)), new PrintStream(out, true, StandardCharsets.UTF_8), plugins);
        return out.toString(StandardCharsets.UTF_8);
    }

    private void assertPrints(String lines, String... expected) throws Exception {
        String output = run(lines);
        for (String text : expected) {
            assertTrue(output.contains(text), output);
        }
    }

    private static int count(String output, String regex) {
        // Limit -1 keeps trailing empty pieces, so a match at the very end still counts: "xAyA"
        // split on "A" gives three pieces, so two matches.
        return output.split(regex, -1).length - 1;
    }

    @Test
    void enablesAndDisables() throws Exception {
        assertEquals("[ArenaPlugin] Арены загружены\n[ArenaPlugin] ArenaPlugin включен!\n"
                + "[ArenaPlugin] Арены сохранены\n[ArenaPlugin] ArenaPlugin выключен!\n", run("stop\n"));
    }

    @Test
    void showsHelp() throws Exception {
        assertEquals(2, count(run("op /arena\nop /arena foo\n"), "=== Команды арены ==="));
    }

    @Test
    void createsArena() throws Exception {
        assertPrints("op /arena create A\nop /arena setpos1 a\n", "[op] §aАрена 'A' создана!\n[op] §aПервая позиция установлена!\n");
    }

    @Test
    void setsUpArenaWhereThePlayerStands() throws Exception {
        assertPrints(SETUP + "al /arenajoin arena1\nop /arena setbed x\nop /arena setlobby\n",
                "§aПозиция лобби установлена!\n* al teleported to world 2.0 64.0 2.0\n",
                "[op] §cАрена не найдена!\n[op] §cИспользование: /arena setlobby <название>\n");
    }

    @Test
    void addsSpawnerOfKnownMaterial() throws Exception {
        // STONE is not a constant of the Material enum used here, so only the iron ingot spawner
        // is accepted.
        assertPrints("op /arena create a\nop /arena setspawner a iron_ingot 20\nop /arena setspawner a stone 20\n",
                "[op] §aСпавнер добавлен!\n[op] §cНеверный материал!\n");
    }

    @Test
    void joinsLobbyByBothCommands() throws Exception {
        String output = run(SETUP + "al /arena join arena1\nbo /arenajoin Arena1\n");
        assertTrue(output.contains("* bo teleported to world 2.0 64.0 2.0\n[bo] §aВы присоединились к арене §eArena1\n[al] §ebo §aприсоединился к игре! §7(2/8)\n"));
        // The second join brings the lobby to the minimum of two, and the "enough players" message
        // is expected twice in the output.
        assertEquals(2, count(output, "Достаточно игроков!"));
    }

    @Test
    void refusesJoinWithoutLobbyOrWhenFull() throws Exception {
        StringBuilder lines = new StringBuilder("op /arena create a\nop /arenajoin a\n" + SETUP);
        // Nine joins against a maximum of eight: p1 to p8 get in and p9 is refused.
        for (int i = 1; i <= 9; i++) {
            lines.append("p" + i + " /arenajoin arena1\n");
        }
        assertPrints(lines.toString(), "[op] §cЛобби не настроено для этой арены!\n", "[p8] §aВы присоединились", "[p9] §cАрена заполнена!\n");
    }

    @Test
    void leavesLobbyByBothCommands() throws Exception {
        assertPrints(SETUP + "al /arenajoin arena1\nbo /arenajoin arena1\nal /arena leave\nbo /arenaleave\nbo /arenaleave\n",
                "[al] §aВы покинули арену\n[bo] §eal §cпокинул игру §7(1/8)\n[bo] §aВы покинули арену\n[bo] §cВы не находитесь в лобби!\n");
    }

    @Test
    void listsArenasWithCountAndMaximum() throws Exception {
        assertPrints(SETUP + "al /arenajoin arena1\nop /arena list\n", "[op] §6=== Арены ===\n[op] §e- Arena1 §7(1/8)\n");
    }

    @Test
    void startsGameOnlyWithEnoughPlayers() throws Exception {
        String output = run(SETUP + "al /arenajoin arena1\nop /arena start arena1\nbo /arenajoin arena1\nop /arena start arena1\n");
        assertTrue(output.contains("[op] §cНедостаточно игроков! Минимум: 2\n"));
        // Both lobby players are expected to be teleported to the bed location 15 64 5 after the
        // start banner.
        assertEquals(2, count(output, "§6§l=== ИГРА НАЧИНАЕТСЯ ===\n\\* (al|bo) teleported to world 15.0 64.0 5.0\n"));
    }

    @Test
    void deletesArena() throws Exception {
        assertPrints("op /arena create a\nop /arena delete a\nop /arena setpos1 a\n", "[op] §aАрена удалена!\n[op] §cАрена не найдена!\n");
    }

    @Test
    void refusesConsole() throws Exception {
        assertEquals(2, count(run("/arena create a\n/arenajoin a\n"), "§cЭту команду может использовать только игрок!\n"));
    }

    @Test
    void keepsLobbyPlayersInsideCompleteArena() throws Exception {
        // op is not in the lobby, so only al's move to 20 64 0, outside the box, is blocked; al
        // stays at 2 64 2 and sets the lobby there for bo.
        String output = run(SETUP + "al /arenajoin arena1\nop move 20 64 0\nal move 20 64 0\nal /arena setlobby arena1\nbo /arenajoin arena1\n");
        assertEquals(1, count(output, "Вы не можете выйти за границы арены!"));
        assertTrue(output.contains("[al] §cВы не можете выйти за границы арены!\n[al] §aПозиция лобби установлена!\n* bo teleported to world 2.0 64.0 2.0\n"));
    }

    @Test
    void keepsArenasAcrossRestart() throws Exception {
        // The first session saves on end of input; the second must reload Arena1 with its box and
        // lobby from arenas.yml, and the deleted arena must not be written.
        run(SETUP + "op /arena setspawner arena1 diamond 30\nop /arena create gone\nop /arena delete gone\n");
        assertPrints("al /arenajoin arena1\nal move 20 64 0\nal /arena list\n", "* al teleported to world 2.0 64.0 2.0\n",
                "[al] §cВы не можете выйти за границы арены!\n[al] §6=== Арены ===\n[al] §e- Arena1 §7(1/8)\n[ArenaPlugin]");
        String file = Files.readString(new File(plugins, "ArenaPlugin/arenas.yml").toPath());
        assertTrue(file.contains("material: DIAMOND") && file.contains("interval: 30") && !file.contains("gone"));
    }
}
