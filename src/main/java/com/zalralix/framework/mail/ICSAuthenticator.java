package com.zalralix.framework.mail;

import COM.FutureTense.Interfaces.ICS;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The ICSAuthenticator class is used to retreive authentication information from
 * cs.ini for use in sending mail.
 * 
 * The ICSAuthenticator is used by the SMTP class if the property
 * cs.emailauthenticator names this class.
 * 
 */
class ICSAuthenticator extends Authenticator {
  PasswordAuthentication pa = null;

  /**
   * This constructor retrieves mail authentication information from a cs.ini
   * file.
   * 
   * @param ics
   *          used to read the cs.emailaccount and cs.emailpassword properties
   */
  ICSAuthenticator(ICS ics) {
    String user = ics.GetProperty("cs.emailaccount");
    // A missing account is only logged. Construction continues with a null user name.
    if (user == null) {
      Log log = LogFactory.getLog("com.fatwire.logging.cs.framework");
      log.error("Invalid Mail configuration! No smtp user name found!");
    }
    String pass = ics.GetProperty("cs.emailpassword");
    // The credentials are read once, when the object is built, and the same pair is returned for
    // every request.
    pa = new PasswordAuthentication(user, pass);
  }

  protected PasswordAuthentication getPasswordAuthentication() {
    return pa;
  }
}
