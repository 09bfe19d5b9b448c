// Stand-in for Minecraft's CloseableResourceManager, which these machines cannot get: the loaded data pack files, closed after use.
package net.minecraft.server.packs.resources;

public interface CloseableResourceManager extends AutoCloseable {
    @Override
    void close();
}
