package com.sybenia.doxparthealth;

import com.sybenia.doxparthealth.health.BodyPart;
import com.sybenia.doxparthealth.health.PartHealthManager;

import host.Host;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** Drives the host as a player does: the mod loaded once, a fresh player joined before each test. */
abstract class HostCase {
    static final Path GAME_DIR = Path.of("target", "game");

    @BeforeAll
    static void loadMod() throws Exception {
        Host.load(GAME_DIR);
    }

    @BeforeEach
    void joinFreshPlayer() {
        Host.join();
    }

    /** Types the lines into the host; returns what they printed. */
    static String type(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(Host.run(line));
        return out.toString();
    }

    static ServerPlayer player() {
        return Minecraft.m_91087_().integratedPlayer;
    }

    static float hp(BodyPart part) {
        return PartHealthManager.get(player()).get(part);
    }
}
