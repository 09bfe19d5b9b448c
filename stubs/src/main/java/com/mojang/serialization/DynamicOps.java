// Stand-in for Mojang's DynamicOps, which these machines cannot get: names the data format a codec writes to.
package com.mojang.serialization;

public interface DynamicOps<T> {
}
