// Part of the stand-in for NeoForge's loader: the folders or jars on the class path that hold a
// resource, as paths that can be listed.
package host;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Resources {
    private Resources() {
    }

    /** Every copy of the named resource on the class path. */
    public static List<Path> roots(String name) throws IOException {
        var paths = new ArrayList<Path>();
        for (var url : Collections.list(ClassLoader.getSystemResources(name))) {
            paths.add(path(url));
        }
        return paths;
    }

    private static Path path(URL url) throws IOException {
        try {
            if (!url.getProtocol().equals("jar")) {
                return Path.of(url.toURI());
            }
            var spec = url.getPath();
            int separator = spec.indexOf("!/");
            var jar = FileSystems.newFileSystem(Path.of(new URL(spec.substring(0, separator)).toURI()));
            return jar.getPath(spec.substring(separator + 1));
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }
}
