// Stand-in of the Curios mod's API (optional mod "curios"), only what naut reaches by reflection: the helper,
// each living entity's curio handler (made on first use), and its slot types with real item slots.
package top.theillusivec4.curios.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemStackHandler;

public final class CuriosApi {
    private static final CuriosHelper HELPER = new CuriosHelper();

    public static CuriosHelper getCuriosHelper() { return HELPER; }

    public static class CuriosHelper {
        private final Map<LivingEntity, CuriosItemHandler> handlers = new WeakHashMap<>();

        public LazyOptional<CuriosItemHandler> getCuriosHandler(LivingEntity entity) {
            return LazyOptional.of(handlers.computeIfAbsent(entity, e -> new CuriosItemHandler()));
        }
    }

    public static class CuriosItemHandler {
        private final Map<String, CurioStacksHandler> curios = new LinkedHashMap<>();

        CuriosItemHandler() {
            for (String type : new String[] {"necklace", "ring", "belt", "charm"}) {
                curios.put(type, new CurioStacksHandler(type, type.equals("ring") ? 2 : 1));
            }
        }

        public Map<String, CurioStacksHandler> getCurios() { return curios; }
    }

    public static class CurioStacksHandler {
        private final String identifier;
        private final ItemStackHandler stacks;

        public CurioStacksHandler(String identifier, int slots) {
            this.identifier = identifier;
            this.stacks = new ItemStackHandler(slots);
        }

        public String getIdentifier() { return identifier; }
        public ItemStackHandler getStacks() { return stacks; }
    }
}
