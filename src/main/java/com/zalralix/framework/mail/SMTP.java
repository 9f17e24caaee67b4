package com.zalralix.framework.mail;

import COM.FutureTense.Interfaces.FTVAL;
import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.Utilities;
import COM.FutureTense.Util.BufferedDataSource;
import COM.FutureTense.Util.MailAuthenticator;

import java.util.Iterator;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.ContentType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * <span style="font-size: xx-large;">S</span>imple <span
 * style="font-size: xx-large;">M</span>ail <span
 * style="font-size: xx-large;">T</span>ransfer <span
 * style="font-size: xx-large;">P</span>rotocol
 * <p>
 * Abstraction layer for using javax.mail from within the framework.
 * </p>
 * 
 */
public class SMTP {
  /**
   * Send a mail message using the given SMTP server host.
   * 
   * @param from
   *          The sender&rsquo;s email address
   * @param recipient
   *          The recipients email addresses, parsed as a comma separated list
   * @param subject
   *          The subject of the message
   * @param replyTo
   *          An email address for the Reply To field
   * @param messagestr
   *          The body of the message
   * @param server
   *          hostname of SMTP server
   * @param contenttype
   *          content-type, text/plain, text/html
   * @param charset
   *          the character encoding
   * @param err
   *          A StringBuffer to which error messages will be appended
   * @return Returns true if the message was sent successfully otherwise false
   *         and descriptive error messages are appended to err.
   */
  public static final boolean sendMail(String from, String recipient,
      String subject, String replyTo, String messagestr, String server,
      String contenttype, String charset, StringBuffer err) {
    try {
      // The whole string is parsed as a comma-separated list; a malformed address throws before
      // any mail is sent.
      final InternetAddress[] recipients = InternetAddress.parse(recipient);

      return sendMail(from, recipients, subject, replyTo, messagestr, server,
          contenttype, charset, err);

    } catch (AddressException e) {
      err.append("AddressException sending mail ").append(e.getMessage());
    } catch (Exception ee) {
      err.append("Exception sending mail ").append(ee.getMessage());
    }
    return false;
  }

  /**
   * Send a mail message using the given SMTP server host.
   * 
   * @param from
   *          The sender&rsquo;s email address
   * @param to
   *          The email addresses of the recipients
   * @param subject
   *          The subject of the message
   * @param replyTo
   *          An email address for the Reply To field
   * @param messagestr
   *          The body of the message
   * @param server
   *          hostname of SMTP server
   * @param contenttype
   *          content-type, text/plain, text/html
   * @param charset
   *          the character encoding
   * @param err
   *          a StringBuffer to which error messages will be appended
   * @return Returns true if the message was sent successfully otherwise false
   *         and descriptive error messages are appended to err.
   */
  public static final boolean sendMail(String from, String to[],
      String subject, String replyTo, String messagestr, String server,
      String contenttype, String charset, StringBuffer err) {
    try {
      // A null array throws here, and that is reported through the generic exception branch.
      int numRecipients = to.length;
      InternetAddress[] recipients = new InternetAddress[numRecipients];
      for (int i = 0; i < numRecipients; i++) {
        // Each element must be a single address. It is not split on commas.
        recipients[i] = new InternetAddress(to[i]);
      }
      return sendMail(from, recipients, subject, replyTo, messagestr, server,
          contenttype, charset, err);

    } catch (AddressException e) {
      err.append("AddressException sending mail ").append(e.getMessage());
    } catch (Exception ee) {
      err.append("Exception sending mail ").append(ee.getMessage());
    }
    return false;
  }

  /**
   * Send a message where to addresses are in the form of InternetAddress
   * objects
   */
  public static boolean sendMail(String from, InternetAddress[] to,
      String subject, String replyTo, String messagestr, String server,
      String contenttype, String charset, StringBuffer err) {
    try {
      InternetAddress iaFrom = new InternetAddress(from);
      // A null reply-to address means none.
      InternetAddress[] iaReplyTo = null == replyTo ? null : new InternetAddress[] {new InternetAddress(replyTo)};
      // Null user name and password mean the message is sent without SMTP authentication.
      return sendMail(iaFrom, to, subject, iaReplyTo, messagestr, server, null,
          null, contenttype, charset, err);
    } catch (AddressException ae) {
      err.append("AddressException sending mail! " + ae.getMessage());
    }
    return false;
  }

  /**
   * Send a mail message from a server that requires authentication
   * 
   * @param username
   *          the SMTP user name; if null, no authentication is used
   */
  public static boolean sendMail(InternetAddress from, InternetAddress[] to,
      String subject, InternetAddress[] replyTo, String messagestr,
      String server, String username, String password, String contenttype,
      String charset, StringBuffer err) {
    // the MailAuthenticator passes the given user name and password
    // to SMTP Authentication.
    if (null == from) {
      err.append("Error setting FROM field - may not be null.");
      return false;
    }

    MailAuthenticator authenticator = null;
    // A null user name means no authenticator. The password is used only together with a user
    // name.
    if (username != null) {
      authenticator = new MailAuthenticator(username, password);
    }
    // This repeats the null check made at the top, so it can never be true here.
    if (from == null) {
      err.append("From field invalid or missing sending mail");
      return false;
    }
    return sendMail(from, to, subject, replyTo, messagestr, server,
        authenticator, contenttype, charset, err);
  }

  /**
   * Send a mail message using the mail settings from the ICS properties,
   * without attachments.
   */
  public static boolean sendMail(InternetAddress from, InternetAddress[] to,
      String subject, InternetAddress[] replyTo, String messagestr, ICS ics,
      String contenttype, String charset, StringBuffer err) {
    return sendMail(from, to, subject, replyTo, messagestr, ics, contenttype,
        charset, err, null);
  }

  public static boolean sendMail(InternetAddress from, InternetAddress[] to,
      String subject, InternetAddress[] replyTo, String messagestr, ICS ics,
      String contenttype, String charset, StringBuffer err,
      final FTValList attachments) {
    // Every failure in this variant sets ICS errno -202 as well as appending to err.
    if (null == to) {
      err
          .append("SendMail missing TO value! Cannot send message witout a recipient!");
      ics.SetErrno(-202);
      return false;
    }
    // A null sender falls back to the cs.emailreturnto property. If that property is missing, the
    // failure is reported through the catch branches.
    if (null == from) {
      try {
        from = new InternetAddress(ics.GetProperty("cs.emailreturnto"));
      } catch (AddressException ae) {
        err.append("AddressException sending mail! " + ae.getMessage());
        ics.SetErrno(-202);
        return false;
      } catch (NullPointerException npe) {
        err
            .append("Exception setting FROM field!  Default value not specified in ini file. "
                + npe.getMessage());
        ics.SetErrno(-202);
        return false;
      } catch (Exception e) {
        err.append("Exception setting FROM field! " + e.getMessage());
        ics.SetErrno(-202);
        return false;
      }
    }

    Authenticator auth = null;
    String authClass = ics.GetProperty("cs.emailauthenticator");
    // The built-in authenticator is matched by class name and built with the ICS. Any other class
    // needs a public no-argument constructor.
    if (ICSAuthenticator.class.getName().equals(authClass)) {
      auth = new ICSAuthenticator(ics);
    } else {

      // An empty or missing cs.emailauthenticator property means no authenticator, so no SMTP AUTH
      // is used.
      if (Utilities.goodString(authClass)) {
        try {
          Class c = Class.forName(authClass);
          auth = (Authenticator) c.newInstance();
        } catch (ClassNotFoundException cnfe) {
          err.append("ClassNotFoundException getting mail authenticator");
          err.append(" for class ").append(authClass).append(' ');
          err.append(cnfe.getMessage());
          ics.SetErrno(-202);
          return false;
        } catch (InstantiationException ie) {
          err.append("InstantiationException getting mail authenticator");
          err.append(" for class ").append(authClass).append(' ');
          err.append(ie.getMessage());
          ics.SetErrno(-202);
          return false;
        } catch (Exception e) {
          err.append("Exception getting mail authenticator");
          err.append(" for class ").append(authClass).append(' ');
          err.append(e.getMessage());
          ics.SetErrno(-202);
          return false;
        }
      }
    }
    // The cs.emailhost property may be given as host or host:port; it is split later.
    String server = ics.GetProperty("cs.emailhost");
    // Errno -202 is set for a send failure too, while err keeps the detail.
    if (sendMail(from, to, subject, replyTo, messagestr, server, auth,
        contenttype, charset, err, attachments)) {
      return true;
    } else {
      ics.SetErrno(-202);
      return false;
    }
  }

  /**
   * <p>
   * Sends mail without attachments; see the variant taking attachments.
   * </p>
   */
  protected static boolean sendMail(InternetAddress from, InternetAddress[] to,
      String subject, InternetAddress[] replyTo, final String messagestr,
      String server, Authenticator auth, String contenttype, String charset,
      StringBuffer err) {
    return sendMail(from, to, subject, replyTo, messagestr, server, auth,
        contenttype, charset, err, null);
  }

  /**
   * <p>
   * Sends mail synchronously:
   * <ol>
   * <li>Set up the TO, FROM, and SUBJECT entries of the header</li>
   * <li>Create a new BodyPart of the message and set its content and mimetype</li>
   * <li>Do the same for any attachments, as separate BodyParts</li>
   * <li>Use addBodyPart to add the parts of the body to the Message</li>
   * <li>Send the Message using the send static method from Transport</li>
   * </ol>
   * </p>
   * <p>
   * If an authenticator is given, SMTP authentication is enabled.
   * </p>
   */
  protected static boolean sendMail(InternetAddress from, InternetAddress[] to,
      String subject, InternetAddress[] replyTo, String messagestr,
      String server, Authenticator auth, String contenttype, String charset,
      StringBuffer err, final FTValList attachments) {
    try {

      // server may be given as host or host:port
      Properties props = new Properties();
      if (null != server) {
        // With exactly one colon the second part becomes the port. Any other count puts only the
        // first part in as the host, so "h:25:x" drops the port.
        String[] estr = server.split(":");
        if (estr.length == 2) {
          props.put(Strings.smtphost, estr[0]);
          props.put("mail.smtp.port", estr[1]);
        } else {

          props.put(Strings.smtphost, estr[0]);
        }

      }

      Session session = null;

      // A null server leaves the host unset, so the mail session's own default host is used.
      if (auth == null) {
        session = Session.getInstance(props, null);

      } else {
        // AUTH is switched on only when an authenticator is present.
        props.put(Strings.smtpauth, "true");
        session = Session.getInstance(props, auth);
      }

      MimeMessage msg = new MimeMessage(session);
      // set header
      msg.setRecipients(Message.RecipientType.TO, to);
      // Without a From address, the header is left to the mail session's defaults.
      if (null != from)
        msg.setFrom(from);
      if (null != replyTo)
        msg.setReplyTo(replyTo);

      // set body & attachments

      // Default content type
      if (!Utilities.goodString(contenttype)) {
        // An empty content type defaults to HTML.
        contenttype = "text/html";
      }

      // No charset was given in a bean command or mail string
      if (!Utilities.goodString(charset)) {
        // check contenttype
        if (contenttype.indexOf("charset") != -1) {
          // extract charset from content: "text/html; charset=\"UTF-8\"; format=flowed" gives
          // "UTF-8".
          charset = new ContentType(contenttype).getParameter("charset");
        } else {
          // UTF-8 is the fallback when no charset is given in either place.
          charset = "UTF-8";
        }
      }

      // Defaults
      if (!Utilities.goodString(messagestr))
        messagestr = "";
      if (!Utilities.goodString(subject))
        subject = "";


      // The subject is encoded with the same charset as the body. An empty subject is sent as an
      // empty string.
      msg.setSubject(MimeUtility.encodeText(subject, charset, null));

      MimeMultipart multipart = new MimeMultipart();

      BodyPart messageBodyPart = new MimeBodyPart();

      // append the charset if the content type does not contain it
      if (-1 == contenttype.toLowerCase().indexOf(charset.toLowerCase()))
        contenttype = contenttype + ";charset=" + charset;

      messageBodyPart.setContent(messagestr, contenttype);

      multipart.addBodyPart(messageBodyPart);

      // A null attachment list behaves as empty, so the message still has exactly one body part.
      FTValList attach = null == attachments ? new FTValList() : attachments;
      Iterator it=attach.keySet().iterator();
      while (it.hasNext()) {
        String key = (String) it.next();
        FTVAL value = attach.getVal(key);
        messageBodyPart = new MimeBodyPart();
        // Each key is used as the attachment's file name, and its value supplies the data.
        DataSource source = new BufferedDataSource(key, value);
        messageBodyPart.setDataHandler(new DataHandler(source));
        messageBodyPart.setFileName(source.getName());
        multipart.addBodyPart(messageBodyPart);
      }

      // The text body always comes first, followed by attachments in key-set order.
      msg.setContent(multipart);

      // send the message
      Transport.send(msg);

      // Transport.send blocks until the server accepts the message, so true means it was handed
      // off to the server.
      return true;

    } catch (MessagingException e) {
      // Failures are both printed and appended to err; the caller gets only false.
      e.printStackTrace();
      err.append("Message exception sending mail ").append(e.getMessage());
    } catch (Exception ee) {
      ee.printStackTrace();
      err.append("Exception sending mail ").append(ee.getMessage());
    }
    return false;
  }

}
