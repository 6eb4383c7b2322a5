// The host example: does Forge's and the game's part, so the mod loads and a player plays it by typed lines.
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.Gson;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.sybenia.doxcore.api.DoxItemSize;
import com.sybenia.doxeffect.DoxEffectManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

public final class Host {
    private Host() {}

    private static final StringBuilder OUT = new StringBuilder();
    private static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();
    private static final Level SERVER_LEVEL = new Level(false);
    private static final Level CLIENT_LEVEL = new Level(true);
    private static final Minecraft MC = Minecraft.m_91087_();
    private static boolean loaded;
    private static int nextEntityId = 1;
    private static ServerPlayer player;

    /** Starts the game in the game directory given (default: the working directory) and reads lines until input ends. */
    public static void main(String[] args) throws Exception {
        load(Path.of(args.length > 0 ? args[0] : ""));
        join();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) run(line);
        logout();
    }

    /** Prints a line of game output, its section-sign codes stripped; run returns what its line printed. */
    public static void print(String line) {
        String text = plain(line);
        OUT.append(text).append('\n');
        System.out.println(text);
    }

    public static String plain(String text) { return text.replaceAll("§.", ""); }

    /** Loads the mod as Forge does; once per JVM. */
    public static synchronized void load(Path gameDir) throws Exception {
        if (loaded) return;
        loaded = true;
        URI toml = Host.class.getClassLoader().getResource("META-INF/mods.toml").toURI();
        if (toml.getScheme().equals("jar")) FileSystems.newFileSystem(toml, Map.of());
        Path root = Path.of(toml).getParent().getParent();
        List<Config> mods = new TomlParser().parse(Files.readString(Path.of(toml))).get("mods");
        String modId = mods.get(0).get("modId");
        ModLoadingContext.get().modId = modId;
        ModLoadingContext.get().gameDir = gameDir;
        @SuppressWarnings("unchecked")
        Map<String, String> lang = new Gson().fromJson(
                Files.readString(root.resolve("assets/" + modId + "/lang/en_us.json")), Map.class);
        Component.LANG.putAll(lang);

        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(f).toString().replace('/', '.');
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, Host.class.getClassLoader()));
            }
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(Mod.class)) c.getDeclaredConstructor().newInstance();
        }
        // Forge skips a subscriber whose side list leaves out the running side; here every
        // annotated class is registered, on the bus its annotation names.
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s != null) (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        // Only these two lifecycle events are posted; Forge's other ones, such as client setup,
        // never fire here.
        modBus.post(new RegisterEvent());
        modBus.post(new FMLCommonSetupEvent());
        registerCommands();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(DISPATCHER));
        MC.f_91073_ = CLIENT_LEVEL;
    }

    /** A new player (new id and UUID) joins: server and client twins sharing one inventory, then login. */
    public static void join() {
        int id = nextEntityId++;
        UUID uuid = UUID.randomUUID();
        // One Inventory serves both players, so a change on either side shows on the other at
        // once; in the game each side has its own, kept in step by packets.
        Inventory inventory = new Inventory();
        player = new ServerPlayer(SERVER_LEVEL, id, uuid, inventory);
        MC.integratedPlayer = player;
        MC.f_91074_ = new LocalPlayer(CLIENT_LEVEL, id, uuid, inventory);
        MC.screen = null;
        login();
    }

    private static void login() { MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player)); }

    /** The player's entity goes with its effects; tags and persistent data stay, as in the saved player file. */
    private static void logout() {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        DoxEffectManager.clearPlayer(player);
    }

    /** One game tick; a player whose health was set to 0 dies first. */
    private static void tick() {
        if (player.m_21224_()) player.die();
        SERVER_LEVEL.tick();
        CLIENT_LEVEL.tick();
        for (Player p : List.of(player, MC.f_91074_)) {
            p.f_19797_++;
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // The game reads held keys afresh every tick; clearing this here means the move command
        // acts for the next tick only, as if the key were then let go.
        MC.f_91074_.f_108618_.f_108567_ = 0f;
    }

    /** One frame: the hands (main-hand pose printed), the HUD, then the open screen; saved as PNG. */
    private static void screenshot(String file, int mouseX, int mouseY) {
        BufferedImage image = new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics g = new GuiGraphics(image);
        g.m_280509_(0, 0, 427, 240, 0xFF7A9CC6);
        for (InteractionHand hand : InteractionHand.values()) {
            PoseStack pose = new PoseStack();
            MinecraftForge.EVENT_BUS.post(new RenderHandEvent(hand, pose, 0f));
            if (hand == InteractionHand.MAIN_HAND) {
                print(String.format("[hand] main-hand pose: y %+.4f, x-rotation %+.2f°", pose.pose.m31(),
                        Math.toDegrees(Math.atan2(pose.pose.m12(), pose.pose.m11()))));
            }
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(g, 0f));
        if (MC.screen != null) {
            MC.screen.m_88315_(g, mouseX, mouseY, 0f);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(MC.screen, g, mouseX, mouseY));
        }
        try {
            ImageIO.write(image, "png", new File(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        print("[screenshot] " + file);
    }

    /** Runs one typed line: a command, or after '?' the completions of the rest; returns what it printed. */
    public static String run(String line) {
        OUT.setLength(0);
        String text = line.stripLeading();
        boolean complete = text.startsWith("?");
        if (complete) text = text.substring(1).stripLeading();
        if (text.startsWith("/")) text = text.substring(1);
        try {
            // Every command runs at permission level 4, whatever the player's operator status
            // would give in the game.
            if (complete) print(String.join(" ", DISPATCHER.complete(text, new CommandSourceStack(player, 4))));
            else if (!text.isBlank()) DISPATCHER.execute(text, new CommandSourceStack(player, 4));
        } catch (CommandSyntaxException e) {
            print("[error] " + e.getMessage());
        } catch (RuntimeException e) {
            print("[error] " + e);
        }
        return OUT.toString();
    }

    private interface Action {
        void run(String[] args) throws CommandSyntaxException;
    }

    /** A host command taking from min to max words. */
    private static void command(String name, int min, int max, Action action) {
        ArgumentBuilder<CommandSourceStack, ?> next = null;
        for (int i = max; i >= 0; i--) {
            int count = i;
            ArgumentBuilder<CommandSourceStack, ?> node =
                    i == 0 ? Commands.m_82127_(name) : Commands.m_82129_("arg" + i, StringArgumentType.word());
            if (i >= min) node.executes(c -> {
                String[] args = new String[count];
                for (int k = 0; k < count; k++) args[k] = StringArgumentType.getString(c, "arg" + (k + 1));
                action.run(args);
                return 1;
            });
            if (next != null) node.then(next);
            next = node;
        }
        DISPATCHER.register((LiteralArgumentBuilder<CommandSourceStack>) next);
    }

    private static void registerCommands() {
        command("creative", 0, 0, a -> Registries.f_279569_.entries.forEach((id, tab) -> {
            print("[creative] " + id + " \"" + tab.title.getString() + "\" icon "
                    + ForgeRegistries.ITEMS.idOf(tab.icon.get().m_41720_()));
            tab.items.accept(null, item -> {
                int[] size = DoxItemSize.sizeOf(new ItemStack(item));
                print("  " + ForgeRegistries.ITEMS.idOf(item) + " " + size[0] + "x" + size[1]);
            });
        }));
        command("give", 1, 1, a -> {
            Item item = ForgeRegistries.ITEMS.entries.get(a[0]);
            if (item == null) throw new CommandSyntaxException("Unknown item: " + a[0]);
            // Unlike the game's give command, this replaces whatever stack is in the selected
            // hotbar slot instead of adding to the inventory.
            player.m_150109_().items[player.m_150109_().f_35977_] = new ItemStack(item);
        });
        command("slot", 1, 1, a -> {
            int slot = Integer.parseInt(a[0]);
            if (slot < 0 || slot > 8) throw new CommandSyntaxException("Slot must be 0 to 8, found " + slot);
            player.m_150109_().f_35977_ = slot;
        });
        command("use", 0, 0, a -> {
            MC.f_91074_.m_21205_().m_41720_().m_7203_(CLIENT_LEVEL, MC.f_91074_, InteractionHand.MAIN_HAND);
            player.m_21205_().m_41720_().m_7203_(SERVER_LEVEL, player, InteractionHand.MAIN_HAND);
        });
        command("click", 2, 2, a -> {
            if (MC.screen == null) throw new CommandSyntaxException("No screen is open");
            MC.screen.m_6375_(Double.parseDouble(a[0]), Double.parseDouble(a[1]), 0);
        });
        command("inventory", 0, 0, a -> MC.m_91152_(new InventoryScreen(MC.f_91074_)));
        command("close", 0, 0, a -> {
            if (MC.screen != null) MC.screen.m_7379_();
        });
        command("move", 0, 0, a -> MC.f_91074_.f_108618_.f_108567_ = 1f);
        command("tooltip", 0, 0, a -> {
            List<Component> lines = new ArrayList<>();
            player.m_21205_().m_41720_().m_7373_(player.m_21205_(), SERVER_LEVEL, lines, null);
            lines.forEach(l -> print("[tooltip] " + l.getString()));
        });
        command("screenshot", 1, 3, a -> screenshot(a[0], a.length > 1 ? Integer.parseInt(a[1]) : 0,
                a.length > 2 ? Integer.parseInt(a[2]) : 0));
        command("tick", 0, 1, a -> {
            for (int i = a.length == 0 ? 1 : Integer.parseInt(a[0]); i > 0; i--) tick();
        });
        command("damage", 1, 2, a -> {
            DamageSources sources = player.m_269291_();
            String type = a.length > 1 ? a[1] : "generic";
            DamageSource source = switch (type) {
                case "generic" -> sources.generic();
                case "fall" -> sources.fall();
                case "kill" -> sources.m_287172_();
                default -> throw new CommandSyntaxException("Unknown damage type: " + type);
            };
            player.m_6469_(source, Float.parseFloat(a[0]));
        });
        command("regen", 1, 1, a -> player.heal(Float.parseFloat(a[0])));
        // The same entity logs back in, keeping its id and every field; the game makes a new
        // player entity on login and restores it from the saved file.
        command("relog", 0, 0, a -> {
            logout();
            login();
        });
        command("health", 0, 0, a -> print("[health] " + player.m_21223_()));
        command("effects", 0, 0, a -> {
            List<String> lines = DoxEffectManager.describe(player);
            if (lines.isEmpty()) print("[effects] none");
            lines.forEach(l -> print("[effects] " + l));
        });
    }
}
