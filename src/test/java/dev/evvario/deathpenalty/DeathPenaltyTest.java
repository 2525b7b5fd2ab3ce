/*
 * Drives the mod through its host entry points: one FMLJavaModLoadingContext is built for the
 * whole class, the mod is constructed on it with standard error captured for its start banner, and
 * its config lives in a JUnit temporary folder. Most tests call load, which rewrites the TOML and
 * has the context load configs again, then build players through player, post a LivingDeathEvent
 * on the static Forge bus through die, and read back capabilities, sync packets in ModNetwork.SENT
 * and command lines recorded by SERVER. Context, config, SERVER and ModNetwork.SENT live across
 * tests, so each test gives its victims their own names and counts only its own victim's packets
 * and commands.
 */
package dev.evvario.deathpenalty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import dev.evvario.deathpenalty.config.DeathPenaltyConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Set;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncHakiDataPacket;

/**
 * Runs the mod as the host joins it: one mod on the static Forge bus, its config loaded from a temporary folder.
 */
class DeathPenaltyTest {

    /**
     * Building an EntityType registers it under its id in ForgeRegistries.ENTITY_TYPES, so config
     * entries such as minecraft:zombie resolve to these types.
     */
    private static final ResourceLocation ZOMBIE_ID = new ResourceLocation("minecraft", "zombie");
    private static final EntityType ZOMBIE = new EntityType(ZOMBIE_ID);
    private static final EntityType SKELETON = new EntityType(new ResourceLocation("minecraft", "skeleton"));
    /**
     * One server for all tests: every command the mod runs lands in its single Commands list,
     * which removals filters by victim name.
     */
    private static final MinecraftServer SERVER = new MinecraftServer();
    private static final Level LEVEL = new Level(SERVER, false);

    @TempDir
    static Path folder;
    private static FMLJavaModLoadingContext context;
    private static String banner;

    @BeforeAll
    static void startMod() {
        context = new FMLJavaModLoadingContext(DeathPenalty.MODID);
        // The constructor runs once, and logged keeps what it writes to standard error so the
        // banner test can read it later.
        banner = logged(() -> new DeathPenalty(context));
        // The start test expects this first load to have created deathpenalty-common.toml in the
        // folder.
        context.loadConfigs(folder);
    }

    @Test
    void modStartRegistersConfigAndHandlerAndLogsBanner() {
        // The (?s) flag lets . cross line breaks, so the banner may sit on any line, but the
        // version must have three numeric parts.
        assertTrue(banner.matches("(?s).*DeathPenalty v\\d+\\.\\d+\\.\\d+ .*"), banner);
        assertTrue(Files.exists(folder.resolve("deathpenalty-common.toml")));
        assertTrue(DeathPenaltyConfig.doriki.isActive());

        // 2000 doriki falling to 1960 is the 2% loss that the debug test also logs.
        ServerPlayer victim = player("StartVictim", 2000, 0, 0, 0, 0, 0);
        die(victim, player("StartKiller", 0, 0, 0, 0, 0, 0));
        assertEquals(1960, stats(victim).getDoriki());
    }

    @Test
    void configLoadTakesOwnSpecOnly() {
        // A bad category is dropped with a log line while the good one stays, " skeleton " is
        // trimmed and gets the minecraft namespace, and one unreadable id empties the whole devil
        // fruit list rather than dropping only that entry.
        write("""
                [doriki]
                min = 5
                categories = ["10-20=50", "bad"]
                [haki.armament]
                enabled = false
                [statLossEntities]
                listEnabled = true
                entities = ["minecraft:zombie", " skeleton "]
                [devilFruit]
                entities = ["minecraft:zombie", "Not An Id"]
                """);
        ModConfig own = new ModConfig(ModConfig.Type.COMMON, DeathPenaltyConfig.SPEC, DeathPenalty.MODID);
        // Posts Loading for the mod's own spec directly, not through loadConfigs, so the handler
        // for that event alone is exercised.
        String log = logged(() -> context.getModEventBus().post(new ModConfigEvent.Loading(own)));

        assertTrue(log.contains("Ignoring invalid doriki category \"bad\""), log);
        // 15 lies in 10-20 and gets 50%; 2000 matches nothing, because the file's list replaces
        // the categories that cover it elsewhere; clamp(0) rises to the minimum 5.
        assertEquals(50, DeathPenaltyConfig.doriki.match(15).orElseThrow().percent());
        assertTrue(DeathPenaltyConfig.doriki.match(2000).isEmpty());
        assertEquals(5, DeathPenaltyConfig.doriki.clamp(0));
        assertFalse(DeathPenaltyConfig.hakiArmament.isActive());
        assertTrue(DeathPenaltyConfig.statLossListEnabled);
        assertEquals(Set.of(ZOMBIE_ID, new ResourceLocation("minecraft", "skeleton")), DeathPenaltyConfig.statLossEntities);
        assertTrue(DeathPenaltyConfig.devilFruitEntities.isEmpty());

        // write has already put enabled = false into the spec, yet doriki stays active, which
        // shows the mod copies spec values only on events for its own ModConfig.
        write("[doriki]\nenabled = false\n");
        ForgeConfigSpec otherSpec = new ForgeConfigSpec.Builder().build();
        ModConfig other = new ModConfig(ModConfig.Type.COMMON, otherSpec, "othermod");
        context.getModEventBus().post(new ModConfigEvent.Loading(other));
        context.getModEventBus().post(new ModConfigEvent.Reloading(other));
        assertTrue(DeathPenaltyConfig.doriki.isActive());
    }

    @Test
    void configReloadAppliesChangedFile() {
        // load posts Reloading, so this test covers the reload path while the previous one covers
        // Loading.
        load("[general]\ndebugLogging = false\n");
        assertFalse(DeathPenaltyConfig.debugLogging);

        load("[general]\ndebugLogging = true\n[loyalty]\nenabled = false\n");
        assertTrue(DeathPenaltyConfig.debugLogging);
        assertFalse(DeathPenaltyConfig.loyalty.isActive());
    }

    @Test
    void playerKillLowersStatsAndSyncsOnce() {
        load("");
        // Bounty 1000 and belly 1001 both end at 950, so the two longs lose different whole
        // amounts, 50 and 51.
        ServerPlayer victim = player("StatVictim", 2000, 1000, 1001, 50.5, 0, 0);
        die(victim, player("StatKiller", 0, 0, 0, 0, 0, 0));

        IEntityStats stats = stats(victim);
        assertEquals(1960, stats.getDoriki());
        assertEquals(950, stats.getBounty());
        assertEquals(950, stats.getBelly());
        assertEquals(47, stats.getLoyalty());
        // Only stats changed, so exactly one stats sync and no haki sync is expected for this
        // victim.
        assertEquals(1, Collections.frequency(ModNetwork.SENT, new SSyncEntityStatsPacket(victim)));
        assertEquals(0, Collections.frequency(ModNetwork.SENT, new SSyncHakiDataPacket(victim)));
    }

    @Test
    void playerKillLowersHakiAndSyncsOnce() {
        // Armament keeps its default category and loses 5% (100 to 95); observation uses 1-300=10
        // from the file and loses 10% (200 to 180).
        load("[haki.observation]\ncategories = [\"1-300=10\"]\n");
        ServerPlayer victim = player("HakiVictim", 0, 0, 0, 0, 100, 200);
        die(victim, player("HakiKiller", 0, 0, 0, 0, 0, 0));

        IHakiData haki = HakiCapability.get(victim).orElseThrow();
        assertEquals(95, haki.getBusoshokuHakiExp());
        assertEquals(180, haki.getKenbunshokuHakiExp());
        assertEquals(1, Collections.frequency(ModNetwork.SENT, new SSyncHakiDataPacket(victim)));
        assertEquals(0, Collections.frequency(ModNetwork.SENT, new SSyncEntityStatsPacket(victim)));
    }

    @Test
    void listedEntityKillLowersStats() {
        load("[statLossEntities]\nlistEnabled = true\nentities = [\"minecraft:zombie\"]\n");
        // The zombie is listed, so it costs doriki; the skeleton is not, so nothing is lost.
        assertEquals(1960, dorikiAfterKillBy(ZOMBIE));
        assertEquals(2000, dorikiAfterKillBy(SKELETON));

        // With the list on but empty, any entity kill counts, so the skeleton now costs 2%.
        load("[statLossEntities]\nlistEnabled = true\nentities = []\n");
        assertEquals(1960, dorikiAfterKillBy(SKELETON));

        // With the list off, entity kills cost nothing even when the entity is listed.
        load("[statLossEntities]\nlistEnabled = false\nentities = [\"minecraft:zombie\"]\n");
        assertEquals(2000, dorikiAfterKillBy(ZOMBIE));
    }

    @Test
    void devilFruitRemovedByPlayerOrListedEntityKill() {
        // A player kill and the listed zombie each remove the fruit; the unlisted skeleton does
        // not, giving two removals.
        load("[devilFruit]\nentities = [\"minecraft:zombie\"]\n");
        ServerPlayer victim = player("FruitVictim", 0, 0, 0, 0, 0, 0);
        die(victim, player("FruitKiller", 0, 0, 0, 0, 0, 0));
        die(victim, new LivingEntity(ZOMBIE, LEVEL));
        die(victim, new LivingEntity(SKELETON, LEVEL));
        assertEquals(2, removals(victim));

        // With removal disabled, another player kill leaves the count at two.
        load("[devilFruit]\nenabled = false\n");
        die(victim, player("FruitKiller", 0, 0, 0, 0, 0, 0));
        assertEquals(2, removals(victim));
    }

    @Test
    void debugLoggingReportsDeathStatsAndFruit() {
        load("[general]\ndebugLogging = true\n");
        ServerPlayer victim = player("DebugVictim", 2000, 0, 0, 0, 0, 0);
        String log = logged(() -> die(victim, player("DebugKiller", 0, 0, 0, 0, 0, 0)));

        // Debug output shows the death's three flags, the doriki change with its percent, and the
        // removal.
        assertTrue(log.contains("DebugVictim died (playerKill=true, statLoss=true, fruitLoss=true)"), log);
        assertTrue(log.contains("doriki 2000.0 -> 1960.0 (-2.0%)"), log);
        assertTrue(log.contains("removed devil fruit from DebugVictim"), log);

        load("[general]\ndebugLogging = false\n");
        // With debug off, no line carries the [DeathPenalty] prefix.
        assertFalse(logged(() -> die(victim, player("DebugKiller", 0, 0, 0, 0, 0, 0))).contains("[DeathPenalty]"));
    }

    @Test
    void clampedPenaltyNeverRaisesStat() {
        // Doriki min 1970 lifts the 1960 result and bounty max 500 lowers the 950 result; belly
        // min 2000 lies above the current 1001, and belly stays at 1001 rather than being raised.
        load("[doriki]\nmin = 1970\n[bounty]\nmax = 500\n[belly]\nmin = 2000\n");
        ServerPlayer victim = player("ClampVictim", 2000, 1000, 1001, 0, 0, 0);
        die(victim, player("ClampKiller", 0, 0, 0, 0, 0, 0));

        assertEquals(1970, stats(victim).getDoriki());
        assertEquals(500, stats(victim).getBounty());
        assertEquals(1001, stats(victim).getBelly());
    }

    @Test
    void deathsThatCostNothing() {
        load("");
        // Five deaths that must cost nothing: a self kill, a victim on a client-side level, a
        // non-player victim, a death with no killer while the entity list is on, and stat loss
        // switched off.
        ServerPlayer self = player("SelfVictim", 2000, 0, 0, 0, 0, 0);
        die(self, self);
        ServerPlayer client = new ServerPlayer(new Level(SERVER, true), new GameProfile("ClientVictim"));
        stats(client).setDoriki(2000);
        die(client, player("ClientKiller", 0, 0, 0, 0, 0, 0));
        LivingEntity zombie = new LivingEntity(ZOMBIE, LEVEL);
        stats(zombie).setDoriki(2000);
        die(zombie, player("ZombieKiller", 0, 0, 0, 0, 0, 0));

        load("[statLossEntities]\nlistEnabled = true\nentities = []\n");
        ServerPlayer fallen = player("FallVictim", 2000, 0, 0, 0, 0, 0);
        die(fallen, null);

        load("[general]\nenableStatLoss = false\n");
        ServerPlayer off = player("OffVictim", 2000, 0, 0, 0, 0, 0);
        die(off, player("OffKiller", 0, 0, 0, 0, 0, 0));

        for (ServerPlayer victim : new ServerPlayer[] {self, client, fallen, off}) {
            assertEquals(2000, stats(victim).getDoriki(), victim.m_36316_().getName());
            assertEquals(0, removals(victim), victim.m_36316_().getName());
        }
        assertEquals(2000, stats(zombie).getDoriki());
    }

    /**
     * A fresh victim per call, so each kill starts from 2000 doriki.
     */
    private static double dorikiAfterKillBy(EntityType type) {
        ServerPlayer victim = player("EntityVictim", 2000, 0, 0, 0, 0, 0);
        die(victim, new LivingEntity(type, LEVEL));
        return stats(victim).getDoriki();
    }

    /**
     * Builds a player on the shared server-side LEVEL and sets all six values through its
     * capabilities.
     */
    private static ServerPlayer player(String name, double doriki, long bounty, long belly, double loyalty,
                                       float armament, float observation) {
        ServerPlayer player = new ServerPlayer(LEVEL, new GameProfile(name));
        IEntityStats stats = stats(player);
        stats.setDoriki(doriki);
        stats.setBounty(bounty);
        stats.setBelly(belly);
        stats.setLoyalty(loyalty);
        IHakiData haki = HakiCapability.get(player).orElseThrow();
        haki.setBusoshokuHakiExp(armament);
        haki.setKenbunshokuHakiExp(observation);
        return player;
    }

    private static IEntityStats stats(LivingEntity entity) {
        return EntityStatsCapability.get(entity).orElseThrow();
    }

    private static void die(LivingEntity victim, Entity killer) {
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(victim, new DamageSource(killer)));
    }

    private static long removals(ServerPlayer victim) {
        // The removal shows up as "removedf <name>" with output suppressed, and both parts must
        // match.
        Commands.Executed removal = new Commands.Executed("removedf " + victim.m_36316_().getName(), true);
        return SERVER.m_129892_().executed.stream().filter(removal::equals).count();
    }

    /** Writes the config file and loads it into the spec, posting no event. */
    private static void write(String toml) {
        try {
            Files.writeString(folder.resolve("deathpenalty-common.toml"), toml);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        // Loading the spec straight from the file changes its values without telling the mod,
        // which configLoadTakesOwnSpecOnly relies on.
        DeathPenaltyConfig.SPEC.load(folder.resolve("deathpenalty-common.toml"));
    }

    /** Writes the config file and has the host load it again, which posts Reloading. */
    private static void load(String toml) {
        write(toml);
        context.loadConfigs(folder);
    }

    private static String logged(Runnable action) {
        PrintStream original = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            // Restored in finally, so a failing action does not leave standard error redirected
            // for later tests.
            System.setErr(original);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
