// Stand-in for the game's start: loads the mod for a side ("client", the default, or "server").
// The client then joins a world, lets EMI load and runs client ticks for three seconds.
package host;

import dev.emi.emi.runtime.EmiReloadManager;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;

public final class Main {
    private static final int TICKS = 60;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("server")) {
            ModLoader.load(Dist.DEDICATED_SERVER);
            return;
        }
        startClient();
        for (int tick = 0; tick < TICKS; tick++) {
            Minecraft.getInstance().tick();
            Thread.sleep(50);
        }
    }

    /** What the client does before its first tick; returns the mod objects built. */
    public static List<Object> startClient() throws Exception {
        var mods = ModLoader.load(Dist.CLIENT);
        Minecraft.getInstance().joinWorld();
        EmiReloadManager.reload();
        return mods;
    }
}
