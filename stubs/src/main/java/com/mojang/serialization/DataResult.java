// Stand-in for Mojang's DataResult, which these machines cannot get: a codec's value or error message.
package com.mojang.serialization;

import java.util.function.Function;

public final class DataResult<R> {
    private final R value;
    private final String error;
    private final Lifecycle lifecycle;

    private DataResult(R value, String error, Lifecycle lifecycle) {
        this.value = value;
        this.error = error;
        this.lifecycle = lifecycle;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null, Lifecycle.stable()); }
    public static <R> DataResult<R> error(String message) { return new DataResult<>(null, message, Lifecycle.stable()); }

    public DataResult<R> setLifecycle(Lifecycle lifecycle) { return new DataResult<>(value, error, lifecycle); }
    public Lifecycle lifecycle() { return lifecycle; }
    public boolean isSuccess() { return error == null; }

    public <R2> DataResult<R2> flatMap(Function<? super R, DataResult<R2>> f) {
        // The inner result's lifecycle is overwritten, whereas Mojang's DataResult combines the
        // two lifecycles with Lifecycle.add.
        return error == null ? f.apply(value).setLifecycle(lifecycle) : error(error);
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (error != null) throw exception.apply(error);
        return value;
    }
}
