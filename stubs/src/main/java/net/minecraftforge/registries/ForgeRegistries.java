// Stand-in for Forge's ForgeRegistries: the item registry.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public final class ForgeRegistries {
    private ForgeRegistries() {}

    public static final ResourceKey<Item> ITEMS = new ResourceKey<>();
}
