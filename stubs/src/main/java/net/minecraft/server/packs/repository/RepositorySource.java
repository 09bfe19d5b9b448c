// Stand-in for Minecraft's RepositorySource, which these machines cannot get: something that offers packs.
package net.minecraft.server.packs.repository;

import java.util.function.Consumer;

public interface RepositorySource {
    void loadPacks(Consumer<Pack> onLoad);
}
