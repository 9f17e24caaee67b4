// Stand-in of the host: prints a component's version text.
package com.fatwire.cs.core.util;

public class BuildBase {
    /** The text of the last component constructed, which version() prints. */
    private static String s_sVersion = "";

    public BuildBase(int year, String product, String version, String extra, String buildInfo) {
        s_sVersion = version(year, product, version, extra, buildInfo);
    }

    public static String version() {
        return s_sVersion;
    }

    public static String version(int year, String component, String version, String extra, String build) {
        StringBuilder sb = new StringBuilder(component).append(' ').append(version);
        if (extra != null && extra.length() > 0)
            sb.append(' ').append(extra);
        return sb.append(" (c) ").append(year).append(' ').append(build).toString();
    }
}
