// Part of the stand-in for NeoForge's loader: for a side, builds the @Mod classes and registers
// the @EventBusSubscriber classes found beside each neoforge.mods.toml on the class path. Class
// files are read, not loaded, so only the classes for that side are loaded.
package host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModLoader.class);
    private static final String MOD = Type.getDescriptor(Mod.class);
    private static final String SUBSCRIBER = Type.getDescriptor(EventBusSubscriber.class);

    private ModLoader() {
    }

    /** Returns the mod objects it built. */
    public static List<Object> load(Dist dist) throws ReflectiveOperationException, IOException {
        var mods = new ArrayList<String>();
        var subscribers = new ArrayList<String>();
        for (var toml : Resources.roots("META-INF/neoforge.mods.toml")) {
            var root = toml.getParent().getParent();
            try (var files = Files.walk(root)) {
                for (var file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                    scan(file, dist, mods, subscribers);
                }
            }
        }
        var built = new ArrayList<>();
        for (var mod : mods) {
            // Only a no-argument constructor is used here; FML can also pass the mod's event bus,
            // container and Dist to a @Mod constructor.
            built.add(Class.forName(mod).getDeclaredConstructor().newInstance());
            LOGGER.info("Built mod class {} for {}", mod, dist);
        }
        for (var subscriber : subscribers) {
            // Every subscriber goes on the game bus; FML puts those whose bus attribute is MOD on
            // the mod's own event bus instead.
            NeoForge.EVENT_BUS.register(Class.forName(subscriber));
            LOGGER.info("Registered {} on the game bus", subscriber);
        }
        return built;
    }

    /** Adds the class to mods or subscribers when it is annotated for the side. */
    private static void scan(Path file, Dist dist, List<String> mods, List<String> subscribers) throws IOException {
        var reader = new ClassReader(Files.readAllBytes(file));
        var name = reader.getClassName().replace('/', '.');
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                var into = descriptor.equals(MOD) ? mods : descriptor.equals(SUBSCRIBER) ? subscribers : null;
                if (into == null) {
                    return null;
                }
                var sides = EnumSet.allOf(Dist.class);
                var distKey = into == mods ? "dist" : "value";
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitArray(String key) {
                        if (!key.equals(distKey)) {
                            return null;
                        }
                        sides.clear();
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitEnum(String unnamed, String enumDescriptor, String value) {
                                sides.add(Dist.valueOf(value));
                            }
                        };
                    }

                    @Override
                    public void visitEnd() {
                        if (sides.contains(dist)) {
                            into.add(name);
                        }
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }
}
