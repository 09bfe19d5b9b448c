// Stand-in for Minecraft's ClientAdvancements, which these machines cannot get: the player's advancements (none are kept).
package net.minecraft.client.multiplayer;

public class ClientAdvancements {
}
