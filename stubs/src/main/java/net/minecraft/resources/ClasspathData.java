// Stand-in helper for Minecraft's resource packs (net.minecraft): reads data files from every class path root.
package net.minecraft.resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class ClasspathData {
    private ClasspathData() {}

    /** Every resource under root/ whose path ends with suffix: resource path (e.g. data/ns/kind/x.json) to text. */
    public static Map<String, String> list(String root, String suffix) {
        Map<String, String> out = new TreeMap<>();
        try {
            ClassLoader cl = ClasspathData.class.getClassLoader();
            Enumeration<URL> urls = cl.getResources(root);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path base = Paths.get(url.toURI());
                    try (Stream<Path> walk = Files.walk(base)) {
                        for (Path p : (Iterable<Path>) walk::iterator) {
                            String rel = root + "/" + base.relativize(p).toString().replace('\\', '/');
                            if (Files.isRegularFile(p) && rel.endsWith(suffix)) out.putIfAbsent(rel, Files.readString(p));
                        }
                    }
                } else if (url.openConnection() instanceof JarURLConnection jc) {
                    JarFile jar = jc.getJarFile();
                    for (JarEntry e : (Iterable<JarEntry>) jar.stream()::iterator) {
                        if (e.getName().startsWith(root + "/") && e.getName().endsWith(suffix) && !e.isDirectory()) {
                            try (InputStream in = jar.getInputStream(e)) {
                                out.putIfAbsent(e.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
                            }
                        }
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
            if (parts.length == 4 && parts[2].equals(kind)) {
                out.put(Identifier.fromNamespaceAndPath(parts[1], parts[3].substring(0, parts[3].length() - 5)), text);
            }
        });
        return out;
    }
}
