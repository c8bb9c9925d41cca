// Stand-in for Forge's ModConfig, holding only what the evnezo mod calls.
package net.minecraftforge.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;

public class ModConfig {
    /**
     * Forge also has SERVER, but this stub has only COMMON and CLIENT.
     */
    public enum Type {
        COMMON, CLIENT;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final Type type;
    private final IConfigSpec<?> spec;
    private final String fileName;

    public ModConfig(Type type, IConfigSpec<?> spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.fileName = String.format(Locale.ROOT, "%s-%s.toml", modId, type.extension());
    }

    public Type getType() {
        return type;
    }

    // Forge's ConfigFileTypeHandler: read the file (an absent one starts empty), correct it against the spec and save.
    public void load(Path configDir) {
        Path file = configDir.resolve(fileName);
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig data = CommentedFileConfig.builder(file).sync().preserveInsertionOrder()
                .writingMode(WritingMode.REPLACE).build();
        // Forge also watches the file and reloads it when it changes, but this stub reads it only
        // once.
        data.load();
        if (!spec.isCorrect(data)) {
            System.out.println("[WARN] Configuration file " + file + " is not correct. Correcting");
            spec.correct(data);
            data.save();
        }
        spec.acceptConfig(data);
    }
}
