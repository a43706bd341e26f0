// Stand-in for Fabric Loader's class loading: the system class loader that applies the mod's mixins.
package net.fabricmc.loader;

import java.io.IOException;
import java.io.InputStream;

import org.spongepowered.asm.mixin.MixinEnvironment;

/**
 * Started by the JVM with -Djava.system.class.loader. The mod, the tests and the game and Fabric API
 * stand-ins are defined here, each passed through the Mixin transformer; everything else goes to the parent.
 */
public class ModClassLoader extends ClassLoader {
    private static final String[] OWN = {"com.teldarex.", "net.minecraft.", "net.fabricmc.api.", "net.fabricmc.fabric.", "com.mojang."};

    static {
        registerAsParallelCapable();
    }

    public ModClassLoader(ClassLoader parent) {
        super(parent);
    }

    static boolean isOwn(String name) {
        for (String prefix : OWN) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }

    /** The class file of a class, untransformed, as the parent holds it; null when there is none. */
    byte[] readClassBytes(String name) throws IOException {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isOwn(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) loaded = define(name);
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }

    private Class<?> define(String name) throws ClassNotFoundException {
        byte[] bytes;
        try {
            bytes = readClassBytes(name);
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        MixinService.bootstrap();
        if (bytes == null) { // a class Mixin makes itself (e.g. an anonymous class inside a mixin)
            bytes = MixinService.transformer().generateClass(MixinEnvironment.getCurrentEnvironment(), name);
            if (bytes == null) throw new ClassNotFoundException(name);
            return defineClass(name, bytes, 0, bytes.length);
        }
        bytes = MixinService.transformer().transformClassBytes(name, name, bytes);
        MixinService.markLoaded(name);
        return defineClass(name, bytes, 0, bytes.length);
    }

    /** The loader's environment, after the bootstrap, for audits. */
    public static MixinEnvironment environment() {
        MixinService.bootstrap();
        return MixinEnvironment.getCurrentEnvironment();
    }
}
