// Android preparation step, run by gmavenplus-plugin in the `initialize` phase (see pom.xml).
//
//  1. Every resolved dependency of type `aar` is unpacked to target/aars/<group>_<artifact>-<version>/
//     and the Maven artifact object is re-pointed at its classes.jar (or at a merged classes directory
//     when the AAR also carries libs/*.jar), with an artifact handler that puts it on the class path.
//     From then on kapt, kotlin:compile, javac, surefire and exec:exec all see the AAR classes.
//     The unpacked res/ is patched for aapt 1 (macros, <id/>, fractions, forward @id refs, -vNN dirs).
//  2. aapt (Debian package `aapt`) compiles src/main/res + generated id pins + every AAR's res/ against
//     Debian's API-29 framework table (plus android:lStar) into target/resources.ap_, and writes R.java (comments stripped) for
//     the app package, the extra app packages (property android.extraPackages, ':'-separated) and each
//     AAR package whose classes use their own R. No R.java is generated for a package whose R.java is
//     among the selected sources; nested classes with a top-level twin R$<type>.java among the
//     selected sources are dropped (javac cannot have both).
//     Pins: constants in hand-written R.java / R$<type>.java under src/main/java become
//     <public type name id> entries, so those hard-coded numbers are the real resource ids.
//  3. target/test-classes/com/android/tools/test_config.properties tells Robolectric where the
//     manifest, the compiled resources and the package are (binary resources mode).
//  4. The kotlin-android-extensions compiler plugin jar is un-relocated for kotlin-maven-plugin.
//
// Properties (POM <properties> or -D): android.extraPackages, android.skipRPackages,
// android.frameworkRes / android.frameworkApi, android.aapt, android.pinFromSources, android.dropRTwins,
// android.skipResGroups.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

// -Dname=value on the command line wins over <properties> in the POM
def p = new Properties(); p.putAll(project.properties); p.putAll(session.userProperties)
def basedir = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aars')
def selectedSrc = new File(p.getProperty('android.selectedSrc', "${target}/selected-src"))
def rDir = new File(target, 'generated-sources/r')
def manifest = new File(basedir, p.getProperty('android.manifest', 'src/main/AndroidManifest.xml'))
def appRes = new File(basedir, p.getProperty('android.res', 'src/main/res'))
// -I for aapt: Debian's framework-res.apk (package android-framework-res, API 29). androidx.core 1.9 names
// android:lStar (API 31), which that table lacks: a small extension package "android" (aapt -x, package id
// 0x01) declares it under its real framework id, and is given as a second -I.
def frameworkRes = p.getProperty('android.frameworkRes', '/usr/share/android-framework-res/framework-res.apk')
def aapt = p.getProperty('android.aapt', 'aapt')
def newerFrameworkAttrs = [lStar: ['float', '0x0101063c']]
def fwExtra = new File(target, 'android-framework/framework-extra')
def fwExtraApk = new File(target, 'android-framework/framework-extra.apk')
new File(fwExtra, 'res/values').mkdirs()
new File(fwExtra, 'AndroidManifest.xml').text = '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n'
new File(fwExtra, 'res/values/attrs.xml').text = '<resources>\n' + newerFrameworkAttrs.collect { n, v ->
    "  <attr name=\"${n}\" format=\"${v[0]}\"/>\n  <public type=\"attr\" name=\"${n}\" id=\"${v[1]}\"/>\n" }.join('') + '</resources>\n'
def fwProc = [aapt, 'package', '-f', '-x', '-M', new File(fwExtra, 'AndroidManifest.xml').path, '-S', new File(fwExtra, 'res').path, '-F', fwExtraApk.path].execute()
def fwOut = new StringBuilder(), fwErr = new StringBuilder()
fwProc.waitForProcessOutput(fwOut, fwErr)
if (fwProc.exitValue() != 0) throw new IllegalStateException("aapt (framework extension) failed: ${fwErr}")
// resource dirs of these Maven groups are left out (their classes still go on the class path)
def skipResGroups = p.getProperty('android.skipResGroups', '').split(':').findAll { it } as Set
def extraAppPackages = p.getProperty('android.extraPackages', '').split(':').findAll { it }
def skipRPackages = p.getProperty('android.skipRPackages', '').split(':').findAll { it } as Set
def apk = new File(target, 'resources.ap_')

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            def out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath)) throw new IllegalStateException("bad entry ${e.name}")
            if (e.directory) { out.mkdirs() } else {
                out.parentFile.mkdirs()
                out.withOutputStream { os -> zf.getInputStream(e).withCloseable { os << it } }
            }
        }
    }
}
def packageOf = { File mf ->
    def m = (mf.getText('UTF-8') =~ /package\s*=\s*"([^"]+)"/)
    m.find() ? m.group(1) : null
}

// aapt (v1, Android 10) rejects a few constructs that aapt2-era AARs use: fix them in the unpacked copy.
def maxApi = p.getProperty('android.frameworkApi', '29') as int
def sanitizeRes = { File res ->
    if (!res.directory) return
    // resources for API levels above framework-res.apk use attributes aapt cannot resolve
    // (android:lStar, ...): drop those qualifier dirs, the lower-API variants remain
    res.eachDir { d -> def m = (d.name =~ /-v(\d+)(-|$)/); if (m.find() && (m.group(1) as int) > maxApi) d.deleteDir() }
    // aapt2 <macro name="m">value</macro> (material 1.7+): inline every @macro/m, then drop the macros
    def macros = [:]
    res.eachDir { d ->
        if (d.name.startsWith('values')) d.eachFileMatch(~/.*\.xml/) { x ->
            (x.getText('UTF-8') =~ /(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/).each { m -> macros[m[1]] = m[2].trim() }
        }
    }
    if (macros) {
        def expand = { String t -> for (int i = 0; i < 10 && t.contains('@macro/'); i++) t = t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros.containsKey(n) ? macros[n] : all }; t }
        res.eachFileRecurse(groovy.io.FileType.FILES) { x ->
            if (!x.name.endsWith('.xml')) return
            def t = x.getText('UTF-8'), o = t
            t = t.replaceAll(/(?s)\s*<macro\s+name="[^"]+"\s*>.*?<\/macro>/, '')
            t = expand(t)
            if (t != o) x.write(t, 'UTF-8')
        }
    }
    // aapt2 accepts forward references "@id/x" to ids declared later with "@+id/x"; aapt wants "@+id/x"
    res.eachDir { d ->
        if (d.name.startsWith('values')) return
        d.eachFileMatch(~/.*\.xml/) { x ->
            def t = x.getText('UTF-8'), o = t
            t = t.replace('"@id/', '"@+id/')
            if (t != o) x.write(t, 'UTF-8')
        }
    }
    res.eachDir { d ->
        if (!d.name.startsWith('values')) return
        d.eachFileMatch(~/.*\.xml/) { x ->
            def t = x.getText('UTF-8'), o = t
            // <attr format="dimension" name="android:translationX"/> inside declare-styleable:
            // "Attribute android:translationX has already been defined" -> drop the format on android: attrs
            t = t.replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/, '<attr name="$1"')
            t = t.replaceAll(/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"/, '<attr name="$1"')
            // aapt2 shorthand <id name="x"/> -> <item type="id" name="x"/>
            t = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            // <dimen name="x">30%</dimen> (material 1.11): "Fraction types not allowed" -> typed item
            t = t.replaceAll(/<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
            if (t != o) x.write(t, 'UTF-8')
        }
    }
}

// ---- 1. AARs -> class path -------------------------------------------------------------------
def cpHandler = new DefaultArtifactHandler('aar')
cpHandler.extension = 'aar'
cpHandler.language = 'java'
cpHandler.addedToClasspath = true

def libs = []          // [package, resDir] in Maven resolution order
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}_${a.artifactId}-${a.baseVersion}")
    def stamp = new File(dir, '.unpacked')
    def src = a.file
    if (src.name.endsWith('.aar')) {
        if (!stamp.exists() || stamp.lastModified() < src.lastModified()) {
            dir.deleteDir(); dir.mkdirs()
            unzip(src, dir)
            def jars = (new File(dir, 'libs').listFiles() ?: []).findAll { it.name.endsWith('.jar') }
            if (jars) {   // classes.jar + libs/*.jar -> one directory on the class path
                def merged = new File(dir, 'merged-classes'); merged.mkdirs()
                ([new File(dir, 'classes.jar')] + jars).findAll { it.exists() }.each { unzip(it, merged) }
            }
            sanitizeRes(new File(dir, 'res'))
            stamp.text = src.path
        }
        def merged = new File(dir, 'merged-classes')
        def cls = merged.exists() ? merged : new File(dir, 'classes.jar')
        if (!cls.exists()) { cls = new File(dir, 'empty-classes'); cls.mkdirs() }
        a.file = cls
        a.artifactHandler = cpHandler
    }
    def mf = new File(dir, 'AndroidManifest.xml')
    def pkg = mf.exists() ? packageOf(mf) : null
    // does the library's code use its own R class? (then aapt must write <pkg>.R)
    def usesR = false
    def cj = new File(dir, 'classes.jar')
    if (pkg && cj.exists()) {
        def needle = pkg.replace('.', '/') + '/R$'
        new ZipFile(cj).withCloseable { zf ->
            usesR = zf.entries().find { e ->
                e.name.endsWith('.class') && new String(zf.getInputStream(e).withCloseable { it.bytes }, 'ISO-8859-1').contains(needle)
            } != null
        }
    }
    File res = new File(dir, 'res')
    // test-scoped AARs (androidx.test:monitor from Robolectric, ...) only go on the class path
    if (skipResGroups.contains(a.groupId)) { res = null; usesR = false }
    if (a.scope != 'test') libs << [pkg: pkg, usesR: usesR, res: (res?.directory && res.list().length > 0) ? res : null, id: a.id]
}
log.info("android-prep: ${libs.size()} AARs on the class path")

// ---- 2. aapt: resources.ap_ + R.java ---------------------------------------------------------
def appPackage = packageOf(manifest)
def hasSelected = { String pkg, String name -> new File(selectedSrc, pkg.replace('.', '/') + '/' + name).exists() }
def rPackages = ([appPackage] + extraAppPackages + libs.findAll { it.usesR }.collect { it.pkg })
        .unique().findAll { !skipRPackages.contains(it) && !hasSelected(it, 'R.java') }
def extra = rPackages.findAll { it != appPackage }
def skippedHandwritten = ([appPackage] + extraAppPackages + libs.collect { it.pkg }.findAll { it }).unique()
        .findAll { hasSelected(it, 'R.java') }
if (skippedHandwritten) log.info("android-prep: R.java not generated for (hand-written in sources): ${skippedHandwritten}")

// Pins: every constant in a hand-written R.java / R$<type>.java under src/main/java (compiled or not)
// becomes <public type= name= id=> in target/generated-res/pins/values/public.xml, so the values the
// sources hard-code are the ids aapt assigns. Pins for names no res dir defines are left out
// (aapt: "Public symbol ... declared here is not defined").
def pinsRes = new File(target, 'generated-res/pins')
pinsRes.deleteDir()
if (p.getProperty('android.pinFromSources', 'true') == 'true') {
    def srcRoot = new File(basedir, 'src/main/java')
    def pins = new LinkedHashMap()          // "type/name" -> id
    def byId = [:]
    srcRoot.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (!(f.name == 'R.java' || f.name ==~ /R\$\w+\.java/)) return
        String type = f.name == 'R.java' ? null : f.name.substring(2, f.name.length() - 5)
        f.eachLine('UTF-8') { line ->
            def c = (line =~ /\bclass\s+(\w+)/)
            if (c.find() && f.name == 'R.java' && c.group(1) != 'R') type = c.group(1)
            def m = (line =~ /static\s+final\s+int\s+(\w+)\s*=\s*(0x7f[0-9a-fA-F]{6})\s*;/)
            if (m.find() && type) {
                def key = "${type}/${m.group(1)}".toString(), id = m.group(2).toLowerCase()   // String, not GString: map/set keys
                if (pins.containsKey(key) && pins[key] != id) log.warn("android-prep: ${key} hard-coded as ${pins[key]} and ${id} (${f}); keeping the first")
                else if (byId.containsKey(id) && byId[id] != key) log.warn("android-prep: ${id} hard-coded for ${byId[id]} and ${key}; keeping the first")
                else { pins[key] = id; byId[id] = key }
            }
        }
    }
    // which type/name pairs do the res dirs define?
    def defined = new HashSet<String>()
    def valueTag = [string: 'string', color: 'color', dimen: 'dimen', bool: 'bool', integer: 'integer', plurals: 'plurals',
                    'string-array': 'array', 'integer-array': 'array', array: 'array', style: 'style', attr: 'attr',
                    drawable: 'drawable', fraction: 'fraction']
    ([appRes] + libs.collect { it.res }.findAll { it }).each { res ->
        res.eachDir { d ->
            def type = d.name.split('-')[0]
            d.eachFile { f ->
                if (f.directory) return
                if (type == 'values') {
                    def t = f.getText('UTF-8')
                    (t =~ /<([a-z-]+)\s[^>]*?name="([^"]+)"/).each { all, tag, name ->
                        if (valueTag[tag]) defined << "${valueTag[tag]}/${name.replace('.', '_')}".toString()
                    }
                    (t =~ /<item\s[^>]*?type="([^"]+)"[^>]*?name="([^"]+)"|<item\s[^>]*?name="([^"]+)"[^>]*?type="([^"]+)"/).each { all, t1, n1, n2, t2 ->
                        defined << (t1 ? "${t1}/${n1}" : "${t2}/${n2}").toString()
                    }
                } else {
                    defined << "${type}/${f.name.replaceFirst(/(\.9)?\.[^.]+$/, '')}".toString()
                }
                if (f.name.endsWith('.xml')) (f.getText('UTF-8') =~ /@\+id\/([A-Za-z0-9_.]+)/).each { all, n -> defined << "id/${n}".toString() }
            }
        }
    }
    def kept = pins.findAll { k, v -> defined.contains(k) }
    def dropped = pins.keySet() - kept.keySet()
    if (dropped) log.warn("android-prep: ${dropped.size()} hard-coded R ids not pinned, no such resource: ${dropped.take(15)}${dropped.size() > 15 ? ' ...' : ''}")
    // Type ids. The code hard-codes attr as type 0x04 (aapt2's numbering), but aapt 1 aborts ("First
    // type is not attr!") when any type other than attr takes type id 0x01, and it gives the first
    // free ids to every type without a public id. So every type gets a public id here (one entry
    // pinned at index 0 where nothing pins the type yet), in aapt2's order, with 0x01 left empty.
    def typeIds = [anim: 0x02, animator: 0x03, attr: 0x04, bool: 0x05, color: 0x06, dimen: 0x07, drawable: 0x08,
                   font: 0x09, id: 0x0a, integer: 0x0b, interpolator: 0x0c, layout: 0x0d, menu: 0x0e, mipmap: 0x0f,
                   plurals: 0x10, raw: 0x11, string: 0x12, style: 0x13, array: 0x14, xml: 0x15]
    def appPublic = new File(appRes, 'values/public.xml')
    def pinnedTypes = (kept.keySet().collect { it.split('/')[0] } +
            (appPublic.exists() ? (appPublic.getText('UTF-8') =~ /<public\s+type="([^"]+)"/).collect { it[1] } : [])) as Set
    def nextFree = 0x16
    defined.collect { it.split('/')[0] }.unique().sort().each { type ->
        if (!typeIds.containsKey(type)) typeIds[type] = nextFree++
        if (pinnedTypes.contains(type)) return
        // names here have '.' turned into '_': take one without either where there is one
        def names = defined.findAll { it.startsWith(type + '/') }.sort()
        def first = names.find { !it.contains('_') } ?: names[0]
        kept[first] = String.format('0x7f%02x0000', typeIds[type])
    }
    if (kept) {
        def pv = new File(pinsRes, 'values'); pv.mkdirs()
        new File(pv, 'public.xml').withWriter('UTF-8') { w ->
            w << '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
            kept.each { k, v -> def (t, n) = k.split('/'); w << "    <public type=\"${t}\" name=\"${n}\" id=\"${v}\"/>\n" }
            w << '</resources>\n'
        }
        log.info("android-prep: ${kept.size()} ids pinned from hand-written R sources")
    }
}

rDir.deleteDir(); rDir.mkdirs()
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path, '-I', frameworkRes, '-I', fwExtraApk.path, '-J', rDir.path, '-F', apk.path]
def resDirs = [appRes] + (new File(pinsRes, 'values').exists() ? [pinsRes] : []) + libs.collect { it.res }.findAll { it }
resDirs.each { cmd += ['-S', it.path] }
def assets = new File(basedir, 'src/main/assets')
if (assets.directory) cmd += ['-A', assets.path]
if (extra) cmd += ['--extra-packages', extra.join(':')]
def started = System.currentTimeMillis()
def proc = cmd.execute()
def out = new StringBuilder(), err = new StringBuilder()
proc.waitForProcessOutput(out, err)
if (proc.exitValue() != 0) {
    log.error(out.toString()); log.error(err.toString())
    throw new IllegalStateException("aapt failed (exit ${proc.exitValue()}): ${cmd.join(' ')}")
}
if (err.toString().trim()) log.warn("aapt: " + err.toString().trim().readLines().take(20).join('\n'))
log.info("android-prep: aapt ${resDirs.size()} res dirs, ${rPackages.size()} R packages in ${System.currentTimeMillis() - started} ms")

// aapt's R.java is mostly javadoc (2.5 MB per package): strip comments, javac and kotlinc parse every copy
rDir.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    if (f.name != 'R.java') return
    def sb = new StringBuilder(); boolean inComment = false
    f.eachLine('UTF-8') { line ->
        def t = line.trim()
        if (inComment) { if (t.endsWith('*/')) inComment = false; return }
        if (t.startsWith('/*')) { inComment = !t.endsWith('*/'); return }
        if (t) sb.append(line).append('\n')
    }
    f.write(sb.toString(), 'UTF-8')
}

// drop nested classes that a hand-written top-level R$<type>.java in the same package replaces
rPackages.each { pkg ->
    def rFile = new File(rDir, pkg.replace('.', '/') + '/R.java')
    if (!rFile.exists()) return
    def dir = new File(selectedSrc, pkg.replace('.', '/'))
    def twins = (dir.listFiles() ?: []).collect { it.name }.findAll { it ==~ /R\$\w+\.java/ }
            .collect { it.substring(2, it.length() - 5) }
    if (!twins || p.getProperty('android.dropRTwins', 'true') != 'true') return
    def text = rFile.getText('UTF-8')
    twins.each { t ->
        // aapt writes each nested class as "    public static final class <t> {" ... "    }" at 4-space indent
        text = text.replaceAll(/(?s)\n    public static final class ${t} \{.*?\n    \}\n/, '\n')
    }
    rFile.write(text, 'UTF-8')
    log.info("android-prep: ${pkg}.R without nested ${twins} (hand-written R\$<type> in sources)")
}
project.addCompileSourceRoot(rDir.path)

// ---- 3. Robolectric binary-resources config -----------------------------------------------------
def cfg = new File(target, 'test-classes/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def props = new Properties()
props.setProperty('android_merged_manifest', manifest.absolutePath)
props.setProperty('android_resource_apk', apk.absolutePath)
props.setProperty('android_custom_package', appPackage)
if (assets.directory) props.setProperty('android_merged_assets', assets.absolutePath)
cfg.withWriter('UTF-8') { props.store(it, 'generated by scripts/android-prep.groovy') }

// ---- 4. kotlin-android-extensions for kotlin-maven-plugin --------------------------------------
// The published org.jetbrains.kotlin:kotlin-android-extensions jar is built for the *embeddable*
// compiler (com.intellij relocated to org.jetbrains.kotlin.com.intellij); kotlin-maven-plugin runs
// the plain kotlin-compiler. Map the names back with ASM so -Xplugin can load it.
def kaeIn = (new File(target, 'kotlin-plugins').listFiles() ?: []).find { it.name ==~ /kotlin-android-extensions-[0-9.]+\.jar/ }
if (kaeIn) {
    def kaeOut = new File(target, 'kotlin-plugins/android-extensions-compiler.jar')
    if (!kaeOut.exists() || kaeOut.lastModified() < kaeIn.lastModified()) {
        def remapper = new org.objectweb.asm.commons.Remapper() {
            @Override String map(String name) {
                name.startsWith('org/jetbrains/kotlin/com/intellij/') ? name.substring('org/jetbrains/kotlin/'.length()) : name
            }
        }
        new ZipFile(kaeIn).withCloseable { zf ->
            new java.util.zip.ZipOutputStream(new FileOutputStream(kaeOut)).withCloseable { zos ->
                zf.entries().each { e ->
                    if (e.directory) return
                    byte[] b = zf.getInputStream(e).withCloseable { it.bytes }
                    if (e.name.endsWith('.class')) {
                        def cw = new org.objectweb.asm.ClassWriter(0)
                        new org.objectweb.asm.ClassReader(b).accept(new org.objectweb.asm.commons.ClassRemapper(cw, remapper), 0)
                        b = cw.toByteArray()
                    }
                    zos.putNextEntry(new java.util.zip.ZipEntry(e.name)); zos.write(b); zos.closeEntry()
                }
            }
        }
        log.info("android-prep: ${kaeOut.name} written (com.intellij names un-relocated)")
    }
}
