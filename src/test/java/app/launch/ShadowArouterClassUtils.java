/*
 * A Robolectric shadow that replaces ARouter's dex scan with a walk over the class path. It
 * returns the fully qualified names of the classes that sit directly in the requested package. The
 * walk starts from java.class.path and appends each jar's manifest Class-Path entries to the same
 * work list, so jars reached only through a launcher jar are searched too. Both directories and
 * jars are read, and the set drops names found in more than one root.
 */
package app.launch;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * ARouter.init lists the route tables (com.alibaba.android.arouter.routes.*) by scanning the
 * APK's dex files. On the JVM there is no dex: the same classes are listed from the class path
 * (a manifest-only jar, as surefire starts the tests with, is followed to its Class-Path).
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowArouterClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        // The package name becomes a path, so a.b.routes becomes a/b/routes, which is how
        // directories and jar entries name it.
        String dir = packageName.replace('.', '/');
        Set<String> classNames = new HashSet<>();
        List<File> entries = new ArrayList<>();
        for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
            entries.add(new File(path));
        }
        // An index loop is used because entries grows inside the loop; iterating with for-each
        // would throw ConcurrentModificationException on the first Class-Path addition.
        for (int i = 0; i < entries.size(); i++) {
            File entry = entries.get(i);
            if (entry.isDirectory()) {
                // listFiles returns null when this root has no such directory.
                File[] files = new File(entry, dir).listFiles();
                for (File file : files == null ? new File[0] : files) {
                    if (file.getName().endsWith(".class")) {
                        // Only files directly in the directory are read; subdirectories are not
                        // walked.
                        classNames.add(packageName + "." + file.getName().replace(".class", ""));
                    }
                }
            } else if (entry.isFile() && entry.getName().endsWith(".jar")) {
                try (JarFile jar = new JarFile(entry)) {
                    Manifest manifest = jar.getManifest();
                    String classPath = manifest == null ? null : manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
                    if (classPath != null) {
                        for (String url : classPath.trim().split("\\s+")) {
                            // Class-Path entries are URLs relative to the jar's own location, so
                            // each is resolved against it and queued for a later pass of the loop.
                            entries.add(new File(entry.toURI().resolve(URI.create(url))));
                        }
                    }
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        // No further slash after the package prefix means the class sits in this
                        // package itself, so a/b/routes/sub/X.class is skipped.
                        if (name.startsWith(dir + "/") && name.endsWith(".class") && name.indexOf('/', dir.length() + 1) < 0) {
                            // Cutting the six characters of ".class" and turning slashes into dots
                            // gives a/b/routes/X.class as a.b.routes.X.
                            classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        }
        return classNames;
    }
}
