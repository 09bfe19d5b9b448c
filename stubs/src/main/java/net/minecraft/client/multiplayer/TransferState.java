// Stand-in for Minecraft's TransferState, which these machines cannot get: a server transfer's state (never used here).
package net.minecraft.client.multiplayer;

public record TransferState() {
}
