package com.zalralix.framework;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Mail tests: GreenMail on 127.0.0.1 at a free port, which is cs.emailhost; the mail settings a test sets are cleared after it. */
public abstract class MailServer {
    private static final String[] SET = {"cs.emailhost", "cs.emailreturnto", "cs.emailauthenticator", "cs.emailaccount", "cs.emailpassword"};
    protected GreenMail mail;

    @BeforeEach
    void start() {
        // Port 0 lets the system pick a free port; the chosen port is read back after start.
        mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"));
        mail.start();
        System.setProperty("cs.emailhost", "127.0.0.1:" + mail.getSmtp().getPort());
    }

    @AfterEach
    void stop() {
        mail.stop();
        // Every mail property is cleared, including ones a test set itself, so no setting carries
        // into the next test.
        for (String p : SET)
            System.clearProperty(p);
    }
}
