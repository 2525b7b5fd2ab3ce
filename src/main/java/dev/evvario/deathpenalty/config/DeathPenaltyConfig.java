/*
 * Declares the addon's COMMON config and keeps a parsed snapshot of it in public static fields.
 * The static initializer builds SPEC: a general block, one Section per stat (doriki, bounty,
 * belly, loyalty, and armament and observation under haki), and two entity lists. reload() must
 * run after Forge has loaded SPEC. It reads every value, has each Section parse its category
 * strings through ConfigTiers into a new StatSection, and converts the entity ids into sets. Until
 * the first reload, the public fields keep their defaults: false, null sections and empty sets.
 */
package dev.evvario.deathpenalty.config;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * COMMON config: per-stat loss categories and the entity lists that trigger stat loss
 * and devil fruit removal.
 */
public final class DeathPenaltyConfig {

    /**
     * Built once in the static block; DeathPenalty compares event specs to this instance by
     * reference.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * Upper bounds for each stat's configured range and its categories.
     */
    public static final double DORIKI_CAP = 100000.0;
    /**
     * Each cap bounds both the min/max range (cast to long in section) and the highest value a
     * category may reach in ConfigTiers.parse. 1.0E11 casts exactly to 100000000000.
     */
    public static final double BOUNTY_CAP = 1.0E11;
    public static final double BELLY_CAP = 999999999.0;
    public static final double HAKI_CAP = 300.0;
    public static final double LOYALTY_CAP = 100.0;

    /**
     * Master switch for the whole addon.
     */
    private static final ForgeConfigSpec.BooleanValue ENABLE_STAT_LOSS;
    private static final ForgeConfigSpec.BooleanValue DEBUG_LOGGING;
    /**
     * Section handles tie a stat's spec values to its cap; reload turns each one into the matching
     * public StatSection below.
     */
    private static final Section DORIKI;
    private static final Section BOUNTY;
    private static final Section BELLY;
    private static final Section LOYALTY;
    /** Haki experience is handled per type: the Conqueror's (Haoshoku) type has no
        experience value in the base mod, so only Armament and Observation are configurable here. */
    private static final Section HAKI_ARMAMENT;
    private static final Section HAKI_OBSERVATION;
    private static final ForgeConfigSpec.BooleanValue STAT_LOSS_LIST_ENABLED;
    /**
     * Raw id strings; reload converts them into statLossEntities.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> STAT_LOSS_ENTITIES;
    private static final ForgeConfigSpec.BooleanValue DEVIL_FRUIT_ENABLED;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> DEVIL_FRUIT_ENTITIES;

    /** Master switch for all stat loss, set from {@link #ENABLE_STAT_LOSS} on reload. */
    public static boolean enableStatLoss;

    /** Debug logging switch, set from {@link #DEBUG_LOGGING} on reload. */
    public static boolean debugLogging;

    /** Resolved category sections, refreshed from the SPEC on every config (re)load. */
    public static StatSection doriki;
    public static StatSection bounty;
    public static StatSection belly;
    public static StatSection loyalty;
    public static StatSection hakiArmament;
    public static StatSection hakiObservation;

    /** Stat-loss entity toggle/list, set on {@link #reload()}. */
    public static boolean statLossListEnabled;
    /**
     * Starts empty rather than null, and reload swaps in a new set instead of mutating this one,
     * so a reader holding the old reference keeps a consistent snapshot.
     */
    public static Set<ResourceLocation> statLossEntities = new LinkedHashSet<>();

    /** Devil-fruit-removal toggle/list, set on {@link #reload()}. */
    public static boolean devilFruitEnabled;
    public static Set<ResourceLocation> devilFruitEntities = new LinkedHashSet<>();

    private DeathPenaltyConfig() {
    }

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // The header comment is attached to the general block. Every push must be matched by a
        // pop, since keys nest under whatever is currently pushed.
        builder.comment(
                "DeathPenalty addon for Mine Mine no Mi.",
                "Stats are lost only when a player is killed by another player or by a configured entity.",
                "Category format for every stat: \"min-max=percent\" (example: 1000-5000=2).",
                "A killed player loses the percentage of the matching category, taken from their current value.",
                "The killer never gains anything."
        ).push("general");

        ENABLE_STAT_LOSS = builder
                .comment("Master switch. When false the entire addon does nothing.")
                .define("enableStatLoss", true);

        DEBUG_LOGGING = builder
                .comment("When true, logs every stat change and devil fruit removal this addon performs to the server log.")
                .define("debugLogging", false);

        // Popping here places the stat sections at the top level rather than inside general.
        builder.pop();

        // Defaults are enabled, a range of 0 to 100000, and two categories. A value of 3000
        // matches 1000-5000 and loses 2 percent, leaving 2940.
        DORIKI = section(builder, "doriki", true, 0, 100000,
                DORIKI_CAP, List.of(
                        "1000-5000=2",
                        "5000-100000=5"));

        // The long literal is needed because 100000000000 exceeds the int range.
        BOUNTY = section(builder, "bounty", true, 0, 100000000000L,
                BOUNTY_CAP, List.of(
                        "1-100000000000=5"));

        BELLY = section(builder, "belly", true, 0, 999999999,
                BELLY_CAP, List.of(
                        "1-999999999=5"));

        LOYALTY = section(builder, "loyalty", true, 0, 100,
                LOYALTY_CAP, List.of(
                        "1-100=5"));

        // Pushing haki nests the two following sections as haki.armament and haki.observation.
        builder.comment(
                "Haki experience is handled per type, each independent of the other.",
                "Mine Mine no Mi only tracks experience for Armament (Busoshoku) and Observation (Kenbunshoku).",
                "Conqueror's (Haoshoku) has no experience value in the base mod, so it cannot be reduced."
        ).push("haki");

        HAKI_ARMAMENT = section(builder, "armament", true, 0, 300,
                HAKI_CAP, List.of(
                        "1-300=5"));

        HAKI_OBSERVATION = section(builder, "observation", true, 0, 300,
                HAKI_CAP, List.of(
                        "1-300=5"));

        builder.pop();

        builder.comment(
                "Entities that trigger stat loss, in addition to player kills.",
                "listEnabled=false: only player kills cause stat loss.",
                "listEnabled=true with entries: listed entities also cause stat loss.",
                "listEnabled=true with an empty list: every entity causes stat loss."
        ).push("statLossEntities");

        STAT_LOSS_LIST_ENABLED = builder.define("listEnabled", false);

        // Empty by default; each element must pass isEntityId to be accepted by the spec.
        STAT_LOSS_ENTITIES = builder
                .defineListAllowEmpty(List.of("entities"), ArrayList::new, DeathPenaltyConfig::isEntityId);

        builder.pop();

        builder.comment(
                "Devil Fruit removal on death. Requires \"keep devil fruit\" to be ON in the base mod.",
                "enabled=false: the fruit is never removed by this addon.",
                "enabled=true with an empty entity list: only player kills remove the fruit.",
                "enabled=true with entries: listed entities also remove the fruit."
        ).push("devilFruit");

        // Unlike the stat-loss list, fruit removal is on by default.
        DEVIL_FRUIT_ENABLED = builder.define("enabled", true);

        DEVIL_FRUIT_ENTITIES = builder
                .defineListAllowEmpty(List.of("entities"), ArrayList::new, DeathPenaltyConfig::isEntityId);

        builder.pop();

        // Build comes last so that SPEC contains every value defined above.
        SPEC = builder.build();
    }

    /**
     * Builds one stat block under the key name, with enabled, min, max and categories, all bounded
     * by cap. It returns a Section holding the handles.
     */
    private static Section section(ForgeConfigSpec.Builder builder,
                                   String name,
                                   boolean enabledDefault,
                                   long minDefault,
                                   long maxDefault,
                                   double cap,
                                   List<String> tierDefaults) {
        builder.push(name);
        ForgeConfigSpec.BooleanValue enabled = builder
                .comment("Enable stat loss for " + name + ".")
                .define("enabled", enabledDefault);
        // min and max accept 0 up to the cap as a long, for example 0 to 300 for haki.
        // StatSection.clamp later uses them as its bounds.
        ForgeConfigSpec.LongValue min = builder
                .comment("Minimum value of " + name + ".")
                .defineInRange("min", minDefault, 0, (long) cap);
        ForgeConfigSpec.LongValue max = builder
                .comment("Maximum value of " + name + ".")
                .defineInRange("max", maxDefault, 0, (long) cap);
        // The supplier copies tierDefaults into a fresh list on each call. Entries only need to be
        // non-blank here, because the full syntax is checked later by ConfigTiers.parse, which
        // logs and drops bad entries.
        ForgeConfigSpec.ConfigValue<List<? extends String>> tiers = builder
                .comment("Categories for " + name + ", each as \"min-max=percent\".")
                .defineListAllowEmpty(List.of("categories"), () -> new ArrayList<>(tierDefaults), DeathPenaltyConfig::isTierEntry);
        builder.pop();
        return new Section(name, enabled, min, max, tiers, cap);
    }

    /**
     * Rebuilds derived values from the loaded SPEC. Called on initial load and on config reload.
     */
    public static void reload() {
        // Every field is replaced rather than mutated, and each get() reads the currently loaded
        // spec.
        enableStatLoss = ENABLE_STAT_LOSS.get();
        debugLogging = DEBUG_LOGGING.get();
        // Each resolve parses the categories anew, so edited categories take effect on the next
        // reload.
        doriki = DORIKI.resolve();
        bounty = BOUNTY.resolve();
        belly = BELLY.resolve();
        loyalty = LOYALTY.resolve();
        hakiArmament = HAKI_ARMAMENT.resolve();
        hakiObservation = HAKI_OBSERVATION.resolve();
        statLossListEnabled = STAT_LOSS_LIST_ENABLED.get();
        statLossEntities = toEntitySet(STAT_LOSS_ENTITIES.get());
        devilFruitEnabled = DEVIL_FRUIT_ENABLED.get();
        devilFruitEntities = toEntitySet(DEVIL_FRUIT_ENTITIES.get());
    }

    /**
     * Trims each id and skips null or blank ones. It keeps only ids for which
     * ResourceLocation.m_135820_ returns non-null, and the LinkedHashSet drops duplicates while
     * keeping first-seen order. Null input yields an empty set.
     */
    private static Set<ResourceLocation> toEntitySet(List<? extends String> raw) {
        Set<ResourceLocation> result = new LinkedHashSet<>();
        if (raw == null) {
            return result;
        }
        for (String id : raw) {
            if (id == null || id.trim().isEmpty()) {
                continue;
            }
            ResourceLocation location = ResourceLocation.m_135820_(id.trim());
            if (location != null) {
                result.add(location);
            }
        }
        return result;
    }

    /**
     * Internal handle for one configured stat category section.
     */
    private static final class Section {
        /**
         * The name serves as both the section key and the label in ConfigTiers warnings.
         */
        private final String name;
        private final ForgeConfigSpec.BooleanValue enabled;
        private final ForgeConfigSpec.LongValue min;
        private final ForgeConfigSpec.LongValue max;
        private final ForgeConfigSpec.ConfigValue<List<? extends String>> tiers;
        private final double cap;

        private Section(String name,
                        ForgeConfigSpec.BooleanValue enabled,
                        ForgeConfigSpec.LongValue min,
                        ForgeConfigSpec.LongValue max,
                        ForgeConfigSpec.ConfigValue<List<? extends String>> tiers,
                        double cap) {
            this.name = name;
            this.enabled = enabled;
            this.min = min;
            this.max = max;
            this.tiers = tiers;
            this.cap = cap;
        }

        /**
         * The long min and max are widened to double for StatSection, and categories above cap are
         * dropped by parse.
         */
        private StatSection resolve() {
            List<StatTier> parsed = ConfigTiers.parse(name, tiers.get(), cap);
            return new StatSection(name, enabled.get(), min.get(), max.get(), parsed);
        }
    }

    /**
     * Validator for both entity lists: it accepts only strings that m_135820_ accepts after
     * trimming, the same test that toEntitySet applies.
     */
    private static boolean isEntityId(Object value) {
        return value instanceof String string && ResourceLocation.m_135820_(string.trim()) != null;
    }

    /**
     * Rejects only non-strings and blank entries.
     */
    private static boolean isTierEntry(Object value) {
        return value instanceof String string && !string.trim().isEmpty();
    }
}
