// Stand-in host: does what Forge 47 on a Minecraft 1.20.1 client with its integrated server does for the evnezo mod, and runs a console.
package launcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.BaseAshSmokeParticle;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class Launcher {
    static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;
    static final float RENDER_DISTANCE = 192.0F;

    public final IEventBus modBus = new EventBus();
    public final ServerLevel overworld = new ServerLevel(Level.f_46428_, 1L);
    public final ServerLevel nether = new ServerLevel(Level.NETHER, 2L);
    public final ServerPlayer player = new ServerPlayer(overworld);
    public final Minecraft mc = Minecraft.m_91087_();
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    public final Map<ResourceLocation, IGuiOverlay> overlays = new LinkedHashMap<>();
    public final Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();
    public final Map<ParticleType<?>, Object> particleProviders = new LinkedHashMap<>();
    private final Map<Entity, Entity> clientCopies = new LinkedHashMap<>();
    private final RandomSource random = RandomSource.create(42L);
    private final Path gameDir;
    private int rainSoundTime;

    public Launcher(Path gameDir) throws Exception {
        this.gameDir = gameDir;
        // 1. The game: the player stands on the flat ground of the overworld.
        player.m_6034_(0.5, Level.GROUND_Y + 1, 0.5);
        overworld.m_7967_(player);
        enterClientLevel(overworld);
        // 2. The mod, as FML loads it.
        loadMod();
    }

    private void loadMod() throws Exception {
        URL modsToml = Launcher.class.getClassLoader().getResource("META-INF/mods.toml");
        Path root = Paths.get(modsToml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().collect(Collectors.toList())) {
                String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, Launcher.class.getClassLoader()));
            }
        }
        // Only the first class carrying @Mod, in sorted path order, is constructed, while Forge
        // constructs the @Mod class of each mod id that mods.toml lists.
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class found under " + root));
        FMLJavaModLoadingContext.setModEventBus(modBus);
        ModLoadingContext.get().setActiveModId(modClass.getAnnotation(Mod.class).value());
        modClass.getDeclaredConstructor().newInstance();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && Arrays.asList(sub.value()).contains(net.minecraftforge.api.distmarker.Dist.CLIENT)) {
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        // Only these three registries get a RegisterEvent, where Forge fires one for every
        // registry.
        modBus.post(new RegisterEvent(ForgeRegistries.SOUND_EVENTS));
        modBus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
        modBus.post(new RegisterEvent(ForgeRegistries.PARTICLE_TYPES));
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            config.load(gameDir.resolve("config"));
        }
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runEnqueuedWork();

        // Client registration: particle providers, layers, renderers and overlays.
        mc.f_91061_.registerProvider(ParticleTypes.f_123790_, (type, level, x, y, z, vx, vy, vz) -> new BaseAshSmokeParticle(level,
                x, y, z, vx, vy, vz, new SpriteSet.Frames(List.of(new ResourceLocation("minecraft", "white_ash")))));
        // The vanilla block particle (the game's TerrainParticle): a small grey-shaded falling quad on the block sheet.
        mc.f_91061_.registerProvider(ParticleTypes.f_123794_, (type, level, x, y, z, vx, vy, vz) -> new TextureSheetParticle(level,
                x, y, z, vx, vy, vz) {
            {
                f_107226_ = 1.0F;
                f_107663_ /= 2.0F;
                m_107253_(0.6F, 0.6F, 0.6F);
            }

            @Override
            public ParticleRenderType m_7556_() {
                return ParticleRenderType.f_107429_;
            }
        });
        RegisterParticleProvidersEvent particles = new RegisterParticleProvidersEvent();
        modBus.post(particles);
        particles.getRegistrations().forEach((type, registration) -> registerParticle(type, registration));
        particleProviders.putAll(particles.getRegistrations());
        EntityRenderersEvent.RegisterLayerDefinitions layerEvent = new EntityRenderersEvent.RegisterLayerDefinitions();
        modBus.post(layerEvent);
        layerEvent.getLayers().forEach((location, definition) -> layers.put(location, definition.get()));
        EntityRenderersEvent.RegisterRenderers rendererEvent = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(rendererEvent);
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(layers);
        rendererEvent.getRenderers().forEach((type, provider) -> renderers.put(type, provider.create(context)));
        RegisterGuiOverlaysEvent overlayEvent = new RegisterGuiOverlaysEvent(ModLoadingContext.get().getActiveNamespace());
        modBus.post(overlayEvent);
        overlays.putAll(overlayEvent.getOverlays());
        for (ResourceLocation sound : ForgeRegistries.SOUND_EVENTS.getKeys()) {
            if (mc.m_91106_().m_120384_(sound) == null) {
                System.out.println("[sounds] missing sound definition " + sound);
            }
        }

        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        PacketDistributor.setClientPlayer(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void registerParticle(ParticleType type, Object registration) {
        mc.f_91061_.register(type, (net.minecraft.client.particle.ParticleEngine.SpriteParticleRegistration) registration);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) player.m_9236_();
    }

    private void enterClientLevel(ServerLevel level) {
        ClientLevel clientLevel = new ClientLevel(level.m_46472_());
        clientLevel.copyTerrainFrom(level);
        clientCopies.clear();
        mc.f_91061_.clear();
        mc.f_91073_ = clientLevel;
        mc.f_91074_ = new LocalPlayer(clientLevel);
        mc.f_91074_.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        clientLevel.m_7967_(mc.f_91074_);
        syncClient();
    }

    // ---- ticks ----

    public void tick() {
        // Only the two server levels get LevelTickEvent here; Forge also fires it for the client
        // level during each client tick.
        for (ServerLevel level : List.of(overworld, nether)) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.tickTime();
            if (level == serverLevel()) {
                // One position near the player gets a spawn check each tick, where vanilla tries
                // positions in every chunk near players and rejects any within 24 blocks of one.
                BlockPos around = player.m_20183_().m_7918_(random.m_188503_(49) - 24, 0, random.m_188503_(49) - 24);
                spawnCheck(level, level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, around));
            }
            level.tickEntities();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
        NetworkEvent.runQueuedWork();
        syncClient();
        ClientLevel level = mc.f_91073_;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        level.tickEntities();
        level.tickSkyFlash();
        tickRainSounds(level);
        mc.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        LocalPlayer local = mc.f_91074_;
        player.m_6034_(local.m_20185_(), local.m_20186_(), local.m_20189_());
    }

    // The host's natural monster spawning near the player: one placement check, as Forge fires it.
    public boolean spawnCheck(ServerLevel level, BlockPos pos) {
        long time = level.m_46468_() % 24000L;
        // This darkness test has no randomness, while vanilla's monster light check compares sky
        // light and overall brightness with random limits.
        boolean dark = level.m_45517_(LightLayer.BLOCK, pos) == 0 && (!level.m_45527_(pos) || (time > 13000 && time < 23000));
        // Peaceful only sets the default result here, so an event handler can still make a zombie
        // spawn; vanilla skips the monster category entirely in peaceful, so no placement check
        // fires.
        boolean vanilla = level.m_46791_() != Difficulty.PEACEFUL && dark
                && level.m_8055_(pos.m_7495_()).m_60643_(level, pos.m_7495_(), EntityType.ZOMBIE);
        MobSpawnEvent.SpawnPlacementCheck check = new MobSpawnEvent.SpawnPlacementCheck(EntityType.ZOMBIE, level, pos, vanilla);
        MinecraftForge.EVENT_BUS.post(check);
        long monsters = level.getEntities().stream().filter(e -> e.m_6095_().m_20674_() == MobCategory.MONSTER).count();
        // Monsters are capped at eight across the whole level; vanilla's monster cap is 70, scaled
        // by the number of chunks near players.
        if (!check.getPlacementCheckResult() || monsters >= 8) {
            return false;
        }
        Entity zombie = EntityType.ZOMBIE.m_20615_(level);
        zombie.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        return level.m_7967_(zombie);
    }

    // The client level follows the server's weather and time; server entities get client copies.
    private void syncClient() {
        ClientLevel level = mc.f_91073_;
        ServerLevel server = serverLevel();
        level.setDayTime(server.m_46468_());
        level.setGameTime(server.m_46467_());
        level.setRaining(server.m_46471_());
        level.setThundering(server.m_46470_());
        level.setDifficulty(server.m_46791_());
        clientCopies.entrySet().removeIf(e -> {
            if (e.getKey().m_213877_() || e.getKey().m_9236_() != server) {
                e.getValue().m_146870_();
                return true;
            }
            return false;
        });
        for (Entity entity : server.getEntities()) {
            Entity copy = clientCopies.get(entity);
            if (copy == null && entity != player) {
                copy = entity.m_6095_().m_20615_(level);
                if (copy == null) {
                    continue;
                }
                copy.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                copy.m_20088_().copyFrom(entity.m_20088_());
                clientCopies.put(entity, copy);
                if (!MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(copy, level))) {
                    level.m_7967_(copy);
                }
            } else if (copy != null) {
                copy.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                copy.m_20256_(entity.m_20184_());
                copy.m_20088_().copyFrom(entity.m_20088_());
            }
        }
    }

    // The vanilla rain sounds of LevelRenderer.tickRain, near the camera while it rains.
    private void tickRainSounds(ClientLevel level) {
        // Vanilla picks many columns per tick while it rains and spawns rain splash particles on
        // them; here one column is tried and only a sound can play.
        LocalPlayer local = mc.f_91074_;
        if (level.m_46722_(1.0F) <= 0.0F) {
            return;
        }
        BlockPos pos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING,
                local.m_20183_().m_7918_(random.m_188503_(21) - 10, 0, random.m_188503_(21) - 10));
        Biome biome = level.m_204166_(pos).m_203334_();
        if (!biome.m_264473_() || biome.m_198904_(pos) || random.m_188503_(3) >= rainSoundTime++) {
            return;
        }
        rainSoundTime = 0;
        boolean above = pos.m_123342_() > local.m_20186_() + 1
                && level.m_6924_(Heightmap.Types.MOTION_BLOCKING, local.m_20183_().m_123341_(), local.m_20183_().m_123343_()) > local.m_20186_();
        level.m_7785_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, above ? SoundEvents.WEATHER_RAIN_ABOVE : SoundEvents.WEATHER_RAIN,
                SoundSource.WEATHER, above ? 0.1F : 0.2F, above ? 0.5F : 1.0F, false);
    }

    // ---- the frame ----

    public String frame() {
        StringBuilder out = new StringBuilder();
        RenderSystem.clearDraws();
        LocalPlayer local = mc.f_91074_;
        Camera camera = new Camera();
        // Yaw and pitch are fixed at zero whatever way the player faces, while the game's camera
        // follows the player's view.
        camera.setup(new Vec3(local.m_20185_(), local.m_20186_() + 1.62, local.m_20189_()), 0.0F, 0.0F, FogType.NONE);
        float partialTick = 1.0F;
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(camera, partialTick, 0.0F, 0.0F, 0.0F);
        MinecraftForge.EVENT_BUS.post(angles);
        // Fog colour starts from a fixed colour rather than the sky and biome colour the game
        // computes.
        ViewportEvent.ComputeFogColor color = new ViewportEvent.ComputeFogColor(camera, partialTick, 0.75F, 0.85F, 1.0F);
        MinecraftForge.EVENT_BUS.post(color);
        float near = RENDER_DISTANCE - Math.max(4.0F, Math.min(64.0F, RENDER_DISTANCE / 10.0F));
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(camera, partialTick, near, RENDER_DISTANCE, FogShape.SPHERE);
        boolean customFog = MinecraftForge.EVENT_BUS.post(fog);
        PoseStack poseStack = new PoseStack();
        // Only the AFTER_SKY and AFTER_WEATHER stages fire; Forge fires RenderLevelStageEvent for
        // many more, such as after solid blocks, entities and particles.
        for (RenderLevelStageEvent.Stage stage : List.of(RenderLevelStageEvent.Stage.AFTER_SKY, RenderLevelStageEvent.Stage.AFTER_WEATHER)) {
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, partialTick, camera));
            printDraws(out, stage.toString());
        }
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        for (Entity entity : mc.f_91073_.getEntities()) {
            renderEntity(entity, camera.m_90583_(), partialTick, poseStack, buffers);
        }
        buffers.endBatch();
        printDraws(out, "entities");
        mc.f_91061_.render(camera, partialTick);
        printDraws(out, "particles");
        GuiGraphics gui = new GuiGraphics();
        // RenderGuiEvent.Post fires here before the registered overlays draw, and no Pre fires;
        // Forge draws its overlays between Pre and Post.
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(new Window(GUI_WIDTH, GUI_HEIGHT), gui));
        for (IGuiOverlay overlay : overlays.values()) {
            overlay.render(new ForgeGui(), gui, partialTick, GUI_WIDTH, GUI_HEIGHT);
        }
        out.append(String.format("fog: near %.2f far %.2f shape %s%s colour %.3f %.3f %.3f%n",
                customFog ? fog.getNearPlaneDistance() : near, customFog ? fog.getFarPlaneDistance() : RENDER_DISTANCE,
                customFog ? fog.getFogShape() : FogShape.SPHERE, customFog ? " (mod)" : "", color.getRed(), color.getGreen(), color.getBlue()));
        out.append(String.format("camera: yaw %.2f pitch %.2f roll %.2f%n", angles.getYaw(), angles.getPitch(), angles.getRoll()));
        out.append("gui fills: ").append(gui.getFills().size()).append('\n');
        gui.getFills().forEach(f -> out.append("  ").append(f).append('\n'));
        return out.toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderEntity(Entity entity, Vec3 camera, float partialTick, PoseStack poseStack, MultiBufferSource buffers) {
        EntityRenderer renderer = renderers.get(entity.m_6095_());
        if (renderer != null) {
            poseStack.m_85836_();
            poseStack.m_85837_(entity.m_20185_() - camera.f_82479_, entity.m_20186_() - camera.f_82480_, entity.m_20189_() - camera.f_82481_);
            // Every entity gets the same fixed packed light and a zero yaw, while the game passes
            // the light at each entity and its rotation.
            renderer.m_7392_(entity, 0.0F, partialTick, poseStack, buffers, 0xF000F0);
            poseStack.m_85849_();
        }
    }

    private void printDraws(StringBuilder out, String stage) {
        out.append(stage).append(": ").append(RenderSystem.getDraws().size()).append(" draws\n");
        RenderSystem.getDraws().forEach(d -> out.append("  ").append(d).append('\n'));
        RenderSystem.clearDraws();
    }

    // ---- state ----

    public String state() {
        StringBuilder out = new StringBuilder();
        ServerLevel level = serverLevel();
        out.append(String.format("%s: day time %d, game time %d, %s, difficulty %s%n", level.m_46472_().m_135782_(), level.m_46468_(),
                level.m_46467_(), level.m_46470_() ? "thunder" : level.m_46471_() ? "rain" : "clear", level.m_46791_()));
        out.append(String.format("player at %.2f %.2f %.2f in %s, effects %s, server effects %s%n", player.m_20185_(), player.m_20186_(),
                player.m_20189_(), level.getBiomeKey(player.m_20183_().m_123341_(), player.m_20183_().m_123343_()).m_135782_(),
                mc.f_91074_.getActiveEffects(), player.getActiveEffects()));
        for (ServerLevel server : List.of(overworld, nether)) {
            for (Entity entity : server.getEntities()) {
                if (entity != player) {
                    out.append("entity ").append(entity).append('\n');
                }
            }
        }
        mc.m_91106_().getPlaying().forEach(p -> out.append(String.format("sound %s volume %.3f pitch %.3f%n",
                p.sound().m_7904_(), p.sound().m_7769_(), p.sound().m_7783_())));
        out.append("particles ").append(mc.f_91061_.countByType()).append('\n');
        return out.toString();
    }

    // ---- the console ----

    public String run(String line) {
        line = line.trim();
        if (line.isEmpty()) {
            return "";
        }
        if (line.startsWith("/")) {
            ServerLevel level = serverLevel();
            CommandSourceStack source = new CommandSourceStack(level, new Vec3(player.m_20185_(), player.m_20186_(), player.m_20189_()), 4);
            Commands.performCommand(dispatcher, source, line);
            StringBuilder out = new StringBuilder();
            source.successes.forEach(s -> out.append(s).append('\n'));
            source.failures.forEach(s -> out.append("! ").append(s).append('\n'));
            return out.toString();
        }
        String[] a = line.split("\\s+");
        LocalPlayer local = mc.f_91074_;
        switch (a[0]) {
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) {
                    tick();
                }
                return "ticked " + n + "\n";
            }
            case "weather" -> {
                overworld.setRaining(!a[1].equals("clear"));
                overworld.setThundering(a[1].equals("thunder"));
                return "weather " + a[1] + "\n";
            }
            case "time" -> {
                overworld.setDayTime(Long.parseLong(a[1]));
                return "day time " + a[1] + "\n";
            }
            case "difficulty" -> {
                serverLevel().setDifficulty(Difficulty.valueOf(a[1].toUpperCase()));
                return "difficulty " + a[1] + "\n";
            }
            case "tp" -> {
                local.m_6034_(coord(a[1], local.m_20185_()), coord(a[2], local.m_20186_()), coord(a[3], local.m_20189_()));
                player.m_6034_(local.m_20185_(), local.m_20186_(), local.m_20189_());
                return String.format("player at %.2f %.2f %.2f%n", local.m_20185_(), local.m_20186_(), local.m_20189_());
            }
            case "dim" -> {
                ServerLevel from = serverLevel();
                ServerLevel to = a[1].equals("nether") ? nether : overworld;
                if (from != to) {
                    player.changeLevel(to);
                    enterClientLevel(to);
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
                }
                return "player in " + to.m_46472_().m_135782_() + "\n";
            }
            case "biome" -> {
                int r = a.length > 2 ? Integer.parseInt(a[2]) : 64;
                BlockPos p = local.m_20183_();
                ResourceKey<Biome> biome = Biomes.byName(a[1]);
                serverLevel().setBiome(p.m_123341_() - r, p.m_123343_() - r, p.m_123341_() + r, p.m_123343_() + r, biome);
                return "biome " + biome.m_135782_() + " within " + r + "\n";
            }
            case "block" -> {
                Block block = Blocks.byName(a[4]);
                if (block == null) {
                    return "unknown block " + a[4] + "\n";
                }
                BlockPos pos = BlockPos.m_274561_(coord(a[1], local.m_20185_()), coord(a[2], local.m_20186_()), coord(a[3], local.m_20189_()));
                serverLevel().setBlock(pos, block.m_49966_());
                return "placed " + block.getName() + " at " + pos + "\n";
            }
            case "summon" -> {
                EntityType<?> type = a[1].equals("lightning") ? EntityType.LIGHTNING_BOLT : EntityType.ZOMBIE;
                Entity entity = type.m_20615_(serverLevel());
                entity.m_6034_(coord(a[2], local.m_20185_()), coord(a[3], local.m_20186_()), coord(a[4], local.m_20189_()));
                serverLevel().m_7967_(entity);
                return "summoned " + entity + "\n";
            }
            case "frame" -> {
                return frame();
            }
            case "state" -> {
                return state();
            }
            default -> {
                return "host lines: /<command>, tick [n], weather clear|rain|thunder, time <day time>, difficulty <name>,"
                        + " tp <x y z>, dim overworld|nether, biome <name> [radius], block <x y z> <block>,"
                        + " summon lightning|zombie <x y z>, frame, state, quit\n";
            }
        }
    }

    private static double coord(String s, double base) {
        return s.startsWith("~") ? base + (s.length() > 1 ? Double.parseDouble(s.substring(1)) : 0.0) : Double.parseDouble(s);
    }

    public static void main(String[] args) throws Exception {
        Launcher launcher = new Launcher(Path.of("."));
        System.out.println("evnezo loaded; type help for the host lines");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        System.out.print("> ");
        System.out.flush();
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            try {
                System.out.print(launcher.run(line));
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            System.out.print("> ");
            System.out.flush();
        }
    }
}
