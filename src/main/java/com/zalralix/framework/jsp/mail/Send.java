package com.zalralix.framework.jsp.mail;

import COM.FutureTense.Interfaces.FTVAL;
import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.mail.SMTP;
import com.zalralix.framework.util.ErrorCode;

import java.io.File;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.servlet.jsp.JspException;

/** -------------------------------------------------------------------------------------
mail:send
---------------------------------------------------------------------------------------- */
public class Send extends Base
{

	// mail variables
	private InternetAddress m_iaFrom = null;
	private InternetAddress[] m_iaTo = null;
	private String m_sSubject = null;
	private InternetAddress[] m_iaReplyto = null;
	private String m_sBody = null;
	private String m_sContenttype = null;
	private String m_sCharset = null;
	/**
	 * Keyed by attachment name, so a second attachment with the same name takes the place of the
	 * first.
	 */
	private FTValList m_attachments = new FTValList();

	/**
	 * Sends once at end tag with whatever the setters and nested Attachment tags left; a failed
	 * send is logged and recorded as error -202 rather than thrown.
	 */
	protected int doEndTag(ICS ics, boolean bDebug) throws Exception
	{
		StringBuffer err = new StringBuffer();
		boolean bSuccess = SMTP.sendMail(
			m_iaFrom, m_iaTo, m_sSubject, m_iaReplyto,
			m_sBody, ics, m_sContenttype, m_sCharset, err, m_attachments);

		if (!bSuccess)
		{
			String sMessage = "Error: mail:send failed! " + err.toString();
			_log.error(sMessage);
			ErrorCode.Set(ics, -202, sMessage);
		}
		// A pooled handler is reused without release: its next send starts with no attachments.
		m_attachments = null;

		return super.doEndTag(ics, bDebug);
	}

	/**
	 * Drops the attachment list to null, so addAttachment has to recreate it before use when a
	 * released tag is reused.
	 */
	public void release()
	{
		super.release();
		// mail variables
		m_iaFrom = null;
		m_iaTo = null;
		m_sSubject = null;
		m_iaReplyto = null;
		m_sBody = null;
		m_sContenttype = null;
		m_sCharset = null;
		m_attachments = null;
	}

	/**
	 * Sets the subject line.
	 */

	public void setSubject(String sSubject)
	{
		m_sSubject = sSubject;
	}

	/**
	 * Set the body (message) of the email.
	 */

	public void setBody(String sBody)
	{
		m_sBody = sBody;
	}

	public void setContenttype(String sContenttype)
	{
		m_sContenttype = sContenttype;
	}

	public void setCharset(String sCharset)
	{
		m_sCharset = sCharset;
	}

	/**
	 * Sets the from address.
	 */

	public void setFrom(String sFrom)
	{
		try
		{
			m_iaFrom = new InternetAddress(sFrom);
		}
		catch (AddressException ae)
		{
			// A pooled handler keeps its last address: a bad one leaves none.
			m_iaFrom = null;
			_log.debug("Failed to set from.", ae);
		}
		
	}

	/**
	 * Sets the replyto address.
	 */

	public void setReplyto(String sReplyto)
	{
		try
		{
			m_iaReplyto = InternetAddress.parse(sReplyto);
		}
		catch (AddressException ae)
		{
			// A pooled handler keeps its last address: a bad one leaves none.
			m_iaReplyto = null;
			_log.debug("Failed to set replyto.", ae);
		}
	}

	/**
	 * Sets the to address.
	 */

	public void setTo(String sTo)
	{
		try
		{
			m_iaTo = InternetAddress.parse(sTo);
		}
		catch (AddressException ae)
		{
			// A pooled handler keeps its last address: a bad one leaves none.
			m_iaTo = null;
			_log.debug("Failed to set to.", ae);
		}

	}

	/**
	 * A String value is taken as a file path. With no name given, the name comes from the file's
	 * last path element, so "/tmp/a.pdf" gives "a.pdf"; any other value type then fails the tag.
	 */
	protected void addAttachment(String name, Object value)
		throws javax.servlet.jsp.JspException
	{

		// Needed after a send or release, which set the list to null.
		if (null == m_attachments)
		{
			m_attachments = new FTValList();
		}

		if (value instanceof String)
		{
			value = new File((String) value);
		}

		if (null == name)
		{
			if (value instanceof File)
			{
				name = ((File) value).getName();
			}
			else if (value instanceof FTVAL)
			{
				String s;
				try
				{
					s = ((FTVAL) value).getFile();
				}
				catch (Exception ex)
				{
					_log.error("Could not load attachment file in mail.send");
					throw new JspException(ex.getMessage());
				}
				name = new File(s).getName();
			}
			else
			{
				_log.error("Attachment type not supported");
				throw new JspException("Attachment type not supported.");

			}
		}

		m_attachments.put(name, value);
	}

}
