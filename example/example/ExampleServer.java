// Start example: plays the host's part on the stand-ins in stubs/. It loads the mod and its config, then runs
// the deaths typed on standard input.
package example;

import com.mojang.authlib.GameProfile;

import dev.evvario.deathpenalty.DeathPenalty;
import dev.evvario.deathpenalty.integration.mmnm.MmnmHaki;
import dev.evvario.deathpenalty.integration.mmnm.MmnmStats;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

public final class ExampleServer {

    /**
     * Usage text printed for any line that is neither a lone reload nor a valid death: seven
     * required words, then an optional eighth naming the killer.
     */
    private static final String FORM = "<victim> <doriki> <bounty> <belly> <loyalty> <armament> <observation> [<killer>]";

    private ExampleServer() {
    }

    /**
     * @param args The run folder, run when none is given; the config is read from its config folder.
     */
    public static void main(String[] args) throws IOException {
        // The mod is built on this context before loadConfigs runs, so whatever its constructor
        // registers there is in place when the files are read.
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(DeathPenalty.MODID);
        new DeathPenalty(context);
        // With no argument the config is read from run/config; with "srv" as the argument it is
        // read from srv/config.
        Path configFolder = Path.of(args.length > 0 ? args[0] : "run", "config");
        context.loadConfigs(configFolder);

        Level level = new Level(new MinecraftServer(), false);
        // Players are cached by name, so a name that comes back on a later line, as victim or
        // killer, gives the same object; naming the victim as its own killer makes a self kill.
        Map<String, ServerPlayer> players = new HashMap<>();
        Function<String, ServerPlayer> player = name -> players.computeIfAbsent(name,
                key -> new ServerPlayer(level, new GameProfile(key)));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // Blank lines and lines whose first non-space character is # are skipped.
            if (line.isBlank() || line.trim().startsWith("#")) {
                continue;
            }
            String[] words = line.trim().split("\\s+");
            // A lone reload re-reads the config between deaths without restarting the program.
            if (words.length == 1 && words[0].equals("reload")) {
                context.loadConfigs(configFolder);
                continue;
            }
            try {
                // Thrown to reach the same catch as bad numbers: the NumberFormatException from
                // the parse calls below is an IllegalArgumentException too, so either error prints
                // the usage.
                if (words.length < 7 || words.length > 8) {
                    throw new IllegalArgumentException();
                }
                ServerPlayer victim = player.apply(words[0]);
                Entity killer = words.length < 8 ? null : killer(words[7], level, player);
                IEntityStats stats = EntityStatsCapability.get(victim).orElseThrow();
                stats.setDoriki(Double.parseDouble(words[1]));
                stats.setBounty(Long.parseLong(words[2]));
                stats.setBelly(Long.parseLong(words[3]));
                stats.setLoyalty(Double.parseDouble(words[4]));
                IHakiData haki = HakiCapability.get(victim).orElseThrow();
                haki.setBusoshokuHakiExp(Float.parseFloat(words[5]));
                haki.setKenbunshokuHakiExp(Float.parseFloat(words[6]));

                // Taken before the event is posted, so the printed line shows each value before
                // and after the death.
                String before = values(victim);
                MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(victim, new DamageSource(killer)));
                System.out.println(victim.m_36316_().getName() + ": " + before + " -> " + values(victim));
            } catch (IllegalArgumentException ex) {
                System.out.println("Expected: reload, or " + FORM);
            }
        }
    }

    /**
     * @return The player of that name, or an entity of the registered type when the name holds a ':'.
     */
    private static Entity killer(String name, Level level, Function<String, ServerPlayer> player) {
        // A word without ':' names a player from the same cache as the victims, so "bob" on two
        // lines is one player.
        if (!name.contains(":")) {
            return player.apply(name);
        }
        ResourceLocation id = ResourceLocation.m_135820_(name);
        // Null when a part has a character the pattern rejects, as in "minecraft:Zombie"; the
        // exception then sends the line to the usage message.
        if (id == null) {
            throw new IllegalArgumentException();
        }
        EntityType type = ForgeRegistries.ENTITY_TYPES.getValue(id);
        // An id that is not yet registered still gives a killer: the new EntityType registers
        // itself under that id, so later lines find the same type.
        return new LivingEntity(type == null ? new EntityType(id) : type, level);
    }

    /**
     * Values are read back through the MmnmStats and MmnmHaki accessors rather than through the
     * capabilities set above.
     */
    private static String values(ServerPlayer player) {
        return String.format("doriki %s, bounty %s, belly %s, loyalty %s, armament %s, observation %s",
                MmnmStats.getDoriki(player), MmnmStats.getBounty(player), MmnmStats.getBelly(player),
                MmnmStats.getLoyalty(player), MmnmHaki.getArmamentExp(player), MmnmHaki.getObservationExp(player));
    }
}
