// Stand-in for Fabric Loader's start: calls the mod's entry points, main then client, once.
package net.fabricmc.loader;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("FabricLoader");
    private static boolean started;

    private ModLoader() {
    }

    /** Runs each main entry point's onInitialize, then each client one's onInitializeClient; later calls do nothing. */
    public static synchronized void startMods() {
        if (started) return;
        started = true;
        ModMetadata mod = ModMetadata.read();
        MixinService.bootstrap();
        LOGGER.info("Loading mod {} with mixin configs {}", mod.id(), mod.mixinConfigs());
        call(mod.mainEntrypoints(), "onInitialize");
        call(mod.clientEntrypoints(), "onInitializeClient");
    }

    private static void call(List<String> classNames, String method) {
        for (String className : classNames) {
            try {
                // Entry point types live in the mod's class loader, so they are reached by name.
                Class<?> type = Class.forName(className, true, ClassLoader.getSystemClassLoader());
                Object entrypoint = type.getDeclaredConstructor().newInstance();
                type.getMethod(method).invoke(entrypoint);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Entry point " + className + " failed", e);
            }
        }
    }
}
