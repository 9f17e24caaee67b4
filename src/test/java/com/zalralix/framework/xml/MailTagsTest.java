/*
 * Sends mail through mail.send pages to the GreenMail server that MailServer exposes as mail, then
 * reads the delivered messages back from it. Covered: two recipients with subject, body and
 * charset; the sender falling back to cs.emailreturnto; a file attached through object.argument;
 * login through ICSAuthenticator; and -202 with errdetail1 text for a bad address, a missing
 * recipient and a refused connection. Mail settings come from system properties that tests change
 * before running a page.
 */
package com.zalralix.framework.xml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.store.StoredMessage;
import com.zalralix.framework.MailServer;
import com.zalralix.framework.Pages;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.Test;

/** mail.send through the web front to GreenMail on 127.0.0.1, which is cs.emailhost. */
class MailTagsTest extends MailServer {
    @Test
    void sendsToTwoRecipientsWithSubjectBodyAndCharset() throws Exception {
        // The recipients come from the request variable to, a comma-separated pair, so one send
        // reaches two inboxes.
        assertEquals("0", new Pages().run("<mail.send from='me@here.test' to='Variables.to' subject='Grüße' body='Ça va?'"
            + " contenttype='text/plain' charset='ISO-8859-1'/><var name='errno'/>", "to=a@one.test,b@two.test"));
        for (String to : new String[] {"a@one.test", "b@two.test"}) {
            // Looks up each recipient's inbox by address through GreenMail's user manager; each
            // must hold exactly one message.
            List<StoredMessage> got = mail.getManagers().getImapHostManager().getInbox(mail.getUserManager().getUserByEmail(to)).getMessages();
            assertEquals(1, got.size());
            MimeMessage m = got.get(0).getMimeMessage();
            assertEquals("Grüße", m.getSubject());
            assertEquals("me@here.test", m.getFrom()[0].toString());
            // The message is multipart even with only a body. Its first part carries the text with
            // the requested charset.
            MimeMultipart parts = (MimeMultipart) m.getContent();
            assertEquals("Ça va?", parts.getBodyPart(0).getContent());
            assertEquals("text/plain;charset=ISO-8859-1", parts.getBodyPart(0).getContentType());
        }
    }

    @Test
    void withoutFromTheSenderIsTheReturnTo() throws Exception {
        // The page has no from attribute, so the sender is taken from this property.
        System.setProperty("cs.emailreturnto", "site@here.test");
        new Pages().run("<mail.send to='a@one.test' subject='s'/>");
        assertEquals("site@here.test", mail.getReceivedMessages()[0].getFrom()[0].toString());
    }

    @Test
    void objectArgumentAttachesAFile() throws Exception {
        File f = File.createTempFile("report", ".bin");
        // Bytes including 0 and 255 show that the attachment arrives byte for byte.
        byte[] data = {0, 1, 2, (byte) 255, 'x'};
        Files.write(f.toPath(), data);
        assertEquals("0", new Pages().run("<mail.send to='a@one.test' subject='s' body='see attached'>"
            + "<object.argument name='report.bin' value='" + f.getPath() + "'/></mail.send><var name='errno'/>"));
        MimeMultipart parts = (MimeMultipart) mail.getReceivedMessages()[0].getContent();
        // Two parts: the body text first, then the attachment.
        assertEquals(2, parts.getCount());
        assertEquals("report.bin", parts.getBodyPart(1).getFileName());
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        parts.getBodyPart(1).getDataHandler().writeTo(got);
        assertArrayEquals(data, got.toByteArray());
        f.delete();
    }

    @Test
    void icsAuthenticatorLogsInWithTheAccountAndPassword() throws Exception {
        // Creates the account on the GreenMail side that the authenticator logs in with.
        mail.setUser("framework@localhost", "framework", "secret");
        System.setProperty("cs.emailauthenticator", "com.zalralix.framework.mail.ICSAuthenticator");
        System.setProperty("cs.emailaccount", "framework");
        System.setProperty("cs.emailpassword", "secret");
        String page = "<mail.send to='a@one.test' subject='s'/><var name='errno'/>:<var name='errdetail1'/>";
        assertEquals("0:", new Pages().run(page));
        assertEquals(1, mail.getReceivedMessages().length);
        // The server checks the login it is given: a wrong password is refused.
        System.setProperty("cs.emailpassword", "wrong");
        String out = new Pages().run(page);
        // A refused login comes back as -202, with the server's 535 reply in errdetail1, and no
        // further message is delivered.
        assertTrue(out.startsWith("-202:Error: mail.send failed!") && out.contains("535"), out);
        assertEquals(1, mail.getReceivedMessages().length);
    }

    @Test
    void mistakesSetMinus202WithTheReason() throws Exception {
        String page = "<var name='errno'/>:<var name='errdetail1'/>";
        String out = new Pages().run("<mail.send to='a@@one.test'/>" + page);
        assertTrue(out.startsWith("-202:Error: mail.send failed! AddressException"), out);
        out = new Pages().run("<mail.send subject='s'/>" + page);
        assertTrue(out.startsWith("-202:Error: mail.send failed! SendMail missing TO value!"), out);
        int closed;
        // Binds a free port and closes it at once, giving a port number on which nothing listens.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("cs.emailhost", "127.0.0.1:" + closed);
        out = new Pages().run("<mail.send to='a@one.test'/>" + page);
        assertTrue(out.startsWith("-202:Error: mail.send failed! Message exception sending mail Couldn't connect to host"), out);
        // None of the three failing sends reaches the server.
        assertEquals(0, mail.getReceivedMessages().length);
    }
}
