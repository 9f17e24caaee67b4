// Stand-in of the host: gives the mail session the given user name and password.
package COM.FutureTense.Util;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class MailAuthenticator extends Authenticator {
    private final PasswordAuthentication m_oAuthentication;

    public MailAuthenticator(String user, String password) {
        m_oAuthentication = new PasswordAuthentication(user, password);
    }

    protected PasswordAuthentication getPasswordAuthentication() {
        return m_oAuthentication;
    }
}
