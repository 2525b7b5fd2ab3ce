package dev.evvario.deathpenalty.config;

/**
 * A single loss category: a value range and the percentage of that value lost.
 *
 * @param min     inclusive minimum of the value range.
 * @param max     inclusive maximum of the value range.
 * @param percent percentage (0-100) of the current value that is lost.
 */
public record StatTier(double min, double max, double percent) {

    public boolean contains(double value) {
        return value >= min && value <= max;
    }

    /**
     * Computes the new value after applying this category's loss to {@code value}.
     */
    public double applyTo(double value) {
        // Example: 5 percent of 2000 leaves 1900. No rounding is done here.
        double remaining = value * (1.0 - percent / 100.0);
        // With percent at 100 or below, only a negative input can go below zero, and it becomes 0.
        return Math.max(0.0, remaining);
    }
}
