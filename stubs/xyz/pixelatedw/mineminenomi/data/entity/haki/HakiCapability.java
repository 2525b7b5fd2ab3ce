// Stand-in for Mine Mine no Mi's haki capability, which no registry serves: each entity keeps its own haki data.
package xyz.pixelatedw.mineminenomi.data.entity.haki;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public final class HakiCapability {

    private static final Map<LivingEntity, IHakiData> DATA = new WeakHashMap<>();

    private HakiCapability() {
    }

    public static Optional<IHakiData> get(LivingEntity entity) {
        // Haki data lives only in memory and starts at zero, whereas the mod saves haki progress
        // with the entity.
        return Optional.of(DATA.computeIfAbsent(entity, key -> new Data()));
    }

    private static final class Data implements IHakiData {

        private float busoshoku;
        private float kenbunshoku;

        public float getBusoshokuHakiExp() {
            return busoshoku;
        }

        public void setBusoshokuHakiExp(float exp) {
            busoshoku = exp;
        }

        public float getKenbunshokuHakiExp() {
            return kenbunshoku;
        }

        public void setKenbunshokuHakiExp(float exp) {
            kenbunshoku = exp;
        }
    }
}
