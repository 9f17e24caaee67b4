package com.zalralix.framework.mail;

/**
 * Constants to be used as keys into Mail Properties
 * @see javax.mail.Session#getInstance(java.util.Properties, javax.mail.Authenticator)
 */
public class Strings {
  
    /** The smtp server host */
    public static final String smtphost = "mail.smtp.host";
    /** the username to use on SMTP AUTHENTICATE*/
    public static final String smtpuser = "mail.smtp.user";
    /** If true, enable the use of the AUTH command when using the SMTP transport*/
    public static final String smtpauth = "mail.smtp.auth";
}
