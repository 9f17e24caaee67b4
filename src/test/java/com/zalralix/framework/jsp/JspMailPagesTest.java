/*
 * Sends mail three times through one JSP page whose mail:send tag delivers to the GreenMail server
 * that MailServer sets up, then compares what arrived. parts turns each received message into one
 * string, so the set of strings can be checked in a single assertion.
 */
package com.zalralix.framework.jsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalralix.framework.MailServer;
import com.zalralix.framework.Pages;

import java.io.File;
import java.nio.file.Files;
import java.util.TreeSet;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.Test;

/** mail:send through the web front to GreenMail on 127.0.0.1, which is cs.emailhost. */
class JspMailPagesTest extends MailServer {
    /** Sender, reply-to, subject, body text and the attachments' names and contents (in name order) of a received mail. */
    private static String parts(MimeMessage m) throws Exception {
        // Body part 0 is the text and the later parts are the attachments, which is why the loop
        // starts at 1.
        MimeMultipart parts = (MimeMultipart) m.getContent();
        // The TreeSet orders attachments by name, so the order they were added in does not matter.
        TreeSet<String> files = new TreeSet<String>();
        for (int i = 1; i < parts.getCount(); i++)
            files.add("|" + parts.getBodyPart(i).getFileName() + "=" + parts.getBodyPart(i).getContent());
        return m.getFrom()[0] + " " + m.getHeader("Reply-To", ",") + " " + m.getSubject() + ":" + parts.getBodyPart(0).getContent() + String.join("", files);
    }

    @Test
    void sendsAttachmentsAndTheHandlerItsNextSendsWithoutThemOrTheLastAddresses() throws Exception {
        // Gives the sender when the page passes no from, as the second send shows; MailServer
        // clears it after the test.
        System.setProperty("cs.emailreturnto", "site@here.test");
        File a = File.createTempFile("note", ".txt");
        Files.write(a.toPath(), "one".getBytes());
        // One page, requested three times: each request's send reuses the pooled handler.
        Pages p = new Pages();
        // With a file parameter the file is attached twice: once named r.txt, and once without a
        // name, where it keeps its own file name.
        String page = Pages.write(".jsp", "<%@ taglib uri='urn:com.zalralix.framework:mail' prefix='mail' %>"
            + "<mail:send from='${param.from}' replyto='${param.r}' to='${param.to}' subject='${param.s}' body='hi' contenttype='text/plain'>"
            + "<% if (request.getParameter(\"file\") != null) { %><mail:attachment name='r.txt' value='${param.file}'/><mail:attachment value='${param.file}'/><% } %>"
            + "</mail:send>${ics.GetVar('errno')}");
        assertEquals("0", p.request(page, "from=me@here.test&r=you@here.test&to=x@one.test,y@two.test&s=S&file=" + a.getPath()));
        // No from, reply-to or file here; the expected result shows the return address, a null
        // Reply-To and no attachments, so nothing carries over from the first send.
        assertEquals("0", p.request(page, "to=x@one.test&s=T"));
        // The malformed address x@@one.test gives errno -202, and no mail arrives.
        assertEquals("-202", p.request(page, "to=x@@one.test&s=U"));
        // GreenMail keeps a copy for each recipient.
        TreeSet<String> got = new TreeSet<String>();
        for (MimeMessage m : mail.getReceivedMessages())
            got.add(parts(m) + " to " + m.getAllRecipients().length);
        // The first mail comes as two identical copies, which the set merges into one entry with
        // "to 2", so three received messages give two entries.
        assertEquals("[me@here.test you@here.test S:hi|" + a.getName() + "=one|r.txt=one to 2, site@here.test null T:hi to 1]", got.toString());
        assertEquals(3, mail.getReceivedMessages().length);
        a.delete();
    }
}
