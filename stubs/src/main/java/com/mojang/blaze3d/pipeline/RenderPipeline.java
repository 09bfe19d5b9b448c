// Stand-in for Mojang's RenderPipeline, which these machines cannot get: just the pipeline's name (there is no renderer).
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
    @Override
    public String toString() { return name; }
}
