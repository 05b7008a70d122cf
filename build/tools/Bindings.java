import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Build step: generates the ViewBinding classes the code uses from res/layout, the way the Android
 * build does. A binding {@code P.FooBarBinding} is generated from res/layout/foo_bar.xml when a
 * compiled source names it in package P (an import, a qualified name, or its own package) and no
 * source of the tree is that class. Fields: one per view with an id (camel-cased id, the tag's
 * type; an {@code <include>} with an id gives the included layout's binding). A {@code <merge>} root
 * gives the two-argument inflate. A layout with tools:viewBindingIgnore="true" gives none.
 *
 * Usage: java Bindings.java SOURCES_DIR RES_DIR MANIFEST OUT_DIR
 */
public class Bindings {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String TOOLS = "http://schemas.android.com/tools";

    public static void main(String[] args) throws Exception {
        Path sources = Paths.get(args[0]);
        Path layouts = Paths.get(args[1]).resolve("layout");
        String rClass = manifestPackage(Paths.get(args[2])) + ".R";
        Path out = Paths.get(args[3]);
        deleteTree(out);
        Files.createDirectories(out);

        Map<String, Path> layoutByBinding = new TreeMap<>();
        if (Files.isDirectory(layouts)) {
            try (Stream<Path> s = Files.list(layouts)) {
                for (Path p : s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    layoutByBinding.put(pascal(p.getFileName().toString().replace(".xml", "")) + "Binding", p);
                }
            }
        }

        // what the sources ask for, and what they hold themselves
        Set<String> wanted = new LinkedHashSet<>();
        Set<String> existing = new LinkedHashSet<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(sources)) {
            files = s.filter(f -> f.toString().endsWith(".kt") || f.toString().endsWith(".java")).collect(Collectors.toList());
        }
        Pattern pkgLine = Pattern.compile("^package\\s+([\\w.]+)", Pattern.MULTILINE);
        Pattern qualified = Pattern.compile("\\b((?:[a-z]\\w*\\.)+)([A-Z]\\w*Binding)\\b");
        Pattern simple = Pattern.compile("(?<![\\w.])([A-Z]\\w*Binding)\\b");
        for (Path f : files) {
            String src = Files.readString(f, StandardCharsets.UTF_8);
            Matcher pm = pkgLine.matcher(src);
            String pkg = pm.find() ? pm.group(1) : "";
            String name = f.getFileName().toString().replaceAll("\\.(kt|java)$", "");
            existing.add(pkg + "." + name);
            Matcher d = Pattern.compile("\\b(?:class|interface|object)\\s+([A-Z]\\w*Binding)\\b").matcher(src);
            while (d.find()) existing.add(pkg + "." + d.group(1));
            Set<String> imported = new LinkedHashSet<>();
            Matcher q = qualified.matcher(src);
            while (q.find()) {
                String p = q.group(1).substring(0, q.group(1).length() - 1);
                wanted.add(p + "." + q.group(2));
                imported.add(q.group(2));
            }
            Matcher m = simple.matcher(src);
            while (m.find()) if (!imported.contains(m.group(1))) wanted.add(pkg + "." + m.group(1));
        }

        Deque<String> todo = new ArrayDeque<>(wanted);
        Set<String> done = new LinkedHashSet<>();
        while (!todo.isEmpty()) {
            String fq = todo.pop();
            if (!done.add(fq) || existing.contains(fq)) continue;
            int dot = fq.lastIndexOf('.');
            String pkg = fq.substring(0, dot), cls = fq.substring(dot + 1);
            Path layout = layoutByBinding.get(cls);
            if (layout == null) continue;
            String code = generate(pkg, cls, layout, rClass, todo);
            if (code == null) continue;
            Path file = out.resolve(pkg.replace('.', '/')).resolve(cls + ".java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, code);
        }
    }

    /** A view of the layout that gets a field. */
    static class Field {
        String name, type, id, include;
    }

    static String generate(String pkg, String cls, Path layout, String rClass, Deque<String> todo) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element root = f.newDocumentBuilder().parse(layout.toFile()).getDocumentElement();
        if ("true".equals(root.getAttributeNS(TOOLS, "viewBindingIgnore"))) return null;
        String layoutName = layout.getFileName().toString().replace(".xml", "");
        boolean merge = root.getTagName().equals("merge");
        String rootType = merge ? "android.view.View" : viewType(root);
        List<Field> fields = new ArrayList<>();
        collect(root, fields, true);
        Field rootField = null;
        for (Field fl : fields) {
            if (fl.include != null) todo.add(pkg + "." + pascal(fl.include) + "Binding");
        }
        if (!merge && !idOf(root).isEmpty()) {
            rootField = new Field();
            rootField.name = camel(idOf(root));
            rootField.type = rootType;
        }

        StringBuilder b = new StringBuilder();
        b.append("// Generated by build/tools/Bindings.java from res/layout/").append(layoutName).append(".xml. Do not edit.\n");
        b.append("package ").append(pkg).append(";\n\n");
        b.append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n");
        b.append("import androidx.annotation.NonNull;\nimport androidx.viewbinding.ViewBinding;\nimport androidx.viewbinding.ViewBindings;\n\n");
        b.append("public final class ").append(cls).append(" implements ViewBinding {\n");
        b.append("  @NonNull\n  private final ").append(rootType).append(" rootView;\n\n");
        List<Field> all = new ArrayList<>();
        if (rootField != null) all.add(rootField);
        all.addAll(fields);
        for (Field fl : all) b.append("  @NonNull\n  public final ").append(fl.type).append(' ').append(fl.name).append(";\n\n");
        b.append("  private ").append(cls).append("(@NonNull ").append(rootType).append(" rootView");
        for (Field fl : all) b.append(", @NonNull ").append(fl.type).append(' ').append(fl.name);
        b.append(") {\n    this.rootView = rootView;\n");
        for (Field fl : all) b.append("    this.").append(fl.name).append(" = ").append(fl.name).append(";\n");
        b.append("  }\n\n  @Override\n  @NonNull\n  public ").append(rootType).append(" getRoot() {\n    return rootView;\n  }\n\n");
        if (merge) {
            b.append("  @NonNull\n  public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {\n")
                    .append("    if (parent == null) {\n      throw new NullPointerException(\"parent\");\n    }\n")
                    .append("    inflater.inflate(").append(rClass).append(".layout.").append(layoutName).append(", parent);\n")
                    .append("    return bind(parent);\n  }\n\n");
        } else {
            b.append("  @NonNull\n  public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater) {\n")
                    .append("    return inflate(inflater, null, false);\n  }\n\n");
            b.append("  @NonNull\n  public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n")
                    .append("    View root = inflater.inflate(").append(rClass).append(".layout.").append(layoutName).append(", parent, false);\n")
                    .append("    if (attachToParent) {\n      parent.addView(root);\n    }\n    return bind(root);\n  }\n\n");
        }
        b.append("  @NonNull\n  public static ").append(cls).append(" bind(@NonNull View rootView) {\n");
        if (!fields.isEmpty()) b.append("    int id;\n    missingId: {\n");
        String ind = fields.isEmpty() ? "    " : "      ";
        for (Field fl : fields) {
            b.append(ind).append("id = ").append(rClass).append(".id.").append(fl.id).append(";\n");
            if (fl.include != null) {
                b.append(ind).append("View ").append(fl.name).append("View = ViewBindings.findChildViewById(rootView, id);\n")
                        .append(ind).append("if (").append(fl.name).append("View == null) {\n").append(ind).append("  break missingId;\n").append(ind).append("}\n")
                        .append(ind).append(fl.type).append(' ').append(fl.name).append(" = ").append(fl.type).append(".bind(").append(fl.name).append("View);\n\n");
            } else {
                b.append(ind).append(fl.type).append(' ').append(fl.name).append(" = ViewBindings.findChildViewById(rootView, id);\n")
                        .append(ind).append("if (").append(fl.name).append(" == null) {\n").append(ind).append("  break missingId;\n").append(ind).append("}\n\n");
            }
        }
        b.append(ind).append("return new ").append(cls).append("((").append(rootType).append(") rootView");
        if (rootField != null) b.append(", (").append(rootType).append(") rootView");
        for (Field fl : fields) b.append(", ").append(fl.name);
        b.append(");\n");
        if (!fields.isEmpty()) {
            b.append("    }\n    String missingId = rootView.getResources().getResourceName(id);\n")
                    .append("    throw new NullPointerException(\"Missing required view with ID: \".concat(missingId));\n");
        }
        b.append("  }\n}\n");
        return b.toString();
    }

    static void collect(Element e, List<Field> fields, boolean isRoot) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element c = (Element) n;
            String id = idOf(c);
            String tag = c.getTagName();
            if (!id.isEmpty() && !tag.equals("fragment") && !tag.equals("requestFocus")) {
                Field fl = new Field();
                fl.id = id;
                fl.name = camel(id);
                if (tag.equals("include")) {
                    fl.include = c.getAttribute("layout").replace("@layout/", "");
                    fl.type = pascal(fl.include) + "Binding";
                } else {
                    fl.type = viewType(c);
                }
                fields.add(fl);
            }
            if (!tag.equals("include")) collect(c, fields, false);
        }
    }

    static String idOf(Element e) {
        String id = e.getAttributeNS(ANDROID, "id");
        return id.replaceFirst("^@\\+?id/", "");
    }

    static String viewType(Element e) {
        String t = e.getAttributeNS(TOOLS, "viewBindingType");
        String tag = !t.isEmpty() ? t : e.getTagName();
        if (t.isEmpty() && tag.equals("view")) tag = e.getAttribute("class");
        if (tag.contains(".")) return tag;
        switch (tag) {
            case "View": case "ViewStub": case "SurfaceView": case "TextureView": return "android.view." + tag;
            case "WebView": return "android.webkit." + tag;
            default: return "android.widget." + tag;
        }
    }

    static String pascal(String snake) {
        StringBuilder b = new StringBuilder();
        for (String part : snake.split("_")) {
            if (!part.isEmpty()) b.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return b.toString();
    }

    static String camel(String snake) {
        String p = pascal(snake);
        return p.isEmpty() ? p : Character.toLowerCase(p.charAt(0)) + p.substring(1);
    }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted((a, c) -> c.compareTo(a)).collect(Collectors.toList())) Files.delete(q);
        }
    }
}
