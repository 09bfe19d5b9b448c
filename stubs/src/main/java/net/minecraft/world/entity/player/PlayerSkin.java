// Stand-in for Minecraft's PlayerSkin, which these machines cannot get: the name of a player's skin texture.
package net.minecraft.world.entity.player;

import net.minecraft.resources.Identifier;

public record PlayerSkin(Identifier texture) {
}
