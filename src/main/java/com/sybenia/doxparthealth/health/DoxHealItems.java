/*
 * Creates the mod's deferred item register and declares four heal items, each with a pool that
 * becomes its durability. The three heal items hold 50, 150 and 300 heal points. The surgery kit
 * is built with surgery true and 3 uses. Forge adds these entries only once ITEMS is registered to
 * an event bus.
 */
package com.sybenia.doxparthealth.health;

import com.sybenia.doxparthealth.DoxPartHealthMod;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** 소모형 회복 아이템 등록 (Forge durability = 회복량). */
public class DoxHealItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, DoxPartHealthMod.MODID);

    /**
     * The suppliers run only when Forge performs registration, so get() on these objects is valid
     * only after that point.
     */
    public static final RegistryObject<DoxHealItem> BANDAGE =
            ITEMS.register("heal_bandage", () -> new DoxHealItem(50));
    public static final RegistryObject<DoxHealItem> MEDKIT =
            ITEMS.register("heal_medkit", () -> new DoxHealItem(150));
    public static final RegistryObject<DoxHealItem> MEDKIT_LARGE =
            ITEMS.register("heal_medkit_large", () -> new DoxHealItem(300));
    /** 외과킷 — 블랙아웃 부위 복구. 수술 횟수 3회. */
    public static final RegistryObject<DoxHealItem> SURGERY_KIT =
            ITEMS.register("surgery_kit", () -> new DoxHealItem(3, true));

    private DoxHealItems() {}
}
