/* Stand-in for the Spigot API's FileConfiguration. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
    public abstract String saveToString();

    /**
     * Missing parent folders aren't created here, unlike Spigot.
     */
    public void save(File file) throws IOException {
        Files.writeString(file.toPath(), saveToString());
    }
}
