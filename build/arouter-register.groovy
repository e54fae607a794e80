// ARouter's route registration for plain Maven, what its Gradle plugin arouter-register does at build
// time. gmavenplus-plugin runs it in the process-classes phase, after javac.
//
// arouter-compiler (run by kapt, see pom.xml) writes the route tables ARouter$$Root$$<module>,
// ARouter$$Providers$$<module> and ARouter$$Interceptors$$<module> into com.alibaba.android.arouter.routes.
// On a device without the plugin, ARouter.init finds them by scanning the APK's dex files, which do not
// exist under Robolectric. The plugin instead writes a register("<class>") call for every such class (the
// app's and the libraries') into LogisticsCenter.loadRouterMap(), so init loads them without a scan. Here
// the same calls are written into a copy of arouter-api's LogisticsCenter in target/classes, which comes
// before the library on the class path.
import groovyjarjarasm.asm.ClassReader
import groovyjarjarasm.asm.ClassWriter
import groovyjarjarasm.asm.Opcodes
import groovyjarjarasm.asm.tree.ClassNode
import groovyjarjarasm.asm.tree.LdcInsnNode
import groovyjarjarasm.asm.tree.MethodInsnNode
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def classes = new File(target, 'classes')
def pkg = 'com/alibaba/android/arouter/routes/'
def kinds = ['ARouter$$Root$$', 'ARouter$$Interceptors$$', 'ARouter$$Providers$$']
def isTable = { String entry -> entry.startsWith(pkg) && entry.endsWith('.class') &&
        kinds.any { entry.substring(pkg.length()).startsWith(it) } }

def tables = []
def center = null
new File(target, 'android/classpath.txt').readLines()*.split('\t').each { row ->
    def jar = new File(row[2])
    if (!jar.name.endsWith('.jar') || !jar.exists()) return
    new ZipFile(jar).withCloseable { zip ->
        zip.entries().each { if (isTable(it.name)) tables << it.name }
        def e = zip.getEntry('com/alibaba/android/arouter/core/LogisticsCenter.class')
        if (e) center = zip.getInputStream(e).bytes
    }
}
classes.eachFileRecurse(groovy.io.FileType.FILES) {
    def rel = classes.toPath().relativize(it.toPath()).toString().replace(File.separator, '/')
    if (isTable(rel)) tables << rel
}
def names = tables.collect { it[0..-7].replace('/', '.') }.sort()

def node = new ClassNode()
new ClassReader(center).accept(node, 0)
def loadRouterMap = node.methods.find { it.name == 'loadRouterMap' }
def ret = loadRouterMap.instructions.toArray().find { it.opcode == Opcodes.RETURN }
names.each {
    loadRouterMap.instructions.insertBefore(ret, new LdcInsnNode(it))
    loadRouterMap.instructions.insertBefore(ret, new MethodInsnNode(Opcodes.INVOKESTATIC,
            'com/alibaba/android/arouter/core/LogisticsCenter', 'register', '(Ljava/lang/String;)V', false))
}
loadRouterMap.maxStack = Math.max(loadRouterMap.maxStack, 1)
def writer = new ClassWriter(0)
node.accept(writer)
def out = new File(classes, 'com/alibaba/android/arouter/core/LogisticsCenter.class')
out.parentFile.mkdirs()
out.bytes = writer.toByteArray()
log.info("ARouter: ${names.size()} route tables registered in LogisticsCenter.loadRouterMap: ${names.join(', ')}")
