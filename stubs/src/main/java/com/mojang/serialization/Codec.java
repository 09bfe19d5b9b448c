// Stand-in for Mojang's Codec, which these machines cannot get: turns a value into JSON and back (JsonOps only).
package com.mojang.serialization;

import com.google.gson.JsonElement;
import java.util.function.Function;

public final class Codec<A> {
    private final Function<A, JsonElement> encoder;
    private final Function<JsonElement, A> decoder;

    private Codec(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>(encoder, decoder);
    }

    /**
     * Ignores ops and always yields the encoder's JsonElement, unlike the real Codec, which
     * encodes through the given DynamicOps.
     */
    @SuppressWarnings("unchecked")
    public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        try {
            return DataResult.success((T) encoder.apply(input));
        } catch (RuntimeException e) {
            return DataResult.error(String.valueOf(e.getMessage()));
        }
    }

    public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        try {
            return DataResult.success(decoder.apply((JsonElement) input));
        } catch (RuntimeException e) {
            return DataResult.error(String.valueOf(e.getMessage()));
        }
    }
}
