// Stand-in helper for Minecraft's resource packs (net.minecraft): reads data files from every class path root.
package net.minecraft.resources;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

public final class ClasspathData {
    private ClasspathData() {}

    /** Every resource under root/ (a folder or a jar entry) whose path ends with suffix: resource path to text. */
    public static Map<String, String> list(String root, String suffix) {
        Map<String, String> out = new TreeMap<>();
        try {
            Enumeration<URL> urls = ClasspathData.class.getClassLoader().getResources(root);
            while (urls.hasMoreElements()) {
                URI uri = urls.nextElement().toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Collections.emptyMap());
                    } catch (FileSystemAlreadyExistsException e) {
                        // opened by an earlier call
                    }
                }
                Path base = Path.of(uri);
                try (Stream<Path> walk = Files.walk(base)) {
                    for (Path p : (Iterable<Path>) walk::iterator) {
                        String rel = root + "/" + base.relativize(p).toString().replace('\\', '/');
                        if (Files.isRegularFile(p) && rel.endsWith(suffix)) out.putIfAbsent(rel, Files.readString(p));
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot read " + root + " from the class path", e);
        }
        return out;
    }

    /** data/<ns>/<kind>/<name>.json files as id ns:name to text. */
    public static Map<Identifier, String> data(String kind) {
        Map<Identifier, String> out = new TreeMap<>();
        list("data", ".json").forEach((path, text) -> {
            String[] parts = path.split("/", 4);
            if (parts.length == 4 && parts[2].equals(kind)) out.put(new Identifier(parts[1], parts[3].substring(0, parts[3].length() - 5)), text);
        });
        return out;
    }
}
