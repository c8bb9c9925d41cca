// Stand-in for Forge's IConfigSpec, holding only what the evnezo mod calls.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec<T extends IConfigSpec<T>> {
    boolean isCorrect(CommentedConfig config);

    int correct(CommentedConfig config);

    void acceptConfig(CommentedConfig config);
}
