/*
 * Entry point of the Forge mod "evnezo". When the class loads in a development run, its static
 * block copies a vignette texture and draws particle and weather PNGs into the project's resource
 * folder, then mirrors them into the compiled-classes folder. The constructor then attaches the
 * entity, sound and particle deferred registers and the common and client configs to the mod event
 * bus, and hooks common setup, which queues network registration. On the physical client, the
 * nested subscriber registers the overlay, entity renderers, the tumbleweed model layer and the
 * particle providers during mod-bus events.
 */
package net.evnezo;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import javax.imageio.ImageIO;

import net.evnezo.client.MysticalFogParticle;
import net.evnezo.client.RainSplashParticle;
import net.evnezo.client.SandstormOverlay;
import net.evnezo.client.SandstormParticle;
import net.evnezo.client.WindGustParticle;
import net.evnezo.client.WindLeafParticle;
import net.evnezo.client.model.TumbleweedModel;
import net.evnezo.client.renderer.TumbleweedRenderer;
import net.evnezo.config.EvneZoConfig;
import net.evnezo.init.ModEntities;
import net.evnezo.init.ModParticles;
import net.evnezo.init.ModSounds;
import net.evnezo.network.EvneZoNetwork;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod(EvneZo.MOD_ID)
public class EvneZo {
    public static final String MOD_ID = "evnezo";

    // Генерація та копіювання текстур у ресурси проєкту під час завантаження класу
    static {
        // This static block runs once, when the mod class is loaded, before the constructor and on
        // both client and server. Its steps run only in a development run, whose working directory
        // is the project's run/ folder: a player's or server's game writes nothing here.
        if (!FMLEnvironment.production) try {
            // The copy runs only when this source file exists and the destination does not, so a
            // vignette already in resources is never overwritten and a missing source skips the
            // step without a message.
            File source = new File("C:\\Users\\Admin\\.gemini\\antigravity\\brain\\8a13aa85-a226-4146-9a34-adf5b41bf081\\sand_vignette_1779044461682.png");
            File destDir = new File("../src/main/resources/assets/evnezo/textures/gui");
            
            if (source.exists()) {
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
                File destFile = new File(destDir, "sand_vignette.png");
                if (!destFile.exists()) {
                    // Files.copy without options throws if the target exists; the exists check
                    // above keeps that from happening on later runs.
                    Files.copy(source.toPath(), destFile.toPath());
                    System.out.println("[Better Weather] Успішно скопійовано текстуру піщаної віньєтки до папки ресурсів!");
                }
            }
        } catch (Exception e) {
            // Each section of this block has its own try, so a failure here is only printed and
            // the particle and weather sections still run; class loading goes on.
            System.err.println("[Better Weather] Помилка копіювання текстури: " + e.getMessage());
        }

        // 2. Генеруємо PNG текстури для частинок
        if (!FMLEnvironment.production) try {
            // Each generated frame is written only when its file is missing, so deleting a PNG
            // makes the next development run redraw it.
            File targetDir = new File("../src/main/resources/assets/evnezo/textures/particle");
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }

            // 2.1 Генерація піщаної текстури (sand_cloud_0..3.png)
            for (int f = 0; f < 4; f++) {
                File file = new File(targetDir, "sand_cloud_" + f + ".png");
                if (!file.exists()) {
                    int size = 64;
                    BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
                    // A fixed seed per frame makes every run draw the same four images; frame 0
                    // gets seed 0, frame 1 seed 54321.
                    Random rand = new Random(f * 54321L);
                    
                    double centerX = size / 2.0;
                    double centerY = size / 2.0;
                    double maxDist = size / 2.0;
                    // One pair of phases per octave for the whole frame keeps the noise smooth.
                    double[] phases = new double[6];
                    for (int i = 0; i < phases.length; i++) {
                        phases[i] = rand.nextDouble() * 10;
                    }

                    for (int x = 0; x < size; x++) {
                        for (int y = 0; y < size; y++) {
                            double dx = x - centerX;
                            double dy = y - centerY;
                            double dist = Math.sqrt(dx * dx + dy * dy);

                            if (dist < maxDist) {
                                // Linear radial falloff: the centre pixel (32,32) gets 1.0, a
                                // pixel 16 away gets 0.5, and pixels at 32 or more, including the
                                // corners, fall to the transparent branch.
                                double fade = 1.0 - dist / maxDist;
                                
                                // Проста псевдовипадкова 2D функція noise для легких хмар
                                double noise = 0;
                                double scale = 0.12;
                                double weight = 0.55;
                                // Three octaves at scales 0.12, 0.24 and 0.48 with weights 0.55,
                                // 0.275 and 0.1375, so noise stays within about ±0.96.
                                for (int oct = 0; oct < 3; oct++) {
                                    // Each octave is shifted by its own two phases of this frame.
                                    noise += Math.sin((x * scale + phases[oct * 2])) * Math.cos((y * scale + phases[oct * 2 + 1])) * weight;
                                    scale *= 2.0;
                                    weight *= 0.5;
                                }
                                
                                // The noise shifts a 0.65 base by at most about ±0.34 before the
                                // fade scales it; at the centre with zero noise this gives 0.65,
                                // or alpha 165.
                                double finalVal = fade * (0.65 + noise * 0.35);
                                // Clamping keeps the value within 0..1 so the alpha below stays
                                // within 0..255 and cannot spill into other channels.
                                finalVal = Math.max(0, Math.min(1, finalVal));
                                
                                int alpha = (int) (finalVal * 255.0);
                                // Чистий білий колір (0xffffff), форму задає лише alpha
                                int argb = (alpha << 24) | 0xffffff;
                                image.setRGB(x, y, argb);
                            } else {
                                image.setRGB(x, y, 0x00000000);
                            }
                        }
                    }
                    ImageIO.write(image, "png", file);
                    System.out.println("[Better Weather] Згенеровано кастомну текстуру частинки у ресурсах: " + file.getName());

                    // Копіюємо в build
                    File buildDir = new File("../target/classes/assets/evnezo/textures/particle");
                    if (!buildDir.exists()) {
                        buildDir.mkdirs();
                    }
                    File buildFile = new File(buildDir, file.getName());
                    ImageIO.write(image, "png", buildFile);
                }
            }

            // 2.2 Генерація містичного туману (mystical_fog_0..3.png)
            for (int f = 0; f < 4; f++) {
                File file = new File(targetDir, "mystical_fog_" + f + ".png");
                if (!file.exists()) {
                    int size = 64;
                    BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
                    // Same drawing as the sand clouds, but a different seed formula gives the fog
                    // frames their own noise phases; frame 0 uses seed 12345.
                    Random rand = new Random(f * 98765L + 12345L);
                    
                    double centerX = size / 2.0;
                    double centerY = size / 2.0;
                    double maxDist = size / 2.0;
                    // One pair of phases per octave for the whole frame keeps the noise smooth.
                    double[] phases = new double[6];
                    for (int i = 0; i < phases.length; i++) {
                        phases[i] = rand.nextDouble() * 10;
                    }

                    for (int x = 0; x < size; x++) {
                        for (int y = 0; y < size; y++) {
                            double dx = x - centerX;
                            double dy = y - centerY;
                            double dist = Math.sqrt(dx * dx + dy * dy);

                            if (dist < maxDist) {
                                double fade = 1.0 - dist / maxDist;
                                
                                // Шум для нерівної форми
                                double noise = 0;
                                double scale = 0.12;
                                double weight = 0.55;
                                for (int oct = 0; oct < 3; oct++) {
                                    noise += Math.sin((x * scale + phases[oct * 2])) * Math.cos((y * scale + phases[oct * 2 + 1])) * weight;
                                    scale *= 2.0;
                                    weight *= 0.5;
                                }
                                
                                double finalVal = fade * (0.65 + noise * 0.35);
                                finalVal = Math.max(0, Math.min(1, finalVal));
                                
                                int alpha = (int) (finalVal * 255.0);
                                // Чистий білий колір (0xffffff), форму задає лише alpha
                                int argb = (alpha << 24) | 0xffffff;
                                image.setRGB(x, y, argb);
                            } else {
                                image.setRGB(x, y, 0x00000000);
                            }
                        }
                    }
                    ImageIO.write(image, "png", file);
                    System.out.println("[Better Weather] Згенеровано кастомну текстуру частинки у ресурсах: " + file.getName());

                    // Копіюємо в build
                    File buildDir = new File("../target/classes/assets/evnezo/textures/particle");
                    if (!buildDir.exists()) {
                        buildDir.mkdirs();
                    }
                    File buildFile = new File(buildDir, file.getName());
                    ImageIO.write(image, "png", buildFile);
                }
            }

            // 2.3 Генерація дрібних бризок дощу (rain_splash_0..3.png)
            for (int f = 0; f < 4; f++) {
                File file = new File(targetDir, "rain_splash_" + f + ".png");
                if (!file.exists()) {
                    // 16×16 frames with hand-placed pixels; together the four frames show a splash
                    // that spreads outward and upward from the bottom centre.
                    int size = 16;
                    BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
                    
                    // Заповнюємо прозорим тлом
                    for (int x = 0; x < size; x++) {
                        for (int y = 0; y < size; y++) {
                            image.setRGB(x, y, 0x00000000);
                        }
                    }
                    
                    // Кольори бризок: чисто білий з різною прозорістю
                    int white = 0xffffffff;
                    // Same white at alpha 0xAA (170) and 0x66 (102) for the softer droplets.
                    int semi = 0xaaffffff;
                    int faint = 0x66ffffff;

                    // Frame 0 is a 2×2 block at x 7–8 on the bottom two rows; later frames move
                    // the droplets outward and up, and frame 3 uses only the two fainter tones.
                    if (f == 0) {
                        // Фаза 0: Свіже падіння/удар (дуже маленьке)
                        image.setRGB(7, 14, white);
                        image.setRGB(8, 14, white);
                        image.setRGB(7, 15, white);
                        image.setRGB(8, 15, white);
                    } else if (f == 1) {
                        // Фаза 1: Початок розбризкування
                        image.setRGB(6, 12, white);
                        image.setRGB(9, 12, white);
                        image.setRGB(7, 13, semi);
                        image.setRGB(8, 13, semi);
                        image.setRGB(5, 11, faint);
                        image.setRGB(10, 11, faint);
                    } else if (f == 2) {
                        // Фаза 2: Активне розбризкування
                        image.setRGB(4, 9, white);
                        image.setRGB(11, 9, white);
                        image.setRGB(5, 10, semi);
                        image.setRGB(10, 10, semi);
                        image.setRGB(3, 8, faint);
                        image.setRGB(12, 8, faint);
                        image.setRGB(7, 9, faint);
                    } else if (f == 3) {
                        // Фаза 3: Затухаючі бризки (дуже слабкі)
                        image.setRGB(2, 7, semi);
                        image.setRGB(13, 7, semi);
                        image.setRGB(1, 6, faint);
                        image.setRGB(14, 6, faint);
                    }

                    // The frame index f picks one branch, so each file holds exactly one stage.
                    ImageIO.write(image, "png", file);
                    System.out.println("[Better Weather] Згенеровано кастомну текстуру бризок у ресурсах: " + file.getName());

                    // Копіюємо в build
                    File buildDir = new File("../target/classes/assets/evnezo/textures/particle");
                    if (!buildDir.exists()) {
                        buildDir.mkdirs();
                    }
                    File buildFile = new File(buildDir, file.getName());
                    ImageIO.write(image, "png", buildFile);
                }
            }
        } catch (Exception e) {
            System.err.println("[Better Weather] Помилка генерації текстур частинок: " + e.getMessage());
        }

        // 3. Генеруємо текстури погоди (heavy_rain.png, heavy_snow.png)
        if (!FMLEnvironment.production) try {
            File envDir = new File("../src/main/resources/assets/evnezo/textures/environment");
            if (!envDir.exists()) {
                envDir.mkdirs();
            }

            // 3.1 Генерація тайлового атмосферного дощу (heavy_rain.png)
            File rainFile = new File(envDir, "heavy_rain.png");
            if (!rainFile.exists()) {
                int w = 64;
                int h = 64;
                BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                // A fixed seed keeps the rain tile the same on every regeneration.
                Random rand = new Random(1337L);

                // Очищуємо прозорим
                for (int x = 0; x < w; x++) {
                    for (int y = 0; y < h; y++) {
                        img.setRGB(x, y, 0x00000000);
                    }
                }

                // Вертикальні смуги крапель (колір 0xA0B4D2)
                int rainColorRGB = 0xA0B4D2;
                
                // Eighty one-pixel-wide streaks, each 14 to 31 pixels long, since nextInt(18)
                // returns 0 to 17.
                for (int i = 0; i < 80; i++) {
                    int rx = rand.nextInt(w);
                    int ry = rand.nextInt(h);
                    int len = 14 + rand.nextInt(18);
                    for (int dy = 0; dy < len; dy++) {
                        // Wrapping the row with % h lets a streak that starts near the bottom
                        // continue at the top, so the tile repeats vertically without a seam; x
                        // needs no wrap because a streak never leaves its column.
                        int targetY = (ry + dy) % h; // Зациклення (тайлінг) по вертикалі
                        double pct = (double) dy / len;
                        // A half sine fades each streak in and out: for length 20, dy 0 gives
                        // alpha 0, dy 5 about 67 and dy 10 the peak of 95.
                        double alphaFactor = Math.sin(pct * Math.PI); // Плавне зникнення крапель
                        int alpha = (int) (alphaFactor * 95.0); // Максимальна непрозорість 95
                        
                        int existingColor = img.getRGB(rx, targetY);
                        // Masking with 0xff is needed because >> on a negative int carries the
                        // sign bit in.
                        int existingAlpha = (existingColor >> 24) & 0xff;
                        // Where streaks overlap, the stronger alpha wins, so crossings are never
                        // dimmed by a fainter tail.
                        if (alpha > existingAlpha) {
                            int argb = (alpha << 24) | rainColorRGB;
                            img.setRGB(rx, targetY, argb);
                        }
                    }
                }
                ImageIO.write(img, "png", rainFile);
                System.out.println("[Better Weather] Згенеровано текстуру зливи: " + rainFile.getName());
                
                // Синхронізуємо у build
                File buildDir = new File("../target/classes/assets/evnezo/textures/environment");
                if (!buildDir.exists()) buildDir.mkdirs();
                ImageIO.write(img, "png", new File(buildDir, "heavy_rain.png"));
            } else {
                // Синхронізуємо з build
                File buildDir = new File("../target/classes/assets/evnezo/textures/environment");
                if (!buildDir.exists()) buildDir.mkdirs();
                // An existing rain tile is read back and rewritten into the build folder on every
                // run. If it cannot be decoded, read returns null and write throws, and the outer
                // catch then skips the snow steps too.
                BufferedImage img = ImageIO.read(rainFile);
                ImageIO.write(img, "png", new File(buildDir, "heavy_rain.png"));
            }

            // Тайлінг сніжної текстури (heavy_snow.png)
            File snowFile = new File(envDir, "heavy_snow.png");
            
            if (snowFile.exists()) {
                try {
                    BufferedImage existing = ImageIO.read(snowFile);
                    if (existing != null) {
                        int w = existing.getWidth();
                        int h = existing.getHeight();
                        // Очікувана пропорція: 4 кадри, висота = 4 * ширина
                        if (h != w * 4) {
                            System.out.println("[Better Weather] Помічено квадратну текстуру снігу (" + w + "x" + h + "). Тайлимо її 4 рази...");
                            
                            // Зберігаємо бекап оригіналу
                            File backupFile = new File(envDir, "heavy_snow_original.png");
                            // The backup is written only once, so the first file found is kept
                            // even if the tiling runs again.
                            if (!backupFile.exists()) {
                                Files.copy(snowFile.toPath(), backupFile.toPath());
                            }

                            // Масштабуємо оригінал до 512x512
                            int targetW = 512;
                            int targetH = 2048;
                            // The source is stretched to 512×512 whatever its ratio, with bilinear
                            // filtering to smooth the scaling.
                            BufferedImage scaledSquare = new BufferedImage(targetW, targetW, BufferedImage.TYPE_INT_ARGB);
                            Graphics2D g = scaledSquare.createGraphics();
                            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                            g.drawImage(existing, 0, 0, targetW, targetW, null);
                            g.dispose();

                            // Створюємо підсумкову стрічку з 4-х кадрів (targetW * 4 = targetH)
                            BufferedImage tiledImg = new BufferedImage(targetW, targetH, BufferedImage.TYPE_INT_ARGB);
                            Graphics2D gTiled = tiledImg.createGraphics();
                            // Four copies stacked at y 0, 512, 1024 and 1536 fill the 512×2048
                            // strip, which meets the four-to-one check on later runs.
                            for (int i = 0; i < 4; i++) {
                                gTiled.drawImage(scaledSquare, 0, i * targetW, null);
                            }
                            gTiled.dispose();

                            ImageIO.write(tiledImg, "png", snowFile);
                            System.out.println("[Better Weather] Текстуру снігу успішно тайлено та збережено!");
                        }
                    }
                } catch (Exception e) {
                    System.err.println("[Better Weather] Помилка обробки кастомної текстури снігу: " + e.getMessage());
                }
            }
            
            // Генерація за замовчуванням, якщо файлу немає
            boolean needsGeneration = !snowFile.exists();

            if (needsGeneration) {
                int w = 64;
                // 64×256 is four stacked 64×64 frames, which passes the ratio check above and is
                // never re-tiled.
                int h = 256;
                BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                Random rand = new Random(7331L);

                // Очищуємо прозорим
                for (int x = 0; x < w; x++) {
                    for (int y = 0; y < h; y++) {
                        img.setRGB(x, y, 0x00000000);
                    }
                }

                // Білі пухнасті зерна (color: 0xFFFFFF)
                for (int i = 0; i < 140; i++) {
                    int rx = rand.nextInt(w);
                    int ry = rand.nextInt(h);
                    // Flake radius ranges from 1.5 to 4.0; the bounding box of ceil(radius)+1 is
                    // sure to cover every pixel within that radius.
                    double radius = 1.5 + rand.nextDouble() * 2.5;
                    
                    int bounding = (int) Math.ceil(radius) + 1;
                    for (int dx = -bounding; dx <= bounding; dx++) {
                        for (int dy = -bounding; dy <= bounding; dy++) {
                            double dist = Math.sqrt(dx * dx + dy * dy);
                            if (dist <= radius) {
                                // Adding w before % keeps the index positive, because Java's % can
                                // return a negative result: rx 2 with dx -5 gives (−3+64)%64 = 61.
                                // Both axes wrap, so flakes cross the tile edges seamlessly.
                                int targetX = (rx + dx + w) % w;
                                int targetY = (ry + dy + h) % h;
                                
                                double fade = 1.0 - (dist / radius);
                                // Squaring makes flakes soft: at half the radius alpha is
                                // 0.25×210, about 52, against 210 at the centre.
                                fade = fade * fade; // Квадратичне згасання
                                int alpha = (int) (fade * 210.0); // Максимальна непрозорість 210
                                
                                int existingColor = img.getRGB(targetX, targetY);
                                int existingAlpha = (existingColor >> 24) & 0xff;
                                // As with rain, the brighter pixel is kept where flakes overlap.
                                if (alpha > existingAlpha) {
                                    int argb = (alpha << 24) | 0xFFFFFF;
                                    img.setRGB(targetX, targetY, argb);
                                }
                            }
                        }
                    }
                }
                ImageIO.write(img, "png", snowFile);
                System.out.println("[Better Weather] Згенеровано текстуру снігопаду за замовчуванням: " + snowFile.getName());

                // Синхронізуємо у build
                File buildDir = new File("../target/classes/assets/evnezo/textures/environment");
                if (!buildDir.exists()) buildDir.mkdirs();
                ImageIO.write(img, "png", new File(buildDir, "heavy_snow.png"));
            } else {
                // Синхронізуємо з build
                File buildDir = new File("../target/classes/assets/evnezo/textures/environment");
                if (!buildDir.exists()) buildDir.mkdirs();
                // A snow texture that already exists, whether tiled or not, is copied to the build
                // folder on every run.
                BufferedImage img = ImageIO.read(snowFile);
                ImageIO.write(img, "png", new File(buildDir, "heavy_snow.png"));
            }
        } catch (Exception e) {
            System.err.println("[Better Weather] Помилка генерації текстур погоди: " + e.getMessage());
        }
    }

    public EvneZo() {
        // The deferred registers and listeners must be attached here, during mod construction,
        // before the registry and setup events fire on this bus.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Register DeferredRegisters
        ModEntities.ENTITIES.register(modEventBus);
        ModSounds.SOUNDS.register(modEventBus);
        ModParticles.PARTICLE_TYPES.register(modEventBus);

        // Register Mod events
        modEventBus.register(this);

        // Register Configs
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, EvneZoConfig.COMMON_CONFIG);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, EvneZoConfig.CLIENT_CONFIG);

        modEventBus.addListener(this::setup);
    }

    private void setup(final FMLCommonSetupEvent event) {
        // Common setup handlers may run in parallel across mods; enqueueWork defers network
        // registration to the main thread after that phase.
        event.enqueueWork(() -> EvneZoNetwork.register());
    }

    /**
     * Subscribed only on the physical client and only to the mod bus, so the client-only renderer,
     * model and particle classes are not loaded by a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void registerGuiOverlays(RegisterGuiOverlaysEvent event) {
            // Drawn above every other GUI overlay; its id shares its name with the vignette
            // texture copied in the static block.
            event.registerAboveAll("sand_vignette", new SandstormOverlay());
        }

        @SubscribeEvent
        public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // The sandstorm entity draws no model; the tumbleweed uses its own renderer.
            event.registerEntityRenderer(ModEntities.SANDSTORM.get(), NoopRenderer::new);
            event.registerEntityRenderer(ModEntities.TUMBLEWEED.get(), TumbleweedRenderer::new);
        }

        @SubscribeEvent
        public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
            // TumbleweedRenderer needs this layer registered under LAYER_LOCATION so it can bake
            // the model when it is built.
            event.registerLayerDefinition(TumbleweedModel.LAYER_LOCATION, TumbleweedModel::createBodyLayer);
        }

        @SubscribeEvent
        public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
            // Each particle type is paired with a provider factory that receives the type's sprite
            // set; particle types without a provider here cannot be spawned on the client.
            event.registerSpriteSet(ModParticles.SANDSTORM.get(), SandstormParticle.Provider::new);
            event.registerSpriteSet(ModParticles.MYSTICAL_FOG.get(), MysticalFogParticle.Provider::new);
            event.registerSpriteSet(ModParticles.RAIN_SPLASH.get(), RainSplashParticle.Provider::new);
            event.registerSpriteSet(ModParticles.WIND_LEAF.get(), WindLeafParticle.Provider::new);
            event.registerSpriteSet(ModParticles.WIND_GUST.get(), WindGustParticle.Provider::new);
        }
    }
}
