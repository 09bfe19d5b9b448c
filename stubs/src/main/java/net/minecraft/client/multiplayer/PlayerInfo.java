// Stand-in for Minecraft's PlayerInfo, which these machines cannot get: an online player's profile, default skin and latency.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.renderer.PlayerSkinRenderCache;
import net.minecraft.world.entity.player.PlayerSkin;

public class PlayerInfo {
    private final GameProfile profile;
    private int latency;

    public PlayerInfo(GameProfile profile, int latency) {
        this.profile = profile;
        this.latency = latency;
    }

    public GameProfile getProfile() { return profile; }

    public PlayerSkin getSkin() { return PlayerSkinRenderCache.defaultSkin(profile.id()); }

    public int getLatency() { return latency; }

    public void setLatency(int latency) { this.latency = latency; }
}
