/*
 * Checks Arena.isInArena on a box whose corners are given high then low, covering an unset second
 * corner, inclusive bounds, each axis just outside and a different world.
 */
package com.example.arena;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

class ArenaTest {
    private final World world = new World("world");

    @Test
    void isInArenaBetweenCornersBoundsIncluded() {
        Arena arena = new Arena("a");
        arena.setPos1(new Location(world, 10, 70, 0));
        assertFalse(arena.isInArena(new Location(world, 5, 65, 5)));
        arena.setPos2(new Location(world, 0, 60, 10));
        assertTrue(arena.isInArena(new Location(world, 0, 70, 10)));
        assertFalse(arena.isInArena(new Location(world, 10.5, 65, 5)));
        assertFalse(arena.isInArena(new Location(world, 5, 59, 5)));
        assertFalse(arena.isInArena(new Location(world, 5, 65, -1)));
        // A new World object fails the identity check even though its coordinates lie inside the
        // box.
        assertFalse(arena.isInArena(new Location(new World("nether"), 5, 65, 5)));
    }
}
