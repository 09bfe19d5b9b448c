// Stand-in for Fabric Loader's launcher, which these machines cannot get: boots Mixin with the mod's configs and starts Minecraft's Main through the transforming loader.
package net.fabricmc.loader.impl.launch;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.impl.FabricLoaderImpl;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class PacketLauncher {
    private PacketLauncher() {
    }

    public static void main(String[] args) throws Throwable {
        // The game directory comes from the first argument rather than Fabric's --gameDir option,
        // and that argument is still passed on to Main with the rest.
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath().normalize();
        Files.createDirectories(gameDir);
        FabricLoaderImpl.INSTANCE.setGameDir(gameDir);

        GameClassLoader loader = new GameClassLoader(PacketLauncher.class.getClassLoader());
        PacketMixinService.gameLoader = loader;
        System.setProperty("mixin.service", PacketMixinService.class.getName());
        MixinBootstrap.init();
        for (String config : FabricLoaderImpl.INSTANCE.getMixinConfigs()) Mixins.addConfiguration(config);
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        PacketMixinService.enterPhase(MixinEnvironment.Phase.INIT);
        PacketMixinService.enterPhase(MixinEnvironment.Phase.DEFAULT);

        Thread.currentThread().setContextClassLoader(loader);
        try {
            Class.forName("net.minecraft.client.main.Main", true, loader)
                    .getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
