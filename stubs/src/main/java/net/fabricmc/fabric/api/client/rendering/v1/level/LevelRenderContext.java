// Stand-in for Fabric API's LevelRenderContext, which these machines cannot get: the (empty) context of a level render event.
package net.fabricmc.fabric.api.client.rendering.v1.level;

public interface LevelRenderContext {
}
