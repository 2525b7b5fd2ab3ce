/*
 * Checks that ConfigTiers.parse keeps only well-formed "min-max=percent" strings within the given
 * limit, and that match returns the first category in list order.
 */
package dev.evvario.deathpenalty.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConfigTiersTest {

    @Test
    void parseKeepsValidCategoriesAndDropsEachInvalidForm() {
        List<String> raw = Arrays.asList(" 1 - 5 = 2 ", "5-5=10", null, "  ", "1-5", "5=1", "-5-10=2", "a-b=1",
                "1-5=2=3", "30-20=1", "1-200=1", "1-5=101", "1-5=-1");

        // Only " 1 - 5 = 2 " (trimmed) and "5-5=10" survive; "1-200=1" exceeds the limit 100, and
        // the percents 101 and -1 are rejected too.
        assertEquals(List.of(new StatTier(1, 5, 2), new StatTier(5, 5, 10)), ConfigTiers.parse("doriki", raw, 100));
        assertTrue(ConfigTiers.parse("doriki", null, 100).isEmpty());
    }

    @Test
    void matchTakesTheFirstCategoryInConfigOrder() {
        List<StatTier> tiers = ConfigTiers.parse("doriki", List.of("1-100=5", "50-200=10"), 1000);

        assertEquals(5, ConfigTiers.match(tiers, 75).orElseThrow().percent());
        assertEquals(10, ConfigTiers.match(tiers, 150).orElseThrow().percent());
        assertTrue(ConfigTiers.match(tiers, 201).isEmpty());
    }
}
