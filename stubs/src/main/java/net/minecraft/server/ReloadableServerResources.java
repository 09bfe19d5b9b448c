// Stand-in for Minecraft's ReloadableServerResources, which these machines cannot get: the data pack setup a world was loaded with.
package net.minecraft.server;

import net.minecraft.world.level.WorldDataConfiguration;

public record ReloadableServerResources(WorldDataConfiguration dataConfiguration) {
}
