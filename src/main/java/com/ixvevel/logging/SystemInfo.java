package com.ixvevel.logging;

import com.ixvevel.PacketMod;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.SharedConstants;

import org.lwjgl.opengl.GL11;

public final class SystemInfo {
    private SystemInfo() {}

    public static Map<String, String> collect() {
        Map<String, String> info = new LinkedHashMap<>();

        info.put("mod_version", getModVersion());
        info.put("mc_version", getMinecraftVersion());
        info.put("fabric_loader_version", getFabricLoaderVersion());
        info.put("java_version", System.getProperty("java.version", "unknown"));
        info.put("os_name", System.getProperty("os.name", "unknown"));
        info.put("os_version", System.getProperty("os.version", "unknown"));
        info.put("os_arch", System.getProperty("os.arch", "unknown"));
        info.put("cpu_cores", String.valueOf(Runtime.getRuntime().availableProcessors()));

        MemoryMXBean memBean = ManagementFactory.getMemoryMXBean();
        info.put("heap_used_mb", String.valueOf(memBean.getHeapMemoryUsage().getUsed() / (1024 * 1024)));
        info.put("heap_max_mb", String.valueOf(memBean.getHeapMemoryUsage().getMax() / (1024 * 1024)));
        info.put("heap_committed_mb", String.valueOf(memBean.getHeapMemoryUsage().getCommitted() / (1024 * 1024)));

        try {
            String renderer = GL11.glGetString(GL11.GL_RENDERER);
            String vendor = GL11.glGetString(GL11.GL_VENDOR);
            String version = GL11.glGetString(GL11.GL_VERSION);
            info.put("gpu_renderer", renderer != null ? renderer : "unknown");
            info.put("gpu_vendor", vendor != null ? vendor : "unknown");
            info.put("opengl_version", version != null ? version : "unknown");
        } catch (Exception e) {
            info.put("gpu_renderer", "unknown");
            info.put("gpu_vendor", "unknown");
            info.put("opengl_version", "unknown");
        }

        return info;
    }

    public static String formatForDisplay(Map<String, String> info) {
        StringBuilder sb = new StringBuilder();
        sb.append("=== System Info ===\n");
        for (Map.Entry<String, String> entry : info.entrySet()) {
            sb.append(String.format("%-25s %s\n", entry.getKey() + ":", entry.getValue()));
        }
        return sb.toString();
    }

    private static String getModVersion() {
        try {
            ModContainer container = FabricLoader.getInstance()
                    .getModContainer(PacketMod.MOD_ID)
                    .orElse(null);
            if (container == null) return "unknown";
            return container.getMetadata().getVersion().getFriendlyString();
        } catch (Exception e) {
            return "unknown";
        }
    }

    private static String getMinecraftVersion() {
        try {
            return SharedConstants.getCurrentVersion().name();
        } catch (Exception e) {
            return "unknown";
        }
    }

    private static String getFabricLoaderVersion() {
        try {
            return FabricLoader.getInstance().getModContainer("fabricloader")
                    .map(c -> c.getMetadata().getVersion().getFriendlyString())
                    .orElse("unknown");
        } catch (Exception e) {
            return "unknown";
        }
    }
}
