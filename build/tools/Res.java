import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Build step: turns src/main/AndroidManifest.xml and src/main/res (with the res folders of the AAR
 * libraries) into the R classes and the resource apk, with Debian's aapt, the way the Android build
 * would.
 *
 * <ul>
 *   <li>The R classes tracked in src/main/java (R.java, and pieces R$type.java) keep their numbers:
 *       a first aapt run lists the resources, and every tracked field whose resource exists is
 *       pinned to its number in a generated public.xml for the second run. The one exception: this
 *       aapt insists on attr as type 1, so a tracked type numbered 0x7f01 (anim) is not kept.</li>
 *   <li>aapt writes one table into every package in the list (and each library's package); it
 *       writes no R for a package that has a tracked R.java, and drops the nested class of a
 *       package that has a tracked piece R$type.java (the piece is that class).</li>
 *   <li>Library res folders are written for this aapt, which predates some of their tags: an
 *       {@code <id>} becomes an id item, macros are inlined, a framework attribute a styleable
 *       redeclares with a format loses the format, a forward {@code @id/} in a layout becomes
 *       {@code @+id/}, framework attributes newer than the framework apk go (a styleable's index of
 *       one is that of its own attribute of the same name), and folders for API levels above the framework
 *       apk's are left out.</li>
 *   <li>Compiles the generated R classes into OUT_DIR/classes, and writes
 *       com/android/tools/test_config.properties for Robolectric. Skips all when no input changed.</li>
 * </ul>
 *
 * Usage: java Res.java ROOT AAR_DIR OUT_DIR FRAMEWORK_APK PKG:PKG:...
 */
public class Res {
    static final int FRAMEWORK_API = 29;
    /** Type ids: a field added to a tracked R class takes its type's id from here. */
    static final Map<String, Integer> TYPE_IDS = new LinkedHashMap<>();
    static {
        String[] types = {"attr", "anim", "animator", "bool", "color", "dimen", "drawable", "font", "id", "integer",
                "interpolator", "layout", "mipmap", "plurals", "raw", "string", "style", "xml", "array", "fraction",
                "transition", "menu"};
        for (int i = 0; i < types.length; i++) TYPE_IDS.put(types[i], i + 1);
    }

    /** Framework attributes newer than the framework apk that were dropped from libraries' styleables. */
    static final Set<String> DROPPED = new TreeSet<>();

    public static void main(String[] args) throws Exception {
        Path root = Paths.get(args[0]).toAbsolutePath().normalize();
        Path aars = Paths.get(args[1]).toAbsolutePath().normalize();
        Path out = Paths.get(args[2]).toAbsolutePath().normalize();
        String framework = args[3];
        Set<String> packages = new LinkedHashSet<>(List.of(args[4].split(":")));
        Path manifest = root.resolve("src/main/AndroidManifest.xml");
        Path mainRes = root.resolve("src/main/res");

        Set<String> frameworkAttrs = frameworkAttrs(framework);
        List<Path> libRes = new ArrayList<>();
        try (Stream<Path> s = Files.list(aars)) {
            for (Path aar : s.sorted().collect(Collectors.toList())) {
                Path res = aar.resolve("res");
                Path libManifest = aar.resolve("AndroidManifest.xml");
                if (!Files.isDirectory(res) || !Files.exists(libManifest)) continue;
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(libManifest));
                if (m.find()) packages.add(m.group(1));
                Path dest = out.resolve("lib-res").resolve(aar.getFileName());
                copyLibRes(res, dest, frameworkAttrs);
                libRes.add(dest);
            }
        }

        Map<String, Tracked> tracked = readTrackedR(root.resolve("src/main/java"));

        // nothing to do when no input changed since the last run
        Path stamp = out.resolve("aapt.stamp");
        String inputs = stampOf(root, manifest, mainRes, root.resolve("src/main/assets"), aars, tracked, args);
        if (Files.exists(stamp) && Files.readString(stamp).equals(inputs) && Files.isDirectory(out.resolve("classes"))) return;

        // first run: which resources there are
        Path sym1 = out.resolve("aapt-pass1");
        deleteTree(sym1);
        Files.createDirectories(sym1.resolve("gen"));
        aapt(manifest, framework, List.of(mainRes), libRes, sym1.resolve("gen"), null, sym1, List.of());
        Map<String, Integer> table = readSymbols(sym1.resolve("R.txt"));

        // public.xml: the tracked numbers of the resources that exist
        Map<String, Integer> pinned = new TreeMap<>();
        Map<String, Integer> typeIds = new TreeMap<>(); // type -> id, as the tracked R classes have them
        Map<String, Integer> trackedMax = new TreeMap<>();
        for (Tracked t : tracked.values()) {
            for (Map.Entry<String, Integer> f : t.fields.entrySet()) {
                String key = f.getKey();
                String type = key.substring(0, key.indexOf('/'));
                // this aapt gives type id 1 to attr only: a tracked type there (anim) can't be kept
                if ((f.getValue() >> 16 & 0xff) == 1 && !type.equals("attr")) continue;
                typeIds.put(type, f.getValue() >> 16 & 0xff);
                trackedMax.merge(type, f.getValue() & 0xffff, Math::max);
                if (!table.containsKey(key)) continue;
                Integer before = pinned.put(key, f.getValue());
                if (before != null && !before.equals(f.getValue())) {
                    throw new IllegalStateException("two numbers for " + key + ": " + hex(before) + " and " + hex(f.getValue()));
                }
            }
        }
        // every other type gets its id from TYPE_IDS (the Android build's alphabetical numbering,
        // with attr first as this aapt wants), and each type one pinned entry past the tracked ones,
        // so that aapt can't number types in another way
        Map<String, String> firstOfType = new TreeMap<>();
        for (String key : new TreeMap<>(table).keySet()) {
            // R.txt writes a style's dots as '_': pin a style whose name has neither
            if (!key.startsWith("style/") || !key.contains("_")) firstOfType.putIfAbsent(key.substring(0, key.indexOf('/')), key);
        }
        for (Map.Entry<String, String> e : firstOfType.entrySet()) {
            String type = e.getKey();
            Integer id = TYPE_IDS.get(type);
            if (id == null) throw new IllegalStateException("no type id for " + type + ": add it to TYPE_IDS");
            if (typeIds.containsKey(type) && !typeIds.get(type).equals(id)) {
                throw new IllegalStateException("tracked " + type + " is type " + typeIds.get(type) + ", TYPE_IDS says " + id);
            }
            boolean hasPin = pinned.keySet().stream().anyMatch(k -> k.startsWith(type + "/"));
            if (!hasPin) pinned.put(e.getValue(), 0x7f000000 | id << 16 | trackedMax.getOrDefault(type, -1) + 1);
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder ids = new StringBuilder(pub);
        for (Map.Entry<String, Integer> p : pinned.entrySet()) {
            String[] tn = p.getKey().split("/", 2);
            pub.append("  <public type=\"").append(tn[0]).append("\" name=\"").append(tn[1])
                    .append("\" id=\"").append(hex(p.getValue())).append("\" />\n");
            // aapt takes a layout's @+id as no definition for a public id
            if (tn[0].equals("id")) ids.append("  <item type=\"id\" name=\"").append(tn[1]).append("\" />\n");
        }
        ids.append("</resources>\n");
        pub.append("</resources>\n");
        Path publicRes = out.resolve("public-res");
        deleteTree(publicRes);
        Files.createDirectories(publicRes.resolve("values"));
        Files.writeString(publicRes.resolve("values/public.xml"), pub.toString());
        Files.writeString(publicRes.resolve("values/ids.xml"), ids.toString());

        // second run: the R classes and the apk
        Path gen = out.resolve("gen");
        Path sym = out.resolve("aapt");
        deleteTree(gen);
        deleteTree(sym);
        Files.createDirectories(gen);
        Files.createDirectories(sym);
        List<String> extra = new ArrayList<>(packages);
        String own = manifestPackage(manifest);
        extra.remove(own);
        aapt(manifest, framework, List.of(publicRes, mainRes), libRes, gen, out.resolve("resources.ap_"), sym, extra);
        Map<String, Integer> finalTable = readSymbols(sym.resolve("R.txt"));
        for (Map.Entry<String, Integer> p : pinned.entrySet()) {
            if (!p.getValue().equals(finalTable.get(p.getKey()))) {
                throw new IllegalStateException("aapt did not keep " + p.getKey() + " at " + hex(p.getValue()));
            }
        }

        // tracked R classes: no generated R beside a tracked R.java; a tracked piece R$type.java is that nested class
        for (Tracked t : tracked.values()) {
            Path r = gen.resolve(t.pkg.replace('.', '/')).resolve("R.java");
            if (!Files.exists(r)) continue;
            if (t.whole) {
                Files.delete(r);
                continue;
            }
            String src = read(r);
            for (String type : t.pieces) src = dropNestedClass(src, type);
            Files.writeString(r, src);
        }

        // a library reading a dropped attribute's index (androidx.core: ColorStateListItem_android_lStar)
        // gets the index of the styleable's own attribute of that name
        if (!DROPPED.isEmpty()) {
            Pattern twin = Pattern.compile("\\n\\s*public static final int (\\w+)_(" + String.join("|", DROPPED) + ") = (\\d+);");
            try (Stream<Path> s = Files.walk(gen)) {
                for (Path r : s.filter(p -> p.toString().endsWith("R.java")).collect(Collectors.toList())) {
                    String src = read(r);
                    String patched = twin.matcher(src).replaceAll(m -> src.contains(" " + m.group(1) + "_android_" + m.group(2) + " =")
                            ? "$0" : "$0\n        public static final int $1_android_$2 = $3;");
                    if (!patched.equals(src)) Files.writeString(r, patched);
                }
            }
        }

        // the generated R classes are compiled here, into the app's classes: kotlinc then reads
        // them as classes, not as 40 large sources
        List<String> javac = new ArrayList<>(List.of("-nowarn", "-encoding", "UTF-8", "--release", "17", "-d", out.resolve("classes").toString()));
        try (Stream<Path> s = Files.walk(gen)) {
            s.filter(p -> p.toString().endsWith(".java")).forEach(p -> javac.add(p.toString()));
        }
        if (javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0) {
            throw new IllegalStateException("javac failed on the R classes");
        }

        Path cfg = out.resolve("test-config/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + out.resolve("resources.ap_") + "\n"
                + "android_merged_assets=" + root.resolve("src/main/assets") + "\n"
                + "android_custom_package=" + own + "\n");
        Files.writeString(stamp, inputs);
    }

    /** Names, sizes and times of every input file, with the arguments. */
    static String stampOf(Path root, Path manifest, Path res, Path assets, Path aars, Map<String, Tracked> tracked, String[] args) throws IOException {
        StringBuilder b = new StringBuilder(String.join(" ", args)).append('\n');
        List<Path> inputs = new ArrayList<>(List.of(manifest, root.resolve("build/tools/Res.java")));
        for (Path dir : List.of(res, assets, aars)) {
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> s = Files.walk(dir)) {
                s.filter(Files::isRegularFile).filter(p -> dir != aars || p.toString().endsWith(".aar")).sorted().forEach(inputs::add);
            }
        }
        for (Tracked t : tracked.values()) b.append(t.pkg).append(t.fields).append('\n');
        for (Path p : inputs) b.append(p).append(' ').append(Files.size(p)).append(' ').append(Files.getLastModifiedTime(p).toMillis()).append('\n');
        return b.toString();
    }

    /** A package's tracked R: whole (R.java) or pieces (R$type.java), with type/name -> number. */
    static class Tracked {
        String pkg;
        boolean whole;
        Set<String> pieces = new LinkedHashSet<>();
        Map<String, Integer> fields = new LinkedHashMap<>();
    }

    static final Pattern CLASS = Pattern.compile("^\\s*public\\s+(?:static\\s+)?final\\s+class\\s+([\\w$]+)");
    static final Pattern FIELD = Pattern.compile("^\\s*public\\s+static\\s+final\\s+int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");

    static Map<String, Tracked> readTrackedR(Path src) throws IOException {
        Map<String, Tracked> all = new TreeMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(src)) {
            files = s.filter(p -> p.getFileName().toString().matches("R(\\$\\w+)?\\.java")).sorted().collect(Collectors.toList());
        }
        for (Path f : files) {
            String pkg = src.relativize(f.getParent()).toString().replace('/', '.');
            Tracked t = all.computeIfAbsent(pkg, k -> new Tracked());
            t.pkg = pkg;
            String name = f.getFileName().toString().replace(".java", "");
            String type = null;
            if (name.equals("R")) t.whole = true;
            else { type = name.substring(2); t.pieces.add(type); }
            for (String line : read(f).split("\n")) {
                Matcher c = CLASS.matcher(line);
                if (c.find() && !c.group(1).startsWith("R")) type = c.group(1);
                Matcher m = FIELD.matcher(line);
                if (m.find() && type != null) t.fields.put(type + "/" + m.group(1), (int) Long.decode(m.group(2)).longValue());
            }
        }
        return all;
    }

    /** R.txt lines: "int type name 0x7f..." (styleables are left out). */
    static Map<String, Integer> readSymbols(Path rtxt) throws IOException {
        Map<String, Integer> m = new LinkedHashMap<>();
        for (String line : read(rtxt).split("\n")) {
            String[] p = line.trim().split(" ", 4);
            if (p.length == 4 && p[0].equals("int") && !p[1].equals("styleable")) m.put(p[1] + "/" + p[2], (int) Long.decode(p[3]).longValue());
        }
        return m;
    }

    static void aapt(Path manifest, String framework, List<Path> res, List<Path> libRes, Path gen, Path apk, Path sym,
                     List<String> extra) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework, "-J", gen.toString(), "--output-text-symbols", sym.toString()));
        for (Path r : res) if (Files.isDirectory(r)) { cmd.add("-S"); cmd.add(r.toString()); }
        for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
        Path assets = manifest.getParent().resolve("assets");
        if (apk != null) {
            cmd.add("-F"); cmd.add(apk.toString());
            if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        }
        if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extra)); }
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(output);
            throw new IllegalStateException("aapt failed");
        }
    }

    static Set<String> frameworkAttrs(String framework) throws Exception {
        Process p = new ProcessBuilder("aapt", "dump", "resources", framework).redirectErrorStream(true).start();
        String dump = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        Set<String> attrs = new LinkedHashSet<>();
        Matcher m = Pattern.compile("android:attr/(\\w+)").matcher(dump);
        while (m.find()) attrs.add(m.group(1));
        return attrs;
    }

    static void copyLibRes(Path res, Path dest, Set<String> frameworkAttrs) throws IOException {
        deleteTree(dest);
        Map<String, String> macros = new LinkedHashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path f : files) {
            if (!f.toString().endsWith(".xml")) continue;
            Matcher m = macro.matcher(read(f));
            while (m.find()) macros.put(m.group(1), m.group(2));
        }
        for (Path f : files) {
            String dir = f.getParent().getFileName().toString();
            Matcher api = Pattern.compile("-v(\\d+)(-|$)").matcher(dir);
            if (api.find() && Integer.parseInt(api.group(1)) > FRAMEWORK_API) continue;
            Path to = dest.resolve(res.relativize(f).toString());
            Files.createDirectories(to.getParent());
            if (!f.toString().endsWith(".xml")) {
                Files.copy(f, to);
                continue;
            }
            String x = read(f);
            x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            x = x.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            x = x.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
            x = macro.matcher(x).replaceAll("");
            for (Map.Entry<String, String> e : macros.entrySet()) x = x.replace("@macro/" + e.getKey() + "<", e.getValue() + "<")
                    .replace("\"@macro/" + e.getKey() + "\"", "\"" + e.getValue() + "\"");
            x = x.replaceAll("<attr format=\"[^\"]*\" name=\"(android:\\w+)\"", "<attr name=\"$1\"");
            if (!dir.startsWith("values")) x = x.replace("\"@id/", "\"@+id/");
            x = Pattern.compile("\\s*<attr name=\"android:(\\w+)\"\\s*/>|\\s*<item name=\"android:(\\w+)\">[^<]*</item>|\\s+android:(\\w+)=\"[^\"]*\"")
                    .matcher(x).replaceAll(r -> {
                        String a = r.group(1) != null ? r.group(1) : r.group(2) != null ? r.group(2) : r.group(3);
                        if (frameworkAttrs.contains(a)) return Matcher.quoteReplacement(r.group());
                        if (r.group(1) != null) DROPPED.add(a);
                        return "";
                    });
            Files.writeString(to, x);
        }
    }

    static String dropNestedClass(String src, String type) {
        Matcher m = Pattern.compile("\\n\\s*public static final class " + Pattern.quote(type) + " \\{").matcher(src);
        if (!m.find()) return src;
        int depth = 0;
        for (int i = src.indexOf('{', m.start()); i < src.length(); i++) {
            char c = src.charAt(i);
            if (c == '{') depth++;
            else if (c == '}' && --depth == 0) return src.substring(0, m.start()) + src.substring(i + 1);
        }
        return src;
    }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    static String hex(int v) {
        return String.format("0x%08x", v);
    }

    static String read(Path p) throws IOException {
        return Files.readString(p, StandardCharsets.UTF_8);
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted((a, b) -> b.compareTo(a)).collect(Collectors.toList())) Files.delete(q);
        }
    }
}
