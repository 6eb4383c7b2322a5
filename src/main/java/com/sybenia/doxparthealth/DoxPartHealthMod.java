/*
 * Mod entry point: on construction it hooks the heal item register, a creative tab register and a
 * common-setup listener onto the mod event bus, and registers the COMMON config. During common
 * setup it registers the network channel and the inventory cell sizes of heal items on the main
 * thread. The heal tab lists every item registered through DoxHealItems.ITEMS and uses the medkit
 * as its icon.
 */
package com.sybenia.doxparthealth;

import com.sybenia.doxcore.api.DoxItemSize;
import com.sybenia.doxparthealth.health.DoxHealItem;
import com.sybenia.doxparthealth.health.DoxHealItems;
import com.sybenia.doxparthealth.network.DoxPartHealthNet;
import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

@Mod(DoxPartHealthMod.MODID)
public final class DoxPartHealthMod {
    public static final String MODID = "doxparthealth";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Deferred register for creative tabs; it only takes effect once the constructor registers it
     * on the mod bus.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, MODID);

    public static final RegistryObject<CreativeModeTab> HEAL_TAB = CREATIVE_MODE_TABS.register("heal",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.doxparthealth.heal"))
                    .m_257737_(() -> new ItemStack(DoxHealItems.MEDKIT.get()))
                    .m_257501_((params, output) ->
                            DoxHealItems.ITEMS.getEntries().forEach(ro -> output.m_246326_(ro.get())))
                    .m_257652_());

    public DoxPartHealthMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // Both deferred registers must be attached to the mod bus here in the constructor, before
        // registry events fire.
        DoxHealItems.ITEMS.register(bus);
        CREATIVE_MODE_TABS.register(bus);

        bus.addListener(this::commonSetup);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, DoxPartHealthConfig.SPEC);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // The enqueued work runs later on the main thread, so the log line below can print before
        // the channel and sizes are actually registered.
        event.enqueueWork(() -> {
            DoxPartHealthNet.register();
            registerItemSizes();
        });
        LOGGER.info("[DoxPartHealth] 부위별 체력 시스템 로드");
    }

    /** 회복 아이템 칸 크기: 수술용 1×1, 회복량 50 이하 1×1, 150 이하 2×1, 그 외 2×2. */
    private static void registerItemSizes() {
        // The predicates overlap (an item with pool 40 matches the second, third and fourth
        // rules), so the sizes in the comment above only hold if DoxItemSize honours registration
        // order; keep the catch-all 2×2 rule last.
        DoxItemSize.register(s -> s.m_41720_() instanceof DoxHealItem h && h.surgery, 1, 1, false);
        DoxItemSize.register(s -> s.m_41720_() instanceof DoxHealItem h && h.pool <= 50, 1, 1, false);
        DoxItemSize.register(s -> s.m_41720_() instanceof DoxHealItem h && h.pool <= 150, 2, 1, false);
        DoxItemSize.register(s -> s.m_41720_() instanceof DoxHealItem, 2, 2, false);
    }
}
