/*
 * Checks texture generation when the mod class loads. A development load writes missing particle
 * and environment textures into both the source resources and the build output, and a production
 * load writes nothing. load puts the compiled classes in a new class loader over the platform
 * loader, sets the FML production flag there and initialises EvneZo, so each call runs the class's
 * static setup again. The test deletes the texture folders first and checks that a production load
 * changes nothing. It then seeds a square snow texture and one existing particle to see what a
 * development load creates, keeps and retiles.
 */
package net.evnezo;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * In a development run, loading EvneZo writes the missing textures into the project's resources and build
 * output (Surefire runs in target/test-run, so "the project" here is target/) and retiles a square snow texture.
 */
class TextureGeneratorTest {
    /**
     * Both paths climb from the working directory, target/test-run, to target/.
     */
    static final String SRC = "../src/main/resources/assets/evnezo/textures/";
    static final String BUILD = "../target/classes/assets/evnezo/textures/";

    static BufferedImage image(String dir, String name) throws Exception {
        File file = new File(dir, name);
        assertTrue(file.exists(), file.toString());
        return ImageIO.read(file);
    }

    static void assertSize(int w, int h, BufferedImage image) {
        // Comparing "w x h" strings reports both dimensions in one failure message.
        assertEquals(w + "x" + h, image.getWidth() + "x" + image.getHeight());
    }

    static void write(BufferedImage image, String dir, String name) throws Exception {
        Files.createDirectories(Path.of(dir));
        ImageIO.write(image, "png", new File(dir, name));
    }

    static void load(boolean production) throws Exception {
        URL classes = EvneZo.class.getProtectionDomain().getCodeSource().getLocation();
        // Classes found in the compiled output are defined by this new loader, so static setup
        // runs again rather than reusing the test's copy.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, ClassLoader.getPlatformClassLoader())) {
            Class.forName("net.minecraftforge.fml.loading.FMLEnvironment", true, loader).getField("production").set(null, production);
            Class.forName("net.evnezo.EvneZo", true, loader);
        }
    }

    @Test
    void aProductionGameWritesNothingAndADevelopmentRunWritesWhatIsMissing() throws Exception {
        for (String dir : new String[] {SRC, BUILD}) {
            for (String sub : new String[] {"particle", "environment"}) {
                if (Files.exists(Path.of(dir + sub))) {
                    try (Stream<Path> files = Files.walk(Path.of(dir + sub))) {
                        // Reverse order deletes files before the folders that hold them.
                        files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                    }
                }
            }
        }
        // A production load must leave the working directory's entries and the particle folders
        // exactly as they were.
        TreeSet<String> here = new TreeSet<>(List.of(new File(".").list()));
        load(true);
        assertEquals(here, new TreeSet<>(List.of(new File(".").list())));
        assertFalse(Files.exists(Path.of(SRC + "particle")) || Files.exists(Path.of(BUILD + "particle")));

        // A 64×64 image with only its top half filled lets the retile check that each frame keeps
        // that layout.
        BufferedImage square = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        square.getGraphics().fillRect(0, 0, 64, 32);
        write(square, SRC + "environment", "heavy_snow.png");
        write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), SRC + "particle", "sand_cloud_2.png");
        Class.forName("net.evnezo.EvneZo");

        for (String frame : new String[] {"sand_cloud_", "mystical_fog_", "rain_splash_"}) {
            for (int f = 0; f < 4; f++) {
                int size = frame.equals("rain_splash_") ? 16 : 64;
                // sand_cloud_2 was written beforehand as 1×1, so it is skipped here and checked
                // separately.
                if (!(frame + f).equals("sand_cloud_2")) {
                    assertSize(size, size, image(SRC + "particle", frame + f + ".png"));
                    assertSize(size, size, image(BUILD + "particle", frame + f + ".png"));
                }
            }
        }
        assertSize(1, 1, image(SRC + "particle", "sand_cloud_2.png"));
        // The existing 1×1 source particle is left as it is and is not copied into the build
        // output.
        assertFalse(new File(BUILD + "particle", "sand_cloud_2.png").exists());
        assertSize(64, 64, image(SRC + "environment", "heavy_rain.png"));
        assertSize(64, 64, image(BUILD + "environment", "heavy_rain.png"));
        BufferedImage strip = image(SRC + "environment", "heavy_snow.png");
        // The 64×64 snow becomes four 512×512 frames stacked into 512×2048; each frame is filled
        // at row 100 and clear at row 400, and the input is kept as heavy_snow_original.png.
        assertSize(512, 2048, strip);
        for (int i = 0; i < 4; i++) {
            assertNotEquals(0, strip.getRGB(256, 512 * i + 100) >>> 24, "frame " + i + " keeps the filled top half");
            assertEquals(0, strip.getRGB(256, 512 * i + 400) >>> 24, "frame " + i + " keeps the clear bottom half");
        }
        assertSize(512, 2048, image(BUILD + "environment", "heavy_snow.png"));
        assertSize(64, 64, image(SRC + "environment", "heavy_snow_original.png"));

        // A later start without the snow texture makes the default 64x256 strip.
        Files.delete(Path.of(SRC + "environment", "heavy_snow.png"));
        // A new loader with the flag set to development runs the generation again.
        load(false);
        assertSize(64, 256, image(SRC + "environment", "heavy_snow.png"));
        assertSize(64, 256, image(BUILD + "environment", "heavy_snow.png"));
    }
}
