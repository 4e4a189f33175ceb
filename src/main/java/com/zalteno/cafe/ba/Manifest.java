package com.zalteno.cafe.ba;

/** Helper class for consistent access to strings defined in the AndroidManifest. */
public final class Manifest {

    public static final class permission {
        /**
         * Must match the permission string defined in AndroidManifest exactly.
         */
        public static final String C2D_MESSAGE = "com.zalteno.cafe.ba.permission.C2D_MESSAGE";
    }
}
