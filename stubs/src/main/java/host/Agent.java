// Part of the stand-in for NeoForge's loader: a Java agent that applies the mixin configs named by
// the neoforge.mods.toml files on the class path, through the real Mixin transformer, for the
// side given as its argument (client or server).
package host;

import java.io.IOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.nio.file.Files;
import java.security.ProtectionDomain;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Agent {
    private static final Pattern MIXIN_CONFIG = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"");
    /** Not a class file, so a class whose mixins failed cannot load as if it had none. */
    private static final byte[] BROKEN = {0};

    /** Mixin's name for the side: CLIENT or SERVER. */
    static String side = "CLIENT";

    private Agent() {
    }

    public static void premain(String argument, Instrumentation instrumentation) throws Exception {
        side = "server".equals(argument) ? "SERVER" : "CLIENT";
        MixinBootstrap.init();
        for (var toml : Resources.roots("META-INF/neoforge.mods.toml")) {
            var configs = MIXIN_CONFIG.matcher(Files.readString(toml));
            while (configs.find()) {
                Mixins.addConfiguration(configs.group(1));
            }
        }
        var gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new Transformer(LauncherService.transformer()));
    }

    private static final class Transformer implements ClassFileTransformer {
        private final IMixinTransformer mixins;
        private final ThreadLocal<Boolean> busy = ThreadLocal.withInitial(() -> false);

        Transformer(IMixinTransformer mixins) {
            this.mixins = mixins;
        }

        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            // Mixin's own classes, and those it loads while it works, are left alone.
            if (loader == null || className == null || busy.get()
                    || className.startsWith("org/spongepowered/") || className.startsWith("org/objectweb/")) {
                return null;
            }
            busy.set(true);
            try {
                var name = className.replace('/', '.');
                return mixins.transformClassBytes(name, name, bytes);
            } catch (Throwable t) {
                System.err.println("Mixins failed on " + className + "; it will not load");
                t.printStackTrace();
                return BROKEN;
            } finally {
                busy.set(false);
            }
        }
    }
}
