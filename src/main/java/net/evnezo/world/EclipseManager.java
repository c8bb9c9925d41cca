package net.evnezo.world;

import net.evnezo.config.EvneZoConfig;
import net.evnezo.network.EvneZoNetwork;
import net.evnezo.network.SyncEclipsePacket;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Керує станом затемнення (eclipse) для "Overworld"
 */
@Mod.EventBusSubscriber(modid = "evnezo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EclipseManager {

    /**
     * One flag shared by every level, but it is only ever set from Overworld ticks.
     */
    private static boolean isEclipseDay = false;

    public static boolean isEclipseDay() { return isEclipseDay; }

    /**
     * A packet is sent only when the state actually changes, so rolling the same value twice sends
     * nothing.
     */
    public static void setEclipseDay(boolean active, ServerLevel level) {
        if (isEclipseDay != active) {
            isEclipseDay = active;
            // Надсилаємо пакет гравцям у вимірі, щоб клієнт бачив потрібний стан
            EvneZoNetwork.sendToDimension(new SyncEclipsePacket(isEclipseDay), level);
        }
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel)) return;

        ServerLevel serverLevel = (ServerLevel) event.level;
        // Without this check every dimension would roll and overwrite the shared flag.
        if (serverLevel.m_46472_() != Level.f_46428_) return; // Працюємо лише в Overworld

        // Якщо в конфігу вказано, що сонячного затемнення не хочемо
        if (!EvneZoConfig.ENABLE_SOLAR_ECLIPSE.get()) {
            // На всяк випадок вимикаємо, якщо вже було
            if (isEclipseDay) {
                setEclipseDay(false, serverLevel);
            }
            return;
        }

        long dayTime = serverLevel.m_46468_();
        // Початок нового дня: кидаємо шанс затемнення
        if (dayTime % 24000L == 1L) {
            double chance = EvneZoConfig.ECLIPSE_CHANCE_PER_DAY.get();
            // With chance 0.05, about one day in twenty becomes an eclipse day; a new roll can
            // also turn an active eclipse off.
            boolean roll = (serverLevel.m_213780_().m_188500_() < chance);
            setEclipseDay(roll, serverLevel);
        }
    }

    /**
     * Коли гравець вперше підключається, надсилаємо йому поточний стан затемнення
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Login gets a direct send because the player may not yet count as present in the
        // dimension for a dimension-wide send.
        if (event.getEntity() instanceof ServerPlayer player) {
            EvneZoNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new SyncEclipsePacket(isEclipseDay)
            );
        }
    }

    /**
     * Коли гравець зміняє вимір (overworld -> nether тощо),
     * щоб він не загубив статус затемнення.
     */
    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Sent on every dimension change so a client returning to the Overworld shows the current
        // eclipse state.
        if (event.getEntity() instanceof ServerPlayer player) {
            EvneZoNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new SyncEclipsePacket(isEclipseDay)
            );
        }
    }

    /**
     * Дозволяємо спавн монстрів під відкритим небом, якщо:
     *   1) Зараз «день затемнення» isEclipseDay == true
     *   2) Дозволено у конфігу
     */
    @SubscribeEvent
    public static void onSpawnPlacementCheck(MobSpawnEvent.SpawnPlacementCheck event) {
        // Cheap checks come first, because this handler runs for every spawn placement check.
        if (!isEclipseDay) return;
        if (!EvneZoConfig.ENABLE_ECLIPSE_MONSTER_SPAWNING.get()) return;

        MobCategory mcat = event.getEntityType().m_20674_();
        if (mcat != MobCategory.MONSTER) return; // Лише монстри

        ServerLevel level = event.getLevel().m_6018_();
        if (level.m_46472_() != Level.f_46428_) return; // Лише Overworld
        if (level.m_46791_() == Difficulty.PEACEFUL) return; // Якщо Peaceful, то монстрів не спавнимо

        // Taken modulo 24000, so it works on any day: for example, time 30000 gives 6000, inside
        // the noon window.
        long dayTime = level.m_46468_() % 24000L;
        // Лише навколо полудня (5500-6500)
        if (dayTime < 5500 || dayTime > 6500) {
            return;
        }

        BlockPos pos = event.getPos();
        // Requires open sky and zero block light, so torches and other lamps still stop daytime
        // spawns.
        if (!level.m_45527_(pos)) return;
        if (level.m_45517_(LightLayer.BLOCK, pos) != 0) return;

        BlockPos blockPos = pos.m_7495_();
        BlockState floor = level.m_8055_(blockPos);
        if (floor.m_60643_(level, blockPos, event.getEntityType())) {
            // ALLOW is set only when the block below can hold this mob; in all other cases the
            // default result stands.
            event.setResult(Event.Result.ALLOW);
        }
    }
}
