package dev.evvario.deathpenalty.config;

import java.util.List;
import java.util.Optional;

/**
 * Resolved configuration for a single stat section.
 */
public final class StatSection {

    private final String name;
    private final boolean enabled;
    private final double min;
    private final double max;
    private final List<StatTier> tiers;

    public StatSection(String name, boolean enabled, double min, double max, List<StatTier> tiers) {
        this.name = name;
        this.enabled = enabled;
        this.min = min;
        this.max = max;
        this.tiers = tiers;
    }

    public String name() {
        return name;
    }

    /**
     * The section is only active when enabled and having at least one usable category.
     */
    public boolean isActive() {
        // A section that is enabled but whose categories were all invalid is inactive, just like a
        // disabled one.
        return enabled && !tiers.isEmpty();
    }

    /**
     * Clamps a raw value into the configured [min, max] range.
     */
    public double clamp(double value) {
        // If min > max, the result is always min. For example, min 10 and max 5 return 10 for any
        // input.
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Returns the category matching the given value, if any.
     */
    public Optional<StatTier> match(double value) {
        return ConfigTiers.match(tiers, value);
    }
}
