// Stand-in for Mine Mine no Mi's entity stats capability, which no registry serves: each entity keeps its own stats.
package xyz.pixelatedw.mineminenomi.data.entity.stats;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public final class EntityStatsCapability {

    private static final Map<LivingEntity, IEntityStats> STATS = new WeakHashMap<>();

    private EntityStatsCapability() {
    }

    public static Optional<IEntityStats> get(LivingEntity entity) {
        // Stats live only in memory and start at zero, whereas the mod saves a player's doriki,
        // bounty and belly with the entity.
        return Optional.of(STATS.computeIfAbsent(entity, key -> new Stats()));
    }

    private static final class Stats implements IEntityStats {

        private double doriki;
        private long bounty;
        private long belly;
        private double loyalty;

        public double getDoriki() {
            return doriki;
        }

        public void setDoriki(double doriki) {
            this.doriki = doriki;
        }

        public long getBounty() {
            return bounty;
        }

        public void setBounty(long bounty) {
            this.bounty = bounty;
        }

        public long getBelly() {
            return belly;
        }

        public void setBelly(long belly) {
            this.belly = belly;
        }

        public double getLoyalty() {
            return loyalty;
        }

        public void setLoyalty(double loyalty) {
            this.loyalty = loyalty;
        }
    }
}
