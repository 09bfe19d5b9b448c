// Stand-in for Minecraft's StatsCounter, which these machines cannot get: the player's statistics (none are kept).
package net.minecraft.stats;

public class StatsCounter {
}
