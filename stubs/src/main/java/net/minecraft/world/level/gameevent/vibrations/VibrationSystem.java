// Stand-in for Minecraft's VibrationSystem (net.minecraft): a listener that takes one vibration at a time and delivers
// it to its user after the vibration's travel time (one tick per block).
package net.minecraft.world.level.gameevent.vibrations;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.GameEventTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gameevent.GameEventListener;
import net.minecraft.world.level.gameevent.PositionSource;
import net.minecraft.world.phys.Vec3;

public interface VibrationSystem {
    /** Vibration frequencies (1 to 15) of the game events, by id path. */
    Map<String, Integer> FREQUENCIES = Map.of("step", 1, "flap", 2, "swim", 3, "hit_ground", 5,
            "projectile_shoot", 7, "entity_damage", 8, "entity_interact", 8, "block_place", 12, "block_destroy", 13,
            "explode", 15);

    Data getVibrationData();

    User getVibrationUser();

    static int getGameEventFrequency(Holder<GameEvent> event) {
        return event.unwrapKey().map(k -> FREQUENCIES.getOrDefault(k.location().getPath(), 0)).orElse(0);
    }

    /** The vibration on its way to the listener, if any. */
    class Data {
        Holder<GameEvent> event;
        Vec3 pos;
        Entity source, projectileOwner;
        float distance;
        int travelTicks;

        public boolean hasVibration() {
            return event != null;
        }
    }

    interface User {
        int getListenerRadius();

        PositionSource getPositionSource();

        boolean canReceiveVibration(ServerLevel level, BlockPos pos, Holder<GameEvent> event, GameEvent.Context context);

        void onReceiveVibration(ServerLevel level, BlockPos pos, Holder<GameEvent> event, Entity sourceEntity,
                Entity projectileOwner, float distance);

        default TagKey<GameEvent> getListenableEvents() {
            return GameEventTags.VIBRATIONS;
        }
    }

    /** Takes a vibration the user listens for and accepts, when none is already travelling. */
    class Listener implements GameEventListener {
        private final VibrationSystem system;

        public Listener(VibrationSystem system) {
            this.system = system;
        }

        @Override
        public PositionSource getListenerSource() {
            return system.getVibrationUser().getPositionSource();
        }

        @Override
        public int getListenerRadius() {
            return system.getVibrationUser().getListenerRadius();
        }

        @Override
        public boolean handleGameEvent(ServerLevel level, Holder<GameEvent> event, GameEvent.Context context, Vec3 pos) {
            Data data = system.getVibrationData();
            User user = system.getVibrationUser();
            Vec3 at = getListenerSource().getPosition(level).orElse(null);
            if (data.hasVibration() || at == null || !event.is(user.getListenableEvents())
                    || !user.canReceiveVibration(level, BlockPos.containing(pos), event, context)) return false;
            Entity source = context.sourceEntity();
            data.event = event;
            data.pos = pos;
            data.source = source;
            data.projectileOwner = source instanceof Projectile p ? p.getOwner() : null;
            data.distance = (float) at.distanceTo(pos);
            data.travelTicks = (int) Math.floor(data.distance);
            return true;
        }
    }

    interface Ticker {
        /** Counts the travelling vibration down and delivers it to the user when it arrives. */
        static void tick(Level level, Data data, User user) {
            if (!(level instanceof ServerLevel server) || !data.hasVibration() || --data.travelTicks > 0) return;
            Holder<GameEvent> event = data.event;
            data.event = null;
            user.onReceiveVibration(server, BlockPos.containing(data.pos), event, data.source, data.projectileOwner,
                    data.distance);
        }
    }
}
