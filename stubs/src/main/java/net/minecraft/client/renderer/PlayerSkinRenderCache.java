// Stand-in for Minecraft's PlayerSkinRenderCache, which these machines cannot get: gives every profile its default skin
// (nothing is downloaded).
package net.minecraft.client.renderer;

import java.util.UUID;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraft.world.item.component.ResolvableProfile;

public class PlayerSkinRenderCache {
    private static final String[] DEFAULTS = {"steve", "alex", "ari", "efe", "kai", "makena", "noor", "sunny", "zuri"};

    public static PlayerSkin defaultSkin(UUID id) {
        return new PlayerSkin(Identifier.withDefaultNamespace("entity/player/wide/" + DEFAULTS[Math.floorMod(id.hashCode(), DEFAULTS.length)]));
    }

    public RenderInfo getOrDefault(ResolvableProfile profile) {
        return new RenderInfo(profile, defaultSkin(profile.gameProfile().id()));
    }

    public record RenderInfo(ResolvableProfile profile, PlayerSkin playerSkin) {
    }
}
