// Stand-in for Mojang's Lifecycle, which these machines cannot get: stable, experimental or deprecated data.
package com.mojang.serialization;

public final class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle(0), EXPERIMENTAL = new Lifecycle(1), DEPRECATED = new Lifecycle(2);
    private final int level;

    private Lifecycle(int level) { this.level = level; }

    public static Lifecycle stable() { return STABLE; }
    public static Lifecycle experimental() { return EXPERIMENTAL; }
    public static Lifecycle deprecated(int since) { return DEPRECATED; }

    public Lifecycle add(Lifecycle other) { return other.level > level ? other : this; }
}
