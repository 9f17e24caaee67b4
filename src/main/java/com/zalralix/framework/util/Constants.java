package com.zalralix.framework.util;

/** Contains framework object CONSTANTS
 */
public class Constants
{
    /** Logger name used for framework debugging */
    public static final String FRAMEWORK_DEBUG = "com.fatwire.logging.cs.framework";

}
