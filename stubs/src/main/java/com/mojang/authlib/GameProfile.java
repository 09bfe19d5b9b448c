// Stand-in for Mojang authlib's GameProfile, which these machines cannot get: a player's id and name.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
