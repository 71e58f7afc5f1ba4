// Build tool: rewrites the kotlin-android-extensions compiler plugin (built for the shaded, embeddable
// compiler) so that it runs in kotlin-maven-plugin's unshaded compiler: org/jetbrains/kotlin/com/intellij/ -> com/intellij/.
// Run: java -cp asm.jar:asm-commons.jar:asm-tree.jar Unshade.java in.jar out.jar
import java.io.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Unshade {
  public static void main(String[] args) throws IOException {
    Remapper remapper = new Remapper() {
      @Override public String map(String name) {
        return name.startsWith("org/jetbrains/kotlin/com/intellij/")
            ? name.substring("org/jetbrains/kotlin/".length()) : name;
      }
    };
    try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
         ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        byte[] data = in.readAllBytes();
        if (e.getName().endsWith(".class")) {
          ClassReader reader = new ClassReader(data);
          ClassWriter writer = new ClassWriter(0);
          reader.accept(new ClassRemapper(writer, remapper), 0);
          data = writer.toByteArray();
        }
        out.putNextEntry(new ZipEntry(e.getName()));
        out.write(data);
        out.closeEntry();
      }
    }
  }
}
