// Stand-in for Minecraft's RegistryLayer, which these machines cannot get: the layers a world's registries come in.
package net.minecraft.server;

public enum RegistryLayer {
    STATIC, WORLDGEN, DIMENSIONS, RELOADABLE
}
