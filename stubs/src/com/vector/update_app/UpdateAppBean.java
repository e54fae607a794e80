/* Stand-in for the update-app library (com.vector.update_app): a checked version, in shrunk field names. */
package com.vector.update_app;

public class UpdateAppBean {
    /** "Yes" when there is a new version */
    public String a;
    /** version name */
    public String b;
    /** apk url */
    public String c;
    /** update log */
    public String d;
    /** apk size */
    public String f;
    /** the update is required */
    public boolean g;
    /** the apk's md5 */
    public String h;
    /** the folder the apk is downloaded to */
    String targetPath;

    public boolean isUpdate() {
        return "Yes".equals(a);
    }

    /** version name */
    public String e() {
        return b;
    }

    /** update log */
    public String l() {
        return d;
    }

    public String getTargetPath() {
        return targetPath;
    }
}
