package com.zalralix.framework.xml.mail;

import COM.FutureTense.Interfaces.FTVAL;
import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.Utilities;

import com.zalralix.framework.mail.SMTP;
import com.zalralix.framework.util.ErrorCode;
import com.zalralix.framework.xml.Base;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * mail.send
 */
public class Send extends Base
{
	/**
	 * The from argument specifies the from email address.
	 */
	public static final String m_sFromArgument = "from";

	/**
	 * The to argument specifies the to email address.
	 */
	public static final String m_sToArgument = "to";

	/**
	 * The replyto argument specifies the replyto email address.
	 */
	public static final String m_sReplyToArgument = "replyto";

	/**
	 * The subject argument specifies the subject of the email.
	 */
	public static final String m_sSubjectArgument = "subject";

	/**
	 * The body argument specifies the body for this email.
	 */
	public static final String m_sBodyArgument = "body";

	/**
	 * The contenttype argument specifies the type of email
	 * that you want to send. This is null for plain text.
	 */
	public static final String m_sContentTypeArgument = "contenttype";

	/**
	 * The charset argument specifies the desired character
	 * set.
	 */
	public static final String m_sCharsetArgument = "charset";

	/**
	 * The attachment argument name.
	 */
	public static final String m_ftAttachemtArgument = "attachment";

	/**
	 * Interface used for error reporting while adding attachments.
	 */
	private ICS m_ics = null;

	/**
	 * Attachments.
	 */
	private FTValList m_attachments = new FTValList();

	/**
	 * Default constructor.
	 */
	public Send()
	{
		super();
	}

	/**
	 * Specifies whether tag and argument names should be considered case
	 * sensitive when processing.
	 * 
	 * @return indicates whether tag and argument names should be considered
	 * 		   case sensitive when processing.
	 */
	public boolean isCaseSensitive()
	{
		return(false);
	}

	/**
	 * This method is called by the Content Server interpreter at the
	 * initial parsing of a named tag.
	 *
	 * @param ics interface to the Content Server.
	 * @param args tag arguments and values.
	 */
	public final int startTag(ICS ics,FTValList args)
	{
		return(1);
	}

	/**
	 * This method is called by the Content Server interpreter at the
	 * completion of evaluating a named tag.
	 *
	 * @param ics interface to the Content Server.
	 * @param args tag arguments and values.
	 */
	public final int endTag(ICS ics,FTValList args)
	{
		// Kept in a field so addAttachment can report errors; this makes one Send instance unsafe
		// to share between concurrent tag evaluations.
		m_ics = ics;

		/**
		 * Get the value of the from argument.
		 */
		String sFrom = args.getValString(m_sFromArgument);
		// Addresses stay null when their argument is absent or empty; SMTP.sendMail receives the
		// nulls as given.
		InternetAddress from = null;

		/**
		 * Get the value of the to argument.
		 */
		String sTo = args.getValString(m_sToArgument);
		InternetAddress[] to = null;

		/**
		 * Get the value of the replyto argument.
		 */
		String sReplyTo = args.getValString(m_sReplyToArgument);
		InternetAddress[] replyto = null;

		/**
		 * Get the tag argument map.
		 */
		Map map = (Map)getAttributes(ics);

		if(null != map)
		{
			/**
			 * Now put the attachment(s) into the FTValList.
			 */
			for(Iterator i = map.keySet().iterator(); i.hasNext();)
			{
				String s = (String)i.next();
				// The map holds the object.argument children alone, each an attachment keyed by
				// its name; from, to and subject are the tag's own arguments.
				addAttachment(s, map.get(s));
			}
		}

		/**
		 * Whether sending may go on.
		 */
		boolean bProceed = true;

		/**
		 * Collected error text.
		 */
		StringBuffer err = new StringBuffer();

		// Only address parsing is guarded; any parse failure stops the send and is reported
		// through the common failure block below.
		try
		{
			if(Utilities.goodString(sFrom))
			{
				from = new InternetAddress(sFrom);
			}

			if(Utilities.goodString(sTo))
			{
				// parse accepts a comma-separated list, so to and replyto may hold several
				// recipients.
				to = InternetAddress.parse(sTo);
			}

			if(Utilities.goodString(sReplyTo))
			{
				replyto = InternetAddress.parse(sReplyTo);
			}
		}
		catch(AddressException ae)
		{
			err.append("AddressException setting mail addresses " + ae.getMessage());
			_log.info(err.toString());
			bProceed = false;
		}
		catch(Exception e)
		{
			err.append("Unknown exception in mail.send " + e.getMessage());
			_log.info(err.toString());
			bProceed = false;
		}

		if(bProceed)
		{
			// The return value decides success; sendMail may append its reason to err for the
			// message below.
			bProceed = SMTP.sendMail(
					from,
					to,
					args.getValString(m_sSubjectArgument),
					replyto,
					args.getValString(m_sBodyArgument),
					ics,
					args.getValString(m_sContentTypeArgument),
					args.getValString(m_sCharsetArgument),
					err,
					m_attachments);
		}

		if(!bProceed)
		{
			String sMessage =
				"Error: mail.send failed! " + err.toString();

			_log.info(sMessage);

			// Code -202 is set both for address errors and for a failed send.
			ErrorCode.Set(ics,-202,sMessage);
		}

		// Errors are reported only through the error code; tag processing always continues.
		return(0);
	}

	/**
	 * Add the attachment to the list of attachments.
	 */
	protected void addAttachment(String name,Object value)
	{
		if(value instanceof String)
		{
			// A string value is treated as a file path; the file is not checked for existence
			// here.
			value = new File((String)value);
		}

		// The name is derived only when null; attachments added from the attribute map always have
		// a name.
		if(null == name)
		{
			if(value instanceof File)
			{
				name = ((File)value).getName();
			}
			else if(value instanceof FTVAL)
			{
				String s = null;

				try
				{
					s = ((FTVAL)value).getFile();
				}
				catch(Exception ex)
				{
					_log.info(ex.getMessage());
					ErrorCode.Set(m_ics,-202,ex.getMessage());
				}

				// If getFile throws, s stays null and new File(null) throws NullPointerException
				// after the error was recorded.
				name = new File(s).getName();
			}
			else
			{
				String sMessage = "Attachment type not supported.";
				_log.info(sMessage);
				ErrorCode.Set(m_ics,-202,sMessage);
			}
		}

		// FTValList.put replaces an earlier attachment with the same name; unsupported types are
		// still stored after the error.
		m_attachments.put(name,value);
	}
}
