// Android build step for plain Maven. gmavenplus-plugin runs it in the generate-sources phase.
//
//  1. Resolves the AndroidX/AAR libraries named in the POM properties android.dependencies and
//     android.testDependencies the way Gradle does. Their POMs are written for Gradle: Maven's own
//     resolution fails on them (AAR dependencies without <type>aar</type>, exact ranges like [1.12.1]
//     that clash under nearest-wins, versions the registry lacks). Here the highest version asked
//     for anywhere wins, the POMs' <dependencyManagement> entries (Gradle constraints) raise the
//     versions of modules that are in the graph, and the type comes from the POM's <packaging>.
//  2. Unpacks every AAR (also those Maven resolved itself, e.g. Robolectric's androidx.test:monitor)
//     into target/aar/, rewrites support-library names to AndroidX ones (Jetifier) and puts classes.jar
//     and libs/*.jar on the compile and test class paths.
//  3. Runs Debian's aapt (aapt 1) over src/main/res and the AARs' res folders, copied with the
//     aapt-2-only syntax rewritten (see cleanXml), against Android 10's framework-res.apk plus a small
//     generated "framework-extra.apk" holding what Android 11-15 added (section framework-extra.apk):
//     -> target/android/resources.ap_ and R.java for the app package; every other R package
//     (android.extraPackages and each AAR's) gets an R whose nested classes extend the app's.
//  4. Writes com/android/tools/test_config.properties, which points Robolectric at the manifest,
//     resources.ap_ and the merged assets.
// Outputs worth a look: target/android/classpath.txt, aapt-command.txt, aapt.log, res-changes.txt.
import org.apache.maven.artifact.versioning.ComparableVersion
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact as AetherArtifact
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactRequest
import java.security.MessageDigest
import java.util.zip.ZipFile

def t0 = System.currentTimeMillis()
def props = project.properties
def base = project.basedir
def target = new File(project.build.directory)
def work = new File(target, 'android')
work.mkdirs()

// ================================================================ 1. resolve like Gradle
RepositorySystem repoSystem = session.container.lookup(RepositorySystem)
def repoSession = session.repositorySession
def repos = project.remoteProjectRepositories

def coords = { String s -> (s ?: '').split(/[\s,]+/).findAll { it && !it.startsWith('#') } }
def mainRoots = coords(props['android.dependencies'])
def testRoots = coords(props['android.testDependencies'])
def excluded = coords(props['android.excludes']) as Set           // group:artifact never to take
def forced = [:]                                                      // "g:a:v!" -> always that version
(mainRoots + testRoots).each { c -> if (c.endsWith('!')) { def p = c[0..-2].split(':'); forced["${p[0]}:${p[1]}".toString()] = p[2] } }
def plain = { String c -> c.endsWith('!') ? c[0..-2] : c }

def lowerBound = { String v -> v.replaceAll(/^[\[(]([^,\])]*).*$/, '$1').trim() }   // "[1.12.1]" -> 1.12.1
def newer = { String a, String b -> new ComparableVersion(a) > new ComparableVersion(b) }
def descriptorCache = [:]
def descriptor = { String ga, String v ->
    descriptorCache.computeIfAbsent("$ga:$v".toString()) {
        def (g, a) = ga.split(':')
        def res = repoSystem.readArtifactDescriptor(repoSession,
                new ArtifactDescriptorRequest(new AetherArtifact(g, a, 'pom', v), repos, null))
        def pom = null
        try {
            pom = repoSystem.resolveArtifact(repoSession,
                    new ArtifactRequest(new AetherArtifact(g, a, 'pom', v), repos, null)).artifact.file
        } catch (Exception e) { log.debug("android: no POM for $ga:$v") }
        def packaging = pom ? ((pom.text =~ /<packaging>\s*([^<\s]+)\s*<\/packaging>/).with { it.find() ? it.group(1) : 'jar' }) : 'jar'
        def deps = res.dependencies.findAll { d ->
            !d.optional && d.scope in ['compile', 'runtime', ''] && d.artifact.extension in ['jar', 'aar']
        }.collect { d -> [ga: "${d.artifact.groupId}:${d.artifact.artifactId}".toString(), v: lowerBound(d.artifact.version)] }
        // Gradle writes a module's version constraints ("activity-ktx goes with activity 1.13.0") as
        // <dependencyManagement> in its POM: they raise a module's version if it is in the graph at all.
        def constraints = res.managedDependencies.findAll { it.artifact.version }
                .collect { d -> [ga: "${d.artifact.groupId}:${d.artifact.artifactId}".toString(), v: lowerBound(d.artifact.version)] }
        [packaging: packaging, deps: deps, constraints: constraints]
    }
}

// Walk from the roots, keep the highest version seen per group:artifact, read the POM of the version
// chosen so far; walk again until nothing changes.
def chosen = [:]              // ga -> version
def order = []                // ga in first-seen order: nearest first, also the resource overlay order
def reachable = { List roots ->
    def seen = new LinkedHashSet()
    def queue = new ArrayDeque(roots.collect { def p = plain(it).split(':'); [ga: "${p[0]}:${p[1]}".toString(), v: p[2]] })
    boolean changed = false
    while (queue) {
        def n = queue.poll()
        if (n.ga in excluded) continue
        def v = forced[n.ga] ?: n.v
        if (!chosen[n.ga] || (!forced[n.ga] && newer(v, chosen[n.ga]))) { chosen[n.ga] = v; changed = true }
        if (!(n.ga in order)) order << n.ga
        if (!seen.add(n.ga)) continue
        descriptor(n.ga, chosen[n.ga]).deps.each { queue.add(it) }
    }
    seen.each { ga ->
        descriptor(ga, chosen[ga]).constraints.each { c ->
            if (c.ga in seen && !forced[c.ga] && newer(c.v, chosen[c.ga])) { chosen[c.ga] = c.v; changed = true }
        }
    }
    [seen, changed]
}
def mainSet, allSet
int passes = 0
while (true) {
    passes++
    def (m, c1) = reachable(mainRoots)
    def (all, c2) = reachable(mainRoots + testRoots)
    mainSet = m; allSet = all
    if (!c1 && !c2 && passes > 1) break
    if (passes > 20) throw new IllegalStateException('android: dependency versions do not settle')
}

// ================================================================ 2. class path
// Maven's own artifacts stay, unless the walk above chose a newer version of the same module.
def handler = new org.apache.maven.artifact.handler.DefaultArtifactHandler('jar')
handler.addedToClasspath = true
handler.language = 'java'
def mavenArtifacts = new LinkedHashMap()
project.artifacts.each { mavenArtifacts["${it.groupId}:${it.artifactId}".toString()] = it }
def extraArtifacts = []
def aars = []                 // [ga:, v:, dir:, scope:]
def aarRoot = new File(target, 'aar')

def unpack = { File aar, File dir ->
    def stamp = new File(dir, '.from')
    if (stamp.exists() && stamp.text == aar.absolutePath) return
    dir.deleteDir(); dir.mkdirs()
    new ZipFile(aar).withCloseable { z ->
        z.entries().each { e ->
            if (e.directory) return
            def out = new File(dir, e.name)
            if (!out.canonicalPath.startsWith(dir.canonicalPath)) return
            out.parentFile.mkdirs()
            out.withOutputStream { os -> z.getInputStream(e).withCloseable { os << it } }
        }
    }
    stamp.text = aar.absolutePath
}
// Jetifier, as Gradle's android.enableJetifier does: a pre-AndroidX library (arouter-api) names
// support-library classes that AndroidX replaced; its classes.jar is rewritten to name the AndroidX ones.
def jetifier = ['android/support/v4/app/ActivityCompat': 'androidx/core/app/ActivityCompat',
                'android/support/v4/app/ActivityOptionsCompat': 'androidx/core/app/ActivityOptionsCompat',
                'android/support/v4/app/Fragment': 'androidx/fragment/app/Fragment',
                'android/support/annotation/NonNull': 'androidx/annotation/NonNull',
                'android/support/annotation/Nullable': 'androidx/annotation/Nullable',
                'android/support/annotation/RequiresApi': 'androidx/annotation/RequiresApi']
def jetify = { File dir ->
    def jar = new File(dir, 'classes.jar')
    def stamp = new File(dir, '.jetified')
    if (!jar.exists() || stamp.exists()) return
    def out = new ByteArrayOutputStream()
    def changed = false
    new ZipFile(jar).withCloseable { z ->
        new java.util.zip.ZipOutputStream(out).withCloseable { zo ->
            z.entries().each { e ->
                def bytes = z.getInputStream(e).bytes
                if (e.name.endsWith('.class') && new String(bytes, 'ISO-8859-1').contains('android/support/')) {
                    def w = new groovyjarjarasm.asm.ClassWriter(0)
                    new groovyjarjarasm.asm.ClassReader(bytes).accept(new groovyjarjarasm.asm.commons.ClassRemapper(w,
                            new groovyjarjarasm.asm.commons.SimpleRemapper(jetifier)), 0)
                    bytes = w.toByteArray()
                    changed = true
                }
                zo.putNextEntry(new java.util.zip.ZipEntry(e.name))
                zo.write(bytes)
                zo.closeEntry()
            }
        }
    }
    if (changed) jar.bytes = out.toByteArray()
    stamp.text = ''
}
// ARouter's annotation processor, jetified the same way: it looks fragment routes up under the support
// library's Fragment name, given here as AndroidX's. Written as version <v>-jetified into the repository
// target/arouter, from which kapt takes it (pom.xml).
def arouterCompiler = props['arouter.compiler'].split(':')
def compilerJar = repoSystem.resolveArtifact(repoSession, new ArtifactRequest(new AetherArtifact(arouterCompiler[0],
        arouterCompiler[1], 'jar', arouterCompiler[2]), repos, null)).artifact.file
def jetifiedDir = new File(target, "arouter/com/alibaba/arouter-compiler/${arouterCompiler[2]}-jetified")
def jetifiedCompiler = new File(jetifiedDir, "arouter-compiler-${arouterCompiler[2]}-jetified.jar")
if (!jetifiedCompiler.exists()) {
    jetifiedDir.mkdirs()
    // its POM, with the same dependencies
    def pom = repoSystem.resolveArtifact(repoSession, new ArtifactRequest(new AetherArtifact(arouterCompiler[0],
            arouterCompiler[1], 'pom', arouterCompiler[2]), repos, null)).artifact.file.text
    new File(jetifiedDir, jetifiedCompiler.name.replace('.jar', '.pom')).text =
            pom.replaceFirst("<version>${arouterCompiler[2]}</version>", "<version>${arouterCompiler[2]}-jetified</version>")
    // a class file's string constant is its length (2 bytes) and its bytes
    def utf8 = { String text -> def b = new ByteArrayOutputStream(); b.write(0); b.write(text.length()); b.write(text.getBytes('UTF-8')); b.toByteArray() }
    def from = utf8('android.support.v4.app.Fragment'), to = utf8('androidx.fragment.app.Fragment')
    jetifiedCompiler.withOutputStream { os ->
        new java.util.zip.ZipOutputStream(os).withCloseable { zo ->
            new ZipFile(compilerJar).withCloseable { z ->
                z.entries().each { e ->
                    def bytes = z.getInputStream(e).bytes
                    def at = Collections.indexOfSubList(bytes as List, from as List)
                    if (e.name.endsWith('.class') && at >= 0) {
                        def b = new ByteArrayOutputStream()
                        b.write(bytes, 0, at)
                        b.write(to)
                        b.write(bytes, at + from.length, bytes.length - at - from.length)
                        bytes = b.toByteArray()
                    }
                    zo.putNextEntry(new java.util.zip.ZipEntry(e.name))
                    zo.write(bytes)
                    zo.closeEntry()
                }
            }
        }
    }
}
def addAar = { String ga, String v, String scope, File file ->
    def dir = new File(aarRoot, ga.replace(':', '/'))
    unpack(file, dir)
    jetify(dir)
    aars << [ga: ga, v: v, dir: dir, scope: scope]
    def jars = []
    if (new File(dir, 'classes.jar').exists()) jars << new File(dir, 'classes.jar')
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { jars << it }
    jars.eachWithIndex { j, i ->
        def (g, a) = ga.split(':')
        def art = new org.apache.maven.artifact.DefaultArtifact(g, a, v, scope, 'jar', i == 0 ? 'aar-classes' : "aar-lib$i", handler)
        art.file = j
        extraArtifacts << art
    }
}

order.findAll { it in allSet }.each { ga ->
    def v = chosen[ga]
    def scope = ga in mainSet ? 'compile' : 'test'
    def mavenOne = mavenArtifacts[ga]
    if (mavenOne && !newer(v, mavenOne.version)) {                   // Maven's copy is as new: keep it
        if (scope == 'compile' && mavenOne.scope == 'test') mavenOne.scope = 'compile'
        return
    }
    if (mavenOne) mavenArtifacts.remove(ga)
    def d = descriptor(ga, v)
    if (d.packaging == 'pom') return
    def (g, a) = ga.split(':')
    def ext = d.packaging == 'aar' ? 'aar' : 'jar'
    File f
    try {
        f = repoSystem.resolveArtifact(repoSession, new ArtifactRequest(new AetherArtifact(g, a, ext, v), repos, null)).artifact.file
    } catch (Exception e) {
        throw new IllegalStateException("android: cannot get $ga:$v ($ext): ${e.message}")
    }
    if (ext == 'aar') addAar(ga, v, scope, f)
    else {
        def art = new org.apache.maven.artifact.DefaultArtifact(g, a, v, scope, 'jar', null, handler)
        art.file = f
        extraArtifacts << art
    }
}
// AARs that Maven resolved itself (androidx.test:monitor from Robolectric): Maven leaves them off the class path.
mavenArtifacts.values().findAll { it.type == 'aar' }.each { addAar("${it.groupId}:${it.artifactId}".toString(), it.version, it.scope, it.file) }

def all = new LinkedHashSet(mavenArtifacts.values())
all.addAll(extraArtifacts)
// Not setArtifacts(): Maven re-filters resolvedArtifacts by scope for every plugin it runs.
project.resolvedArtifacts = all
new File(work, 'classpath.txt').text = all.findAll { it.artifactHandler.addedToClasspath }
        .collect { "${it.scope}\t${it.groupId}:${it.artifactId}:${it.version}${it.classifier ? ':' + it.classifier : ''}\t${it.file}" }.join('\n') + '\n'
log.info("android: ${chosen.size()} modules (${passes} passes), ${aars.size()} AARs, ${extraArtifacts.size()} jars added to the class path (${System.currentTimeMillis() - t0} ms)")

// ================================================================ 0. the app's sources less the exclude list
// build/excluded-sources.txt names (one a line, relative to src/main/java) the app's files not yet in
// the build. The rest is copied to target/app-src, which kotlinc, kapt and javac compile; stubs/src is
// a source root of its own.
def appSrc = new File(project.build.directory, 'app-src')
def excludedSources = new File(project.basedir, 'build/excluded-sources.txt').readLines()*.trim().findAll { it && !it.startsWith('#') } as Set
def srcRoot = new File(project.basedir, 'src/main/java')
appSrc.deleteDir()
srcRoot.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = srcRoot.toPath().relativize(f.toPath()).toString().replace(File.separator, '/')
    if (rel in excludedSources) return
    def out = new File(appSrc, rel)
    out.parentFile.mkdirs()
    java.nio.file.Files.copy(f.toPath(), out.toPath(), java.nio.file.StandardCopyOption.COPY_ATTRIBUTES)
}
project.compileSourceRoots.clear()
project.addCompileSourceRoot(appSrc.path)
project.addCompileSourceRoot(new File(project.basedir, 'stubs/src').path)

// ================================================================ 3. resources (aapt 1)
def aapt = props['android.aapt'] ?: '/usr/bin/aapt'
def frameworkRes = props['android.frameworkRes'] ?: '/usr/share/android-framework-res/framework-res.apk'
if (!new File(aapt).canExecute() || !new File(frameworkRes).exists())
    throw new IllegalStateException("android: needs $aapt and $frameworkRes: apt-get install aapt android-framework-res")
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def appRes = new File(base, 'src/main/res')
def appAssets = new File(base, 'src/main/assets')
def javaSrc = appSrc
def rDir = new File(target, 'generated-sources/r')
def apk = new File(work, 'resources.ap_')
def assets = new File(work, 'assets')
def manifestPackage = { File f -> (f.text =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null } }
def appPackage = manifestPackage(manifest)
def filesOf = { File d -> def l = []; if (d.directory) d.eachFileRecurse(groovy.io.FileType.FILES) { l << it }; l.sort() }

// ------------------------------------------------------------ manifest merge (light)
// The AARs' manifest entries (androidx.startup's InitializationProvider with its initializers,
// ui-test-manifest's ComponentActivity, permissions, ...) are merged into target/android/AndroidManifest.xml,
// which aapt and Robolectric read. Rules: an element is matched by tag + android:name; a matching app
// element with tools:node="remove" drops it; a matching element gets the library's missing children
// (e.g. <meta-data>); ${applicationId} becomes the app package; tools:* attributes are removed.
def mergedManifest = new File(work, 'AndroidManifest.xml')
def mergeManifests = {
    def ANDROID = 'http://schemas.android.com/apk/res/android', TOOLS = 'http://schemas.android.com/tools'
    def dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance()
    dbf.namespaceAware = true
    def doc = dbf.newDocumentBuilder().parse(manifest)
    def root = doc.documentElement
    def pkg = root.getAttribute('package')
    def elements = { org.w3c.dom.Node n -> def l = []; def c = n.childNodes; for (int i = 0; i < c.length; i++) if (c.item(i) instanceof org.w3c.dom.Element) l << c.item(i); l }
    def app = elements(root).find { it.tagName == 'application' }
    if (!app) { app = doc.createElement('application'); root.appendChild(app) }
    def fullName = { String n, String libPkg -> n?.startsWith('.') ? libPkg + n : n }
    def key = { org.w3c.dom.Element e, String libPkg -> e.tagName + '|' + fullName(e.getAttributeNS(ANDROID, 'name'), libPkg) }
    def mergeInto
    mergeInto = { org.w3c.dom.Element parent, org.w3c.dom.Element from, String libPkg ->
        elements(from).each { org.w3c.dom.Element e ->
            def k = key(e, libPkg)
            def same = elements(parent).find { key(it, pkg) == k }
            if (same) {
                if (same.getAttributeNS(TOOLS, 'node') == 'remove') return
                if (e.tagName in ['provider', 'activity', 'service', 'receiver', 'activity-alias']) mergeInto(same, e, libPkg)
                return
            }
            if (e.tagName in ['uses-sdk', 'application', 'instrumentation']) return
            def copy = doc.importNode(e, true)
            parent.appendChild(copy)
        }
    }
    aars.each { a ->
        def f = new File(a.dir, 'AndroidManifest.xml')
        if (!f.exists()) return
        def lib = dbf.newDocumentBuilder().parse(f).documentElement
        def libPkg = lib.getAttribute('package')
        mergeInto(root, lib, libPkg)                                   // <uses-permission>, <queries>...
        def libApp = elements(lib).find { it.tagName == 'application' }
        if (libApp) mergeInto(app, libApp, libPkg)
    }
    // ${applicationId}, tools:* and relative names of library components
    def fix
    fix = { org.w3c.dom.Element e ->
        def attrs = e.attributes
        for (int i = attrs.length - 1; i >= 0; i--) {
            def at = attrs.item(i)
            if (at.namespaceURI == TOOLS) e.removeAttributeNode(at)
            else if (at.nodeValue.contains('${applicationId}')) at.nodeValue = at.nodeValue.replace('${applicationId}', pkg)
        }
        elements(e).each { fix(it) }
    }
    fix(root)
    def strip
    strip = { org.w3c.dom.Node n ->
        def c = n.childNodes
        for (int i = c.length - 1; i >= 0; i--) {
            def k = c.item(i)
            if (k.nodeType == org.w3c.dom.Node.TEXT_NODE && !k.nodeValue.trim()) n.removeChild(k)
            else if (k.nodeType == org.w3c.dom.Node.ELEMENT_NODE) strip(k)
        }
    }
    strip(root)
    def tf = javax.xml.transform.TransformerFactory.newInstance().newTransformer()
    tf.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, 'yes')
    tf.setOutputProperty('{http://xml.apache.org/xslt}indent-amount', '2')
    mergedManifest.withOutputStream { tf.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(it)) }
}

// Skip the rest when nothing it reads has changed since the last build.
def androidAll = project.artifacts.find { it.groupId == 'org.robolectric' && it.artifactId == 'android-all' }?.file
def ownRFiles = filesOf(javaSrc).findAll { it.name in ['R.java', 'R.kt'] }
def sha = MessageDigest.getInstance('SHA-1')
([new File(base, 'build/android.groovy'), manifest] + filesOf(appRes) + filesOf(appAssets)).each { sha.update("${it}|${it.length()}|${it.lastModified()}\n".bytes) }
sha.update("${aars*.ga}|${aars*.v}|${ownRFiles}|${props['android.extraPackages']}|${props['android.mergeManifests']}|${androidAll}|${aapt}|${frameworkRes}".bytes)
def fingerprint = sha.digest().encodeHex().toString()
def stampFile = new File(work, 'resources.sha1')
boolean upToDate = stampFile.exists() && stampFile.text == fingerprint && apk.exists() && mergedManifest.exists() &&
        new File(rDir, appPackage.replace('.', '/') + '/R.java').exists()

def extra = new LinkedHashSet()
if (!upToDate) {
    // ------------------------------------------------------------ framework-extra.apk
    // Android 10's framework-res.apk (all aapt 1 can read) lacks what Android 11-15 added (android:lStar,
    // @android:color/system_neutral1_600, ...). This small extra "android" package (aapt -x: package id
    // 0x01) holds just those names, at the ids they have in android-all's android.R. Given to aapt before
    // the framework (-I extra -I framework-res.apk), library resources then compile unchanged, with the
    // ids the Android 15 runtime under Robolectric uses. Values are stand-ins: at run time Robolectric
    // uses android-all's own framework resources.
    if (props['android.mergeManifests'] != 'false') mergeManifests()
    else mergedManifest.bytes = manifest.bytes
    def fwExtra = new File(work, 'framework-extra.apk')
    if (androidAll) {
        def known = new HashSet()
        def dump = new ProcessBuilder(aapt, 'dump', 'resources', frameworkRes).redirectErrorStream(true).start()
        dump.inputStream.eachLine { l ->
            def m = l =~ /^\s+spec resource 0x[0-9a-f]+ android:([a-z]+)\/(\S+):/
            if (m.find()) known << "${m.group(1)}/${m.group(2).replace('.', '_')}".toString()
        }
        dump.waitFor()
        def loader = new URLClassLoader([androidAll.toURI().toURL()] as URL[], (ClassLoader) null)
        def defs = [], pubs = []
        loader.loadClass('android.R').declaredClasses.each { c ->
            def type = c.simpleName
            def fields = c.declaredFields.findAll { it.type == int && java.lang.reflect.Modifier.isStatic(it.modifiers) }
            if (!fields || type == 'styleable') return
            fields*.accessible = true
            def typeByte = fields.collect { (it.getInt(null) >> 16) & 0xff }.countBy { it }.max { it.value }.key
            fields.each { f ->
                def id = f.getInt(null)
                def n = f.name
                if (((id >> 16) & 0xff) != typeByte || "$type/$n".toString() in known) return   // staged (flagged) ids, or already there
                def d = [attr: "<attr name=\"$n\"/>", color: "<color name=\"$n\">#ff000000</color>",
                         dimen: "<dimen name=\"$n\">0dp</dimen>", string: "<string name=\"$n\"></string>",
                         bool: "<bool name=\"$n\">false</bool>", integer: "<integer name=\"$n\">0</integer>",
                         id: "<item type=\"id\" name=\"$n\"/>", array: "<array name=\"$n\"></array>",
                         drawable: "<drawable name=\"$n\">#00000000</drawable>",
                         style: "<style name=\"${n.replace('_', '.')}\"/>"][type]
                if (!d) { log.warn("android: framework-extra: no stand-in for @android:$type/$n"); return }
                defs << d
                pubs << "<public type=\"$type\" name=\"${type == 'style' ? n.replace('_', '.') : n}\" id=\"${String.format('0x%08x', id)}\"/>"
            }
        }
        def fwDir = new File(work, 'framework-extra')
        fwDir.deleteDir(); new File(fwDir, 'res/values').mkdirs()
        new File(fwDir, 'AndroidManifest.xml').text = '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n'
        new File(fwDir, 'res/values/values.xml').text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + defs.join('\n') + '\n</resources>\n'
        new File(fwDir, 'res/values/public.xml').text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + pubs.join('\n') + '\n</resources>\n'
        def pb = new ProcessBuilder(aapt, 'package', '-f', '-x', '-M', new File(fwDir, 'AndroidManifest.xml').path,
                '-S', new File(fwDir, 'res').path, '-F', fwExtra.path).redirectErrorStream(true).start()
        def fout = pb.inputStream.text
        if (pb.waitFor() != 0) throw new IllegalStateException("android: building framework-extra.apk failed:\n$fout")
        log.info("android: framework-extra.apk holds ${defs.size()} framework resources of Android 11-15")
    }

    // ------------------------------------------------------------ library res, rewritten for aapt 1
    // aapt-2-only syntax, rewritten without loss:
    //  <id name="x"/>                      -> <item type="id" name="x"/>
    //  <macro name="x">v</macro>           -> removed; v put where @macro/x is used (any res file)
    //  <dimen name="x">30%</dimen>         -> <item name="x" type="dimen">30%</item>
    //  <attr format=".." name="android:x"> -> format dropped (re-declaring a framework attr's format)
    //  @id/x before any @+id/x defines it  -> x declared in an extra values/ids.xml
    def notes = new TreeMap()
    def note = { String ga, String what -> notes.computeIfAbsent(ga) { new TreeMap() }.merge(what, 1, Integer::sum) }
    def macros = [:]
    def ids = new TreeSet()
    aars.each { a ->
        filesOf(new File(a.dir, 'res')).findAll { it.name.endsWith('.xml') }.each { f ->
            def text = f.getText('UTF-8')
            if (text.contains('<macro')) (text =~ /(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/).each { m0, n, body -> macros[n] = body.trim() }
            (text =~ /@\+?id\/([A-Za-z0-9_.]+)/).each { m0, n -> ids << n }
        }
    }
    def cleanXml = { String ga, String rel, String xml ->
        if (rel.startsWith('values')) {
            xml = xml.replaceAll(/<id(\s+name="[^"]+")\s*\/>/) { m0, n -> note(ga, '<id name=x/> written as <item type="id" name=x/>'); "<item type=\"id\"$n/>" }
            xml = xml.replaceAll(/(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/) { m0, n, body -> note(ga, '<macro> definition removed (inlined where used)'); '' }
            xml = xml.replaceAll(/<dimen(\s+name="[^"]+")\s*>([^<]*%)<\/dimen>/) { m0, n, v -> note(ga, '<dimen>N%</dimen> written as <item type="dimen">'); "<item$n type=\"dimen\">$v</item>" }
            xml = xml.replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/) { m0, n -> note(ga, 'format dropped from <attr name="android:..."> in a styleable'); "<attr name=\"$n\"" }
        }
        for (int i = 0; i < 5 && xml.contains('@macro/'); i++)
            xml = xml.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { m0, n -> note(ga, '@macro/ reference inlined'); macros.containsKey(n) ? macros[n] : m0 }
        xml
    }
    def resCopy = new File(work, 'res')
    resCopy.deleteDir()
    def resDirs = []
    if (appRes.directory) resDirs << appRes
    def libPackages = new LinkedHashSet()
    aars.each { a ->
        def res = new File(a.dir, 'res')
        def pkg = new File(a.dir, 'AndroidManifest.xml').with { it.exists() ? manifestPackage(it) : null }
        if (pkg) libPackages << pkg
        if (res.directory && res.listFiles()) {
            def copy = new File(resCopy, a.ga.replace(':', '/'))
            filesOf(res).each { f ->
                def rel = res.toPath().relativize(f.toPath()).toString()
                def out = new File(copy, rel)
                out.parentFile.mkdirs()
                if (rel.endsWith('.xml')) out.setText(cleanXml(a.ga, rel, f.getText('UTF-8')), 'UTF-8')
                else out.bytes = f.bytes
            }
            resDirs << copy
        }
    }
    def idsRes = new File(work, 'res-ids/values/ids.xml')
    idsRes.parentFile.mkdirs()
    idsRes.setText('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
            ids.collect { "  <item type=\"id\" name=\"$it\"/>" }.join('\n') + '\n</resources>\n', 'UTF-8')
    resDirs << idsRes.parentFile.parentFile
    new File(work, 'res-changes.txt').text = notes.collect { ga, m -> m.collect { w, n -> "$ga\t$w\t$n" }.join('\n') }.join('\n') + '\n'

    // merged assets: the app's, then the AARs'
    assets.deleteDir(); assets.mkdirs()
    ([appAssets] + aars.collect { new File(it.dir, 'assets') }).findAll { it.directory }.each { src ->
        filesOf(src).each { f ->
            def out = new File(assets, src.toPath().relativize(f.toPath()).toString())
            if (!out.exists()) { out.parentFile.mkdirs(); out.bytes = f.bytes }
        }
    }

    // ------------------------------------------------------------ aapt
    rDir.deleteDir(); rDir.mkdirs()
    def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', mergedManifest.path, '-I', fwExtra.path, '-I', frameworkRes,
               '-J', rDir.path, '-F', apk.path, '-A', assets.path]
    resDirs.each { cmd += ['-S', it.path] }              // first match wins: app, then libraries nearest first
    new File(work, 'aapt-command.txt').text = cmd.join(' \\\n  ') + '\n'
    def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    def out = proc.inputStream.text
    def rc = proc.waitFor()
    new File(work, 'aapt.log').text = out
    if (rc != 0) {
        log.error(out.readLines().findAll { it.contains('error') }.take(60).join('\n'))
        throw new IllegalStateException("android: aapt failed ($rc), see ${work}/aapt.log")
    }

    // ------------------------------------------------------------ R classes
    // aapt wrote the app package's R.java with every resource. Every other R package (the app's
    // android.extraPackages and each AAR's) gets an R whose nested classes extend the app's: the same
    // constants for javac and kotlinc, and library bytecode's getstatic finds the inherited fields.
    // (aapt --extra-packages would copy all ~55,000 fields into each of ~100 packages, ~3 MB each.)
    // Packages whose R the project itself holds (src/main/java/<pkg>/R.java) are left alone.
    extra.addAll(coords(props['android.extraPackages']))
    extra.addAll(libPackages)
    extra.remove(appPackage)
    def ownR = ownRFiles.collect { javaSrc.toPath().relativize(it.parentFile.toPath()).toString().replace(File.separator, '.') } as Set
    extra.removeAll { it.endsWith('.anchor') || it in ownR }
    def appR = new File(rDir, appPackage.replace('.', '/') + '/R.java')
    def appRText = appR.getText('UTF-8').replaceAll(/public static final class (\w+) \{/, 'public static class $1 {')
    appR.setText(appRText, 'UTF-8')
    def kinds = (appRText =~ /public static class (\w+) \{/).collect { it[1] }
    extra.each { pkg ->
        def f = new File(rDir, pkg.replace('.', '/') + '/R.java')
        f.parentFile.mkdirs()
        f.setText("package $pkg;\n\n/** Generated by build/android.groovy: the resources of ${appPackage}.R. */\npublic final class R {\n  private R() {}\n" +
                kinds.collect { "  public static final class $it extends ${appPackage}.R.$it { private $it() {} }" }.join('\n') + '\n}\n', 'UTF-8')
    }
    stampFile.text = fingerprint
}
project.addCompileSourceRoot(rDir.path)

// ================================================================ 4. Robolectric
def cfgDir = new File(target, 'generated-test-resources/android')
def cfg = new File(cfgDir, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = """android_merged_manifest=${mergedManifest.absolutePath}
android_merged_assets=${assets.absolutePath}
android_resource_apk=${apk.absolutePath}
android_custom_package=${appPackage}
"""
def testRes = new org.apache.maven.model.Resource()
testRes.directory = cfgDir.path
project.addTestResource(testRes)
log.info(upToDate ? "android: resources up to date (${System.currentTimeMillis() - t0} ms)"
        : "android: aapt built resources.ap_ and R for ${extra.size() + 1} packages (${System.currentTimeMillis() - t0} ms)")
