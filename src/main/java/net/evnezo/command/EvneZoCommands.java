/*
 * Builds the "/evnezo" command tree when Forge fires its command-registration event and sends each
 * subcommand to a private static handler. Each handler reads the source's level and position. It
 * then spawns sandstorm or tumbleweed entities, removes nearby sandstorms, or passes the request
 * to EclipseManager, RainbowManager or WindManager, which hold the weather state. The eclipse,
 * rainbow, tumbleweed and wind handlers first reject any level other than ServerLevel.f_46428_ and
 * return 0. Successful handlers return 1, except the stop handler, which returns how many storms
 * it removed.
 */
package net.evnezo.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.evnezo.entity.SandstormEntity;
import net.evnezo.entity.TumbleweedEntity;
import net.evnezo.init.ModEntities;
import net.evnezo.world.EclipseManager;
import net.evnezo.world.RainbowManager;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The annotation subscribes this class to the Forge event bus for mod id evnezo, so the static
 * handler below runs without creating an instance.
 */
@Mod.EventBusSubscriber(modid = "evnezo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EvneZoCommands {

    /**
     * Runs each time the server builds its dispatcher, so the whole tree is registered again on
     * every such event.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The requires predicate with argument 2 sits on the root, so it gates every subcommand
        // below it. A node that both executes and has a child argument makes that argument
        // optional. "rainbow start" falls back to 180 seconds and "spawn" uses the caller's
        // position. "wind <speed>" passes -1 as degrees, which lies outside the 0–360 argument
        // range, so setWind can tell it apart. "wind auto" and "wind reset" reach the same
        // handler.
        dispatcher.register(
                Commands.m_82127_("evnezo")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("sandstorm")
                                .then(Commands.m_82127_("start")
                                        .executes(EvneZoCommands::startSandstorm)
                                )
                        )
                        .then(Commands.m_82127_("spawn")
                                .executes(context -> spawnStormAtSource(context.getSource()))
                                .then(Commands.m_82129_("pos", Vec3Argument.m_120841_())
                                        .executes(context -> spawnStormAtPos(context.getSource(), Vec3Argument.m_120844_(context, "pos")))
                                )
                        )
                        .then(Commands.m_82127_("stop")
                                .executes(context -> stopNearbyStorms(context.getSource()))
                        )
                        // --- Команды Затмения ---
                        .then(Commands.m_82127_("eclipse")
                                .then(Commands.m_82127_("start")
                                        .executes(context -> startEclipse(context.getSource()))
                                )
                                .then(Commands.m_82127_("stop")
                                        .executes(context -> stopEclipse(context.getSource()))
                                )
                        )
                        // --- Команды Радуги ---
                        .then(Commands.m_82127_("rainbow")
                                .then(Commands.m_82127_("start")
                                        .executes(context -> startRainbow(context.getSource(), 180))
                                        .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(10, 3600))
                                                .executes(context -> startRainbow(context.getSource(), IntegerArgumentType.getInteger(context, "seconds")))
                                        )
                                )
                                .then(Commands.m_82127_("stop")
                                        .executes(context -> stopRainbow(context.getSource()))
                                )
                        )
                        .then(Commands.m_82127_("tumbleweed")
                                .then(Commands.m_82127_("spawn")
                                        .executes(context -> spawnTumbleweed(context.getSource()))
                                )
                        )
                        .then(Commands.m_82127_("wind")
                                .then(Commands.m_82127_("auto")
                                        .executes(context -> resetWind(context.getSource()))
                                )
                                .then(Commands.m_82127_("reset") // Алиас для авто
                                        .executes(context -> resetWind(context.getSource()))
                                )
                                .then(Commands.m_82129_("speed", FloatArgumentType.floatArg(0.0f, 3.0f))
                                        .executes(context -> setWind(context.getSource(), FloatArgumentType.getFloat(context, "speed"), -1.0f))
                                        .then(Commands.m_82129_("degrees", FloatArgumentType.floatArg(0.0f, 360.0f))
                                                .executes(context -> setWind(context.getSource(),
                                                        FloatArgumentType.getFloat(context, "speed"),
                                                        FloatArgumentType.getFloat(context, "degrees")))
                                        )
                                )
                        )
        );
    }

    /**
     * This has the same dimension guard as the other weather handlers. Returning 0 marks the
     * command as failed and leaves EclipseManager untouched. On success it passes true, and
     * stopEclipse passes false to the same setter.
     */
    private static int startEclipse(CommandSourceStack source) {
        ServerLevel level = source.m_81372_();
        if (level.m_46472_() != ServerLevel.f_46428_) {
            source.m_81352_(Component.m_237113_("§e[Better Weather] §cЗатемнення можна запустити тільки в Overworld!"));
            return 0;
        }
        EclipseManager.setEclipseDay(true, level);
        source.m_288197_(() -> Component.m_237113_("§e[Better Weather] §aСонячне затемнення успішно активовано!"), true);
        return 1;
    }

    /**
     * seconds is already held to 10–3600 by the argument type, or is 180 from the bare form. It
     * goes to RainbowManager unchanged and is echoed in the feedback.
     */
    private static int startRainbow(CommandSourceStack source, int seconds) {
        ServerLevel level = source.m_81372_();
        if (level.m_46472_() != ServerLevel.f_46428_) {
            source.m_81352_(Component.m_237113_("§e[Better Weather] §cВеселку можна запустити тільки в Overworld!"));
            return 0;
        }
        RainbowManager.startRainbow(level, seconds);
        source.m_288197_(() -> Component.m_237113_("§e[Better Weather] §aВеселку успішно активовано на " + seconds + " секунд!"), true);
        return 1;
    }

    /**
     * Mirrors startRainbow and needs no duration. Outside the checked level it returns 0 without
     * calling RainbowManager.
     */
    private static int stopRainbow(CommandSourceStack source) {
        ServerLevel level = source.m_81372_();
        if (level.m_46472_() != ServerLevel.f_46428_) {
            source.m_81352_(Component.m_237113_("§e[Better Weather] §cВеселку можна зупинити тільки в Overworld!"));
            return 0;
        }
        RainbowManager.stopRainbow(level);
        source.m_288197_(() -> Component.m_237113_("§e[Better Weather] §6Веселку зупинено."), true);
        return 1;
    }

    /**
     * The tumbleweed starts at the source's exact position with no rounding. Its constructor
     * receives the level and coordinates before the entity is added with m_7967_.
     */
    private static int spawnTumbleweed(CommandSourceStack source) {
        ServerLevel level = source.m_81372_();
        if (level.m_46472_() != ServerLevel.f_46428_) {
            source.m_81352_(Component.m_237113_("§e[Better Weather] §cПерекотиполе можна спавнити тільки в Overworld!"));
            return 0;
        }

        Vec3 pos = source.m_81371_();
        TumbleweedEntity tumbleweed = new TumbleweedEntity(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        level.m_7967_(tumbleweed);

        source.m_288197_(() -> Component.m_237113_("§e[Better Weather] §aПерекотиполе успішно заспавнено поруч!"), true);
        return 1;
    }

    /**
     * speed arrives within 0–3 from the argument type. degrees is either 0–360 or the -1 value
     * used for "keep the current direction".
     */
    private static int setWind(CommandSourceStack source, float speed, float degrees) {
        ServerLevel level = source.m_81372_();
        if (level.m_46472_() != ServerLevel.f_46428_) {
            source.m_81352_(Component.m_237113_("§e[Better Weather] §cВітер можна налаштовувати тільки в Overworld!"));
            return 0;
        }

        // User input is in degrees but WindManager works in radians. For example, 90 becomes about
        // 1.5708 rad, and the message converts it back and shows 90.0°. With -1 the current
        // WindManager angle is reused, so only the speed changes.
        float angle = (degrees >= 0) ? (float) Math.toRadians(degrees) : net.evnezo.world.WindManager.getWindAngle();
        net.evnezo.world.WindManager.setWind(level, angle, speed);

        source.m_288197_(() -> Component.m_237113_("§e[Better Weather] §aШвидкість вітру встановлено на " + speed + " (кут: " + String.format("%.1f", Math.toDegrees(angle)) + "°)!"), true);
        return 1;
    }

    /**
     * Both "auto" and "reset" land here. Handing control back to WindManager.resetWindToNatural
     * discards whatever setWind last forced.
     */
    private static int resetWind(CommandSourceStack source) {
        ServerLevel level = source.m_81372_();
        if (level.m_46472_() != ServerLevel.f_46428_) {
            source.m_81352_(Component.m_237113_("§e[Better Weather] §cВітер можна налаштовувати тільки в Overworld!"));
            return 0;
        }
        net.evnezo.world.WindManager.resetWindToNatural(level);
        source.m_288197_(() -> Component.m_237113_("§e[Better Weather] §aПриродну динамічну зміну вітру відновлено!"), true);
        return 1;
    }

    /**
     * Identical to startEclipse except for the false flag, so both commands write to one eclipse
     * setting.
     */
    private static int stopEclipse(CommandSourceStack source) {
        ServerLevel level = source.m_81372_();
        if (level.m_46472_() != ServerLevel.f_46428_) {
            source.m_81352_(Component.m_237113_("§e[Better Weather] §cЗатемнення можна зупинити тільки в Overworld!"));
            return 0;
        }
        EclipseManager.setEclipseDay(false, level);
        source.m_288197_(() -> Component.m_237113_("§e[Better Weather] §cСонячне затемнення зупинено."), true);
        return 1;
    }

    /**
     * The storm is created through the registered entity type, not the constructor. Unlike the
     * "spawn" subcommands, this path has no dimension check and does not call setForcedSpawn. The
     * source position is converted to a BlockPos, so the storm is placed at integer block
     * coordinates. Feedback is sent only when the type returns a non-null entity, and the handler
     * returns 1 in either case.
     */
    private static int startSandstorm(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerLevel level = source.m_81372_();
        BlockPos pos = BlockPos.m_274446_(source.m_81371_());

        SandstormEntity sandstorm = ModEntities.SANDSTORM.get().m_20615_(level);
        if (sandstorm != null) {
            sandstorm.m_6034_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            level.m_7967_(sandstorm);
            source.m_288197_(() -> Component.m_237113_("§eSandstorm started!"), true);
        }
        return 1;
    }

    // --- Обработчик команды спавна на текущем месте ---
    private static int spawnStormAtSource(CommandSourceStack source) {
        // There is no dimension guard, so a storm can be spawned in whatever level the source is
        // in. The storm is built directly at the source's unrounded position.
        ServerLevel level = source.m_81372_();
        Vec3 pos = source.m_81371_();

        SandstormEntity storm = new SandstormEntity(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        // The flag is set before the entity is added to the level at the next step, so it is
        // already in place when the level first holds the storm.
        storm.setForcedSpawn(true);

        level.m_7967_(storm);

        source.m_288197_(() -> Component.m_237113_("§e[Better Weather] §aПіщану бурю успішно створено на ваших координатах!"), true);
        return 1;
    }

    // --- Обработчик команды спавна в указанных координатах ---
    private static int spawnStormAtPos(CommandSourceStack source, Vec3 pos) {
        ServerLevel level = source.m_81372_();

        // This uses the same construction and flag order as spawnStormAtSource, only with the
        // position taken from the "pos" argument. The feedback shows each coordinate to one
        // decimal place, so 12.345 is printed as 12.3.
        SandstormEntity storm = new SandstormEntity(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        storm.setForcedSpawn(true);

        level.m_7967_(storm);

        source.m_288197_(() -> Component.m_237113_("§e[Better Weather] §aПіщану бурю успішно створено на координатах: " +
                String.format("%.1f, %.1f, %.1f", pos.f_82479_, pos.f_82480_, pos.f_82481_)), true);
        return 1;
    }

    // --- Обработчик команды мгновенной остановки ---
    private static int stopNearbyStorms(CommandSourceStack source) {
        ServerLevel level = source.m_81372_();
        Vec3 pos = source.m_81371_();
        // The search volume is an axis-aligned box, not a sphere, because each axis spans 150
        // blocks either side of the source. A source at (0, 64, 0) searches from (-150, -86, -150)
        // to (150, 214, 150), so the box corners lie about 260 blocks away (150·√3 ≈ 259.8).
        double radius = 150.0;

        List<SandstormEntity> storms = level.m_45976_(SandstormEntity.class,
                new AABB(pos.f_82479_ - radius, pos.f_82480_ - radius, pos.f_82481_ - radius,
                        pos.f_82479_ + radius, pos.f_82480_ + radius, pos.f_82481_ + radius));

        // The count is read before the removal loop and serves both the message and the return
        // value.
        int count = storms.size();

        for (SandstormEntity storm : storms) {
            storm.m_146870_(); // Полностью удаляем бурю из мира
        }

        // When storms were found, the success feedback reports the count. Otherwise only an
        // error-style message goes to the source.
        if (count > 0) {
            source.m_288197_(() -> Component.m_237113_("§e[Better Weather] §cУспішно зупинено та видалено " + count + " піщаних бур у радіусі 150 блоків!"), true);
        } else {
            // Если бурь нет, просто уведомляем об этом
            source.m_81352_(Component.m_237113_("§e[Better Weather] §7Жодної активної піщаної бурі не знайдено в радіусі 150 блоків."));
        }

        // Returning the count means a search that finds nothing yields 0, which Brigadier reports
        // as a command without success.
        return count; // Возвращаем кол-во остановленных бурь
    }
}
