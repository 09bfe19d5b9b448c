// Stand-in for Mojang's DataFixer, which these machines cannot get: world data here is always current, so it fixes nothing.
package com.mojang.datafixers;

public final class DataFixer {
}
