package com.tellelin.waterborne;

import com.tellelin.waterborne.data.PlayerData;

import java.io.File;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

/** Starts the stand-in server on a temporary folder with the plug-in loaded from the class path. */
abstract class ServerTest {

    @TempDir
    File dir;
    Server server;
    Waterborne plugin;

    Waterborne start() throws Exception {
        server = new Server(dir, null);
        return plugin = (Waterborne) server.load(getClass().getClassLoader());
    }

    /** Runs console lines; returns what the last one printed. */
    String run(String... lines) {
        String out = "";
        for (String line : lines) out = server.run(line);
        return out;
    }

    Player player(String name) {
        return server.players.get(name);
    }

    PlayerData data(String name) {
        return plugin.getStorage().get(player(name).getUniqueId());
    }

    File dataFile(String path) {
        return new File(dir, "plugins/Waterborne/" + path);
    }

    @AfterEach
    void stop() {
        if (server != null) server.stop();
    }
}
