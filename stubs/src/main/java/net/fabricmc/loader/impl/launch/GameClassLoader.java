// Stand-in for Fabric Loader's game class loader, which these machines cannot get: child-first, passes game and mod classes through Mixin.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;

public final class GameClassLoader extends ClassLoader {
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.objectweb.asm.",
            "org.spongepowered.", "net.fabricmc.loader.", "net.fabricmc.api.", "org.slf4j.", "com.google.gson.",
            "packet.reportserver."};

    static {
        registerAsParallelCapable();
    }

    public GameClassLoader(ClassLoader parent) {
        super("packet-game", parent);
    }

    static boolean parentFirst(String name) {
        for (String prefix : PARENT_FIRST) if (name.startsWith(prefix)) return true;
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (parentFirst(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) c = findClass(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        byte[] bytes;
        try {
            bytes = readClass(getParent(), name);
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        bytes = PacketMixinService.transformer().transformClassBytes(name, name, bytes);
        if (bytes == null) throw new ClassNotFoundException(name);
        int dot = name.lastIndexOf('.');
        if (dot > 0 && getDefinedPackage(name.substring(0, dot)) == null) {
            definePackage(name.substring(0, dot), null, null, null, null, null, null, null);
        }
        // No protection domain is passed, so these classes have no code source, whereas Fabric's
        // Knot loader defines classes with their code source.
        return defineClass(name, bytes, 0, bytes.length);
    }

    static byte[] readClass(ClassLoader from, String name) throws IOException {
        try (InputStream in = from.getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }
}
