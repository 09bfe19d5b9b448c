// Stand-in for Minecraft's ServerPacksSource, which these machines cannot get: the built-in packs, and pack folders in a directory.
package net.minecraft.server.packs.repository;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.stream.Stream;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.validation.DirectoryValidator;

public class ServerPacksSource implements RepositorySource {
    /**
     * The validator is ignored, so links in the pack folder go unchecked, unlike Minecraft's
     * DirectoryValidator.
     */
    public ServerPacksSource(DirectoryValidator validator) {}

    @Override
    public void loadPacks(Consumer<Pack> onLoad) {
        onLoad.accept(new Pack("vanilla", FeatureFlagSet.of("vanilla")));
        for (String feature : new String[] {"trade_rebalance", "redstone_experiments", "minecart_improvements"}) {
            onLoad.accept(new Pack(feature, FeatureFlagSet.of(feature)));
        }
    }

    public static PackRepository createPackRepository(Path dir, DirectoryValidator validator) {
        return new PackRepository(new ServerPacksSource(validator), onLoad -> {
            try (Stream<Path> files = Files.list(dir)) {
                files.filter(p -> Files.isDirectory(p) || p.toString().endsWith(".zip")).sorted()
                    .forEach(p -> onLoad.accept(new Pack("file/" + p.getFileName(), FeatureFlagSet.of())));
            } catch (IOException ignored) {
            }
        });
    }
}
