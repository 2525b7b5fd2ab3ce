/*
 * Turns category strings such as "1000-5000=2" into StatTier ranges and looks up the tier for a
 * value. parse keeps entries in their given order and drops each malformed or out-of-range entry
 * with a warning naming its section, so one bad line never disables the rest. match then scans
 * that order and returns the first tier containing the value.
 */
package dev.evvario.deathpenalty.config;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;

/**
 * Parses the textual loss categories ("min-max=percent") into {@link StatTier} objects.
 */
public final class ConfigTiers {

    private static final Logger LOGGER = LogUtils.getLogger();

    private ConfigTiers() {
    }

    /**
     * Parses a list of raw category entries, ignoring and logging the invalid ones.
     *
     * @param maxValue absolute maximum the parsed ranges may reach.
     */
    public static List<StatTier> parse(String sectionName, List<? extends String> raw, double maxValue) {
        // A fresh list is returned even for null input, so callers never receive null.
        List<StatTier> tiers = new ArrayList<>();
        if (raw == null) {
            return tiers;
        }
        for (String entry : raw) {
            StatTier tier = parseEntry(sectionName, entry, maxValue);
            if (tier != null) {
                tiers.add(tier);
            }
        }
        return tiers;
    }

    private static StatTier parseEntry(String sectionName, String entry, double maxValue) {
        if (entry == null) {
            return null;
        }
        String trimmed = entry.trim();
        if (trimmed.isEmpty()) {
            return null;
        }

        // Splits on the first '=': "1000-5000=2" gives the range "1000-5000" and the percent "2".
        int equals = trimmed.indexOf('=');
        if (equals < 0) {
            warn(sectionName, entry, "expected format min-max=percent");
            return null;
        }
        String rangePart = trimmed.substring(0, equals).trim();
        String percentPart = trimmed.substring(equals + 1).trim();

        int dash = rangePart.indexOf('-');
        // A dash at index 0 is rejected, so a leading minus such as "-5-10" never reaches parsing.
        // "5--10" passes here, but its max parses as -10 and then fails the max < min check.
        if (dash <= 0) {
            warn(sectionName, entry, "missing min-max range");
            return null;
        }

        try {
            double min = Double.parseDouble(rangePart.substring(0, dash).trim());
            double max = Double.parseDouble(rangePart.substring(dash + 1).trim());
            double percent = Double.parseDouble(percentPart);

            // Bounds are inclusive, and min may equal max, which gives a single-value range.
            if (min < 0 || max < min) {
                warn(sectionName, entry, "range must satisfy 0 <= min <= max");
                return null;
            }
            // maxValue is the section cap, for example 300 for haki, so "1-400=5" in a haki
            // section is dropped.
            if (max > maxValue) {
                warn(sectionName, entry, "range exceeds maximum of " + maxValue);
                return null;
            }
            if (percent < 0 || percent > 100) {
                warn(sectionName, entry, "percent must be between 0 and 100");
                return null;
            }
            return new StatTier(min, max, percent);
        } catch (NumberFormatException ex) {
            warn(sectionName, entry, "values must be numeric");
            return null;
        }
    }

    /**
     * Returns the first tier whose range contains {@code value}, if any.
     */
    public static Optional<StatTier> match(List<StatTier> tiers, double value) {
        // Order matters: with overlapping tiers the earlier one wins, and a value in a gap between
        // tiers yields empty.
        for (StatTier tier : tiers) {
            if (tier.contains(value)) {
                return Optional.of(tier);
            }
        }
        return Optional.empty();
    }

    private static void warn(String sectionName, String entry, String reason) {
        LOGGER.warn("[DeathPenalty] Ignoring invalid {} category \"{}\": {}", sectionName, entry, reason);
    }
}
