// Build tool: writes one R class per library package, holding only the symbols of that library's R.txt,
// with the values that aapt gave the app (target/R.txt), so that library code and app code agree.
// Run: java GenLibR.java <app R.txt> <out dir> <package>=<library R.txt> ...
import java.io.*;
import java.nio.file.*;
import java.util.*;

public class GenLibR {
  public static void main(String[] args) throws IOException {
    Map<String, String> app = new HashMap<>();   // "type name" -> "javaType value"
    for (String line : Files.readAllLines(Paths.get(args[0]))) {
      String[] p = line.split(" ", 4);
      if (p.length == 4) app.put(p[1] + " " + p[2], p[0] + " " + p[3]);
    }
    Path outDir = Paths.get(args[1]);
    for (int i = 2; i < args.length; i++) {
      String[] kv = args[i].split("=", 2);
      String pkg = kv[0];
      Map<String, List<String>> byType = new TreeMap<>();
      for (String line : Files.readAllLines(Paths.get(kv[1]))) {
        String[] p = line.split(" ", 4);
        if (p.length < 3) continue;
        String v = app.get(p[1] + " " + p[2]);
        if (v == null) continue;
        String[] tv = v.split(" ", 2);
        String decl = tv[0].equals("int[]")
            ? "    public static final int[] " + p[2] + " = " + tv[1] + ";"
            : "    public static final int " + p[2] + " = " + tv[1] + ";";
        byType.computeIfAbsent(p[1], k -> new ArrayList<>()).add(decl);
      }
      StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
      for (Map.Entry<String, List<String>> e : byType.entrySet()) {
        sb.append("  public static final class ").append(e.getKey()).append(" {\n");
        for (String d : e.getValue()) sb.append(d).append('\n');
        sb.append("  }\n");
      }
      sb.append("}\n");
      Path dir = outDir.resolve(pkg.replace('.', '/'));
      Files.createDirectories(dir);
      Files.writeString(dir.resolve("R.java"), sb.toString());
    }
  }
}
