package com.zalralix.framework.util;

import com.fatwire.cs.core.util.BuildBase;

/** Holds the framework build version information.
 * 
 * @see com.fatwire.cs.core.util.BuildBase
 */
public class FBuild extends BuildBase {

    /**
     * The build information that our parent prints for us.
     */
    private static final String m_sBuild = "Build Date: Jun 14 2013 at 17:16:44"
        + " Build Number: 369 Revision:157925";

    /** Public constructor. */
    public FBuild() {
        // m_sBuild is handed to BuildBase, which prints it as part of version().
        super(1998, "Oracle WebCenter Sites", "11.1.1.8.0", "", m_sBuild);
    }

    /**
     * Default main will print out version information to std out.
     * 
     * @param args
     *            Unused.
     */
    @SuppressWarnings("static-access")
    public static void main(String args[]) {
        System.out.println(new FBuild().version());
    }

    /**
     * Get the version of this package.
     * 
     * @param sInfo
     *            a custom component name for the framework build.
     * @return A String containing build version info.
     */
    public final static String getVersion(String sInfo) {
        // A null sInfo gives the same text as the constructor. Otherwise the static version call
        // uses sInfo as the component name.
        if (sInfo == null)
            return new FBuild().version();
        else
            return version(2005, sInfo, "11.1.1.8.0", "", m_sBuild);
    }
}
