// Stand-in for Forge's DeferredRegister: entries created and put in their registry on RegisterEvent.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.IEventBus;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class DeferredRegister<T> {
    private final ResourceKey<T> registry;
    private final String modid;
    private final Map<String, RegistryObject<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<T> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> factory) {
        RegistryObject<I> ro = new RegistryObject<>(factory);
        // A duplicate name replaces the earlier entry here, where Forge throws.
        entries.put(name, ro);
        return ro;
    }

    public void register(IEventBus bus) {
        // Fills on every RegisterEvent; Forge checks the event's registry first.
        bus.addListener((RegisterEvent e) -> entries.forEach((name, ro) -> registry.entries.put(modid + ":" + name, ro.create())));
    }

    public Collection<RegistryObject<? extends T>> getEntries() { return entries.values(); }
}
