/*
 * Stand-in for the pre-AndroidX support library's Fragment (com.android.support:support-v4), which this
 * build leaves out (AndroidX only). ARouter 1.5.2's annotation processor (arouter-compiler, under kapt)
 * looks the type up by name to tell fragment routes apart and stops when it is missing. arouter-api itself
 * is jetified (build/android.groovy) and names androidx.fragment.app.Fragment instead. Nothing is one.
 */
package android.support.v4.app;

public class Fragment {
}
