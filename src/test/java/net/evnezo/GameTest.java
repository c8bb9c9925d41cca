package net.evnezo;

import java.nio.file.Files;
import java.nio.file.Path;

import launcher.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

/** Loads the mod in the launcher once per test class: each class runs in a fresh JVM, as the mod keeps its state in statics. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class GameTest {
    /**
     * Static, so the PER_CLASS instance and the static game share one directory for the whole
     * class.
     */
    @TempDir
    static Path dir;
    static Launcher game;

    /** The common config file to start with (null keeps the defaults). */
    String commonConfig() {
        return null;
    }

    /** The client config file to start with (null keeps the defaults). */
    String clientConfig() {
        return null;
    }

    @BeforeAll
    void load() throws Exception {
        // The config files are written before the Launcher starts, so the mod reads them when it
        // loads.
        Files.createDirectories(dir.resolve("config"));
        if (commonConfig() != null) {
            Files.writeString(dir.resolve("config/evnezo-common.toml"), commonConfig());
        }
        if (clientConfig() != null) {
            Files.writeString(dir.resolve("config/evnezo-client.toml"), clientConfig());
        }
        game = new Launcher(dir);
    }
}
