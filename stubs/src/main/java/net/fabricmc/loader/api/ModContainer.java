// Stand-in for Fabric Loader's ModContainer, which these machines cannot get: a loaded mod's metadata.
package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;

public interface ModContainer {
    ModMetadata getMetadata();
}
