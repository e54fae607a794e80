/*
 * Groups three permission name strings as constants in a nested class so other code can refer to
 * them.
 */
package com.evnedor.wxhn.activity;

public final class Manifest {
    public static final class permission {
        /**
         * Compile-time constants are inlined into callers, so changing a value means recompiling
         * the code that uses it.
         */
        public static final String c2dMessagePermission = "cn.com.elrotor.xhncloud.xinjishou.permission.C2D_MESSAGE";
        public static final String mipushReceivePermission = "cn.com.elrotor.xhncloud.xinjishou.permission.MIPUSH_RECEIVE";
        public static final String pushMessagePermission = "cn.com.elrotor.xhncloud.xinjishou.push.permission.MESSAGE";
    }
}
