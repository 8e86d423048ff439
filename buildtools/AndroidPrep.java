/*
 * Turns AAR dependencies and the app's resource tree into compiled resources, Java R classes and
 * class directories for a JVM build, driven only by key=value arguments. main does everything in a
 * fixed order. It clears and refills the work directory, patches the unpacked library res trees
 * before aapt reads them, and runs aapt. Only then does it read the merged R.txt into one id map,
 * which every per-library R.java is built from. All unpacking goes through one zip reader that
 * rejects entries resolving outside their target. Main AARs give resources, assets and symbols,
 * while test AARs only give classes.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Maven build step (run as: java AndroidPrep.java key=value ...); JDK only.
 *  1. Unpacks every AAR listed in mainAars/testAars (files written by dependency:build-classpath)
 *     into work/NNN-name/ and extracts its classes.jar + libs/*.jar into aarClasses.
 *  2. Runs aapt once over the app res + all library res dirs: app R.java (-J), R.txt with the final
 *     ids (--output-text-symbols) and the resource APK for Robolectric (-F).
 *  3. Writes one R.java per library package, holding only the symbols of that library's R.txt, with
 *     the ids from the app's R.txt (what the Android Gradle plugin does for non-namespaced libraries);
 *     skips a package whose R.java already exists in one of srcDirs.
 */
public class AndroidPrep {
    public static void main(String[] argv) throws Exception {
        // Each argument is split at its first '=', so a value may itself hold '=': "srcDirs=a=b"
        // gives key srcDirs and value "a=b". A repeated key keeps its last value.
        Map<String, String> a = new LinkedHashMap<>();
        for (String s : argv) {
            int i = s.indexOf('=');
            a.put(s.substring(0, i), s.substring(i + 1));
        }
        Path work = Paths.get(req(a, "work"));
        // Deleting first means no directory or R.txt from an earlier run is left beside the ones
        // this run unpacks and reads.
        deleteTree(work);
        Files.createDirectories(work);
        Path aarClasses = Paths.get(req(a, "aarClasses"));
        Files.createDirectories(aarClasses);

        List<Path> libRes = new ArrayList<>();
        List<Path> libAssets = new ArrayList<>();
        Map<String, List<Path>> libSymbols = new LinkedHashMap<>(); // package -> R.txt files
        int n = 0;
        List<String> aars = new ArrayList<>(readList(req(a, "mainAars")));
        // Main AARs come first in the list, so the index alone tells them apart: with 3 main and 2
        // test AARs, n values 0 to 2 are main and 3 and 4 are test.
        int mainCount = aars.size();
        if (a.containsKey("testAars")) aars.addAll(readList(a.get("testAars")));
        for (String aar : aars) {
            boolean main = n < mainCount;
            // The zero-padded index keeps two AARs with the same file name apart and lists them in
            // order: the seventh entry, lib-1.0.aar, unpacks to 006-lib-1.0.
            Path dir = work.resolve(String.format("%03d-%s", n++, stripExt(Paths.get(aar).getFileName().toString())));
            unzip(Paths.get(aar), dir);
            // testAarClasses is looked up only when a test AAR is reached, so it may be left out
            // when there are none; otherwise req throws here.
            extractJars(dir, main ? aarClasses : Paths.get(req(a, "testAarClasses")));
            if (!main) continue;
            if (hasFiles(dir.resolve("res"))) { libRes.add(dir.resolve("res")); fixAndroidAttrFormats(dir.resolve("res")); }
            if (hasFiles(dir.resolve("assets"))) libAssets.add(dir.resolve("assets"));
            Path rTxt = dir.resolve("R.txt");
            // An empty R.txt adds nothing. AARs whose manifests name the same package share one
            // list, and their symbols end up in a single generated R class.
            if (Files.isRegularFile(rTxt) && Files.size(rTxt) > 0) {
                libSymbols.computeIfAbsent(packageOf(dir.resolve("AndroidManifest.xml")), k -> new ArrayList<>()).add(rTxt);
            }
        }

        // Runs once, after every main res directory is known, because an attr counts as defined if
        // any library defines it.
        declareMissingAttrs(libRes);

        Path rDir = Paths.get(req(a, "rDir"));
        // rDir is emptied because it receives both aapt's -J output and the library R.java files
        // written below.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Path apk = Paths.get(req(a, "apk"));
        Files.createDirectories(apk.getParent());
        String appPackage = packageOf(Paths.get(req(a, "manifest")));

        List<String> cmd = new ArrayList<>();
        cmd.add(a.getOrDefault("aapt", "aapt"));
        cmd.add("package");
        cmd.add("-f");
        cmd.add("-m");
        cmd.add("--auto-add-overlay");             // library res dirs are overlays of the first -S
        cmd.add("-M"); cmd.add(req(a, "manifest"));
        cmd.add("-S"); cmd.add(req(a, "res"));     // app res first: on a clash the first -S wins
        for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
        String assets = a.get("assets");
        // App assets are passed only when the directory holds at least one regular file; an empty
        // or absent directory is left out.
        if (assets != null && hasFiles(Paths.get(assets))) { cmd.add("-A"); cmd.add(assets); }
        for (Path r : libAssets) { cmd.add("-A"); cmd.add(r.toString()); }
        cmd.add("-I"); cmd.add(req(a, "frameworkRes"));
        cmd.add("-J"); cmd.add(rDir.toString());
        cmd.add("--output-text-symbols"); cmd.add(work.toString());
        cmd.add("-F"); cmd.add(apk.toString());
        // Arguments are joined with a backslash and a newline between them, so the saved command
        // lists one argument per line in shell continuation form.
        Files.write(work.resolve("aapt-command.txt"), List.of(String.join(" \\\n  ", cmd)));
        System.out.println("[AndroidPrep] " + (n) + " AARs, " + libRes.size() + " with res, aapt: " + work.resolve("aapt-command.txt"));
        // With inheritIO, aapt's output goes straight to this process's console. A nonzero exit
        // ends the JVM with the same code before the R.txt that aapt should have written is read.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println("[AndroidPrep] aapt failed with exit code " + rc);
            System.exit(rc);
        }

        // final ids, keyed "type/name" (styleable arrays and indexes both live under "styleable/")
        Map<String, String[]> ids = readSymbols(work.resolve("R.txt"));
        // The entries are split on the platform path separator; empty entries can occur and are
        // skipped in the check below.
        List<String> srcDirs = a.containsKey("srcDirs") ? List.of(a.get("srcDirs").split(File.pathSeparator)) : List.of();
        int written = 0;
        for (Map.Entry<String, List<Path>> e : libSymbols.entrySet()) {
            // The app's own package is skipped, since aapt -J has already written its R.java into
            // rDir.
            if (e.getKey().equals(appPackage)) continue;
            String rPath = e.getKey().replace('.', '/') + "/R.java";
            // A package whose R.java is already in a source directory keeps that file, and nothing
            // is generated for it.
            if (srcDirs.stream().anyMatch(d -> !d.isEmpty() && Files.isRegularFile(Paths.get(d, rPath)))) {
                System.out.println("[AndroidPrep] " + e.getKey() + ".R is in the sources already, not generated");
                continue;
            }
            // The TreeMaps order the nested classes by type and the fields by name, so the same
            // input always gives the same file. The "[]" suffix keeps an int[] apart from an int
            // of the same name.
            Map<String, Map<String, String>> byType = new TreeMap<>();
            List<String> missing = new ArrayList<>();
            for (Path rTxt : e.getValue()) {
                for (String[] sym : readSymbols(rTxt).values()) {
                    // sym is [kind, type, name, value] from the library's own R.txt. A line "int
                    // attr colorPrimary 0x7f010001" looks up "attr/colorPrimary" and takes the
                    // value that aapt gave it.
                    String[] fin = ids.get(sym[1] + "/" + sym[2]);
                    if (fin == null) {
                        // symbol of an older dependency version that Maven did not pick: keep the field
                        // (no NoSuchFieldError), id 0 (Resources.NotFoundException if ever used)
                        missing.add(sym[1] + "." + sym[2]);
                        // The fallback keeps the library's kind, so an int[] styleable becomes an
                        // empty array and any other symbol becomes 0.
                        fin = new String[] {sym[0], sym[1], sym[2], sym[0].equals("int[]") ? "{ }" : "0"};
                    }
                    // For int[] the value is the brace list from R.txt as it stands, for example
                    // "{ 0x7f010001, 0x7f010002 }", so it fits directly as an array initializer.
                    String decl = fin[0].equals("int[]")
                            ? "public static final int[] " + fin[2] + " = " + fin[3] + ";"
                            : "public static final int " + fin[2] + " = " + fin[3] + ";";
                    byType.computeIfAbsent(sym[1], k -> new TreeMap<>()).put(sym[2] + (fin[0].equals("int[]") ? "[]" : ""), decl);
                }
            }
            StringBuilder sb = new StringBuilder("/* generated by AndroidPrep from R.txt */\npackage ").append(e.getKey()).append(";\n\npublic final class R {\n");
            for (Map.Entry<String, Map<String, String>> t : byType.entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String decl : t.getValue().values()) sb.append("    ").append(decl).append('\n');
                sb.append("  }\n");
            }
            sb.append("}\n");
            if (!missing.isEmpty()) {
                // The log names at most the first five missing symbols and adds ", ..." when there
                // are more.
                System.out.println("[AndroidPrep] " + e.getKey() + ": " + missing.size() + " R.txt symbols not in the merged resources, set to 0: "
                        + String.join(", ", missing.subList(0, Math.min(5, missing.size()))) + (missing.size() > 5 ? ", ..." : ""));
            }
            // The path follows the package, so a.b.c is written to rDir/a/b/c/R.java, next to
            // aapt's output.
            Path out = rDir.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb);
            written++;
        }
        System.out.println("[AndroidPrep] R.java for " + appPackage + " and " + written + " library packages");
    }

    /** Debian's aapt 1 refuses a format on a framework attribute inside declare-styleable (aapt2 allows it): drop it. */
    static void fixAndroidAttrFormats(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            // Only XML files whose parent directory name starts with "values" are read, for
            // example values and values-v21.
            for (Path f : (Iterable<Path>) s.filter(q -> q.getParent().getFileName().toString().startsWith("values") && q.toString().endsWith(".xml"))::iterator) {
                String x = Files.readString(f);
                // The two patterns cover both attribute orders, and they touch only names starting
                // with "android:". For example, <attr format="color" name="android:textColor"
                // becomes <attr name="android:textColor". A file is rewritten only if something
                // changed.
                String y = x.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]*)\"", "<attr name=\"$1\"")
                        .replaceAll("<attr name=\"(android:[^\"]*)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
                if (!x.equals(y)) Files.writeString(f, y);
            }
        }
    }

    /** Some libraries (constraintlayout 2.0.0-beta1) use attrs in a declare-styleable that no resource defines with a
     *  format; aapt2 lets that pass, aapt 1 doesn't: declare each such attr once, in the first library that uses it. */
    static void declareMissingAttrs(List<Path> libRes) throws IOException {
        // Group 1 is the attribute text of an <attr> tag, and group 2 is "/" when the tag closes
        // itself.
        java.util.regex.Pattern attr = java.util.regex.Pattern.compile("<attr\\b([^>]*?)(/?)>");
        // The name class excludes ':', so prefixed names such as android:x never match and are
        // never declared here.
        java.util.regex.Pattern name = java.util.regex.Pattern.compile("name=\"([^\":]+)\"");
        java.util.Set<String> defined = new java.util.HashSet<>();
        Map<String, Path> usedIn = new LinkedHashMap<>();
        for (Path res : libRes) {
            try (Stream<Path> s = Files.walk(res)) {
                for (Path f : (Iterable<Path>) s.filter(q -> q.getParent().getFileName().toString().startsWith("values") && q.toString().endsWith(".xml"))::iterator) {
                    String x = Files.readString(f);
                    // top is the file with every declare-styleable block removed, so any attr
                    // found in it stands outside a styleable and counts as a definition.
                    String top = x.replaceAll("(?s)<declare-styleable\\b.*?</declare-styleable>", "");
                    // Each file is scanned twice: first top, then the whole text, where the attrs
                    // inside styleables show up too.
                    for (String part : new String[] {top, x}) {
                        java.util.regex.Matcher m = attr.matcher(part);
                        while (m.find()) {
                            java.util.regex.Matcher n = name.matcher(m.group(1));
                            if (!n.find()) continue;
                            // Inside a styleable, an attr counts as defined if it has a format or
                            // a body, such as enum or flag children. A self-closing attr without
                            // format is only a use, and putIfAbsent keeps the first library that
                            // uses it.
                            if (part == top || m.group(1).contains("format=") || m.group(2).isEmpty()) defined.add(n.group(1));
                            else usedIn.putIfAbsent(n.group(1), res);
                        }
                    }
                }
            }
        }
        Map<Path, StringBuilder> add = new LinkedHashMap<>();
        for (Map.Entry<String, Path> e : usedIn.entrySet()) {
            // An attr defined in any library, or anywhere in the same file, gets no extra
            // declaration.
            if (defined.contains(e.getKey())) continue;
            add.computeIfAbsent(e.getValue(), k -> new StringBuilder()).append("  <attr name=\"").append(e.getKey())
                    .append("\" format=\"reference|string|integer|float|dimension|boolean|color|fraction\"/>\n");
        }
        for (Map.Entry<Path, StringBuilder> e : add.entrySet()) {
            // Every undeclared attr is written into one file in its library's values directory,
            // declared with the full list of formats.
            Files.writeString(e.getKey().resolve("values/zz_undeclared_attrs.xml"), "<resources>\n" + e.getValue() + "</resources>\n");
        }
    }

    /** R.txt lines: "int TYPE NAME VALUE" or "int[] styleable NAME { v, v }"; returns type/name -> [kind, type, name, value]. */
    static Map<String, String[]> readSymbols(Path rTxt) throws IOException {
        Map<String, String[]> m = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            line = line.trim();
            if (line.isEmpty()) continue;
            // A limit of 4 keeps the styleable brace list, which contains spaces, as a single
            // value. Lines with fewer fields are skipped, and a repeated type/name keeps its last
            // line.
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            m.put(f[1] + "/" + f[2], f);
        }
        return m;
    }

    static String req(Map<String, String> a, String k) {
        String v = a.get(k);
        // An empty value counts as missing, just as an absent key does.
        if (v == null || v.isEmpty()) throw new IllegalArgumentException("missing " + k + "=");
        return v;
    }

    static List<String> readList(String file) throws IOException {
        List<String> out = new ArrayList<>();
        Path f = Paths.get(file);
        // A missing or blank list file gives an empty list, so no AARs is a valid input.
        if (!Files.exists(f)) return out;
        String s = Files.readString(f).trim();
        if (s.isEmpty()) return out;
        for (String e : s.split(File.pathSeparator)) if (!e.isBlank()) out.add(e.trim());
        return out;
    }

    static String stripExt(String name) {
        int i = name.lastIndexOf('.');
        // Requiring i > 0 leaves a name starting with a dot unchanged. "a.b.aar" becomes "a.b",
        // since only the last extension is removed.
        return i > 0 ? name.substring(0, i) : name;
    }

    static boolean hasFiles(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return false;
        // Directories that hold only empty subdirectories count as having no files.
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static String packageOf(Path manifest) throws Exception {
        String p = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(manifest.toFile()).getDocumentElement().getAttribute("package");
        // getAttribute returns an empty string when the attribute is absent, so that is the case
        // reported here.
        if (p.isEmpty()) throw new IllegalStateException("no package attribute in " + manifest);
        return p;
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (InputStream in = Files.newInputStream(zip)) { unzip(in, dest, false); }
    }

    /** Extracts classes.jar and libs/*.jar of one unpacked AAR into a classes directory. */
    static void extractJars(Path aarDir, Path classes) throws IOException {
        Files.createDirectories(classes);
        List<Path> jars = new ArrayList<>();
        if (Files.isRegularFile(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        Path libs = aarDir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (Stream<Path> s = Files.list(libs)) {
                // classes.jar comes first and then the libs jars in sorted order. Copies replace
                // existing files, so when two jars hold the same path, the later jar's file
                // remains.
                s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
        }
        for (Path j : jars) {
            try (InputStream in = Files.newInputStream(j)) { unzip(in, classes, true); }
        }
    }

    static void unzip(InputStream raw, Path dest, boolean classesOnly) throws IOException {
        Path root = dest.toAbsolutePath().normalize();
        try (ZipInputStream z = new ZipInputStream(raw)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String name = e.getName();
                // For jar contents, the manifest and module-info.class are not copied into the
                // shared class directory.
                if (classesOnly && (name.equals("META-INF/MANIFEST.MF") || name.endsWith("module-info.class"))) continue;
                Path out = root.resolve(name).normalize();
                // Both paths are absolute and normalized, so an entry such as "../x" resolves
                // outside root and stops the whole unpack.
                if (!out.startsWith(root)) throw new IOException("bad zip entry " + name);
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // In reverse order a child path sorts before its parent, so each directory is already
            // empty when it is deleted.
            for (Path q : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(q);
        }
    }
}
