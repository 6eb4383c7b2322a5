// Stand-in for Forge's RegistryObject: the entry, once its register created it.
package net.minecraftforge.registries;

import java.util.function.Supplier;

public final class RegistryObject<T> implements Supplier<T> {
    private final Supplier<? extends T> factory;
    private T value;

    RegistryObject(Supplier<? extends T> factory) { this.factory = factory; }

    T create() { return value = factory.get(); }

    @Override
    public T get() { return value; }
}
