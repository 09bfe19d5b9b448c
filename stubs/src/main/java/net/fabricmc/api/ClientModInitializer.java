// Stand-in for Fabric Loader's ClientModInitializer, which these machines cannot get: the client entry point type.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
