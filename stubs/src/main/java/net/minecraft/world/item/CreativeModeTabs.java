// Stand-in for Minecraft's CreativeModeTabs (net.minecraft): the creative tabs by key.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    private static final ResourceKey<net.minecraft.core.Registry<CreativeModeTab>> REGISTRY =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("creative_mode_tab"));
    private static final Map<ResourceKey<CreativeModeTab>, CreativeModeTab> TABS = new LinkedHashMap<>();
    public static final ResourceKey<CreativeModeTab> COMBAT = tab("combat", "Combat", out -> out.accept(Items.ARROW));

    private CreativeModeTabs() {
    }

    private static ResourceKey<CreativeModeTab> tab(String name, String title, Consumer<CreativeModeTab.Output> items) {
        ResourceKey<CreativeModeTab> key = ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace(name));
        TABS.put(key, new CreativeModeTab(key, Component.translatableWithFallback("itemGroup." + name, title), items));
        return key;
    }

    /** The tab with its contents built afresh (vanilla items plus the listeners' additions). */
    public static CreativeModeTab get(ResourceKey<CreativeModeTab> key) {
        // Minecraft rebuilds tab contents only when display parameters change; this rebuilds them
        // on every call, and an unknown key throws.
        CreativeModeTab tab = TABS.get(key);
        tab.buildContents();
        return tab;
    }
}
