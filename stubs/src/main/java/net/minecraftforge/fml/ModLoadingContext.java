// Stand-in for Forge's ModLoadingContext: config registration for the mod being loaded.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

import java.nio.file.Path;
import java.util.Locale;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    /** The mod being loaded and the game directory; the host sets them. */
    public String modId;
    public Path gameDir = Path.of("");

    public static ModLoadingContext get() { return INSTANCE; }

    /** The file is config/&lt;modid&gt;-&lt;type&gt;.toml under the game directory. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        spec.file = gameDir.resolve("config").resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
    }
}
