package com.zalralix.framework.xml.locale;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.util.ErrorCode;
import com.zalralix.framework.xml.Base;

import java.util.Iterator;
import java.util.Map;

/**
 * Get a system string.
 *
 * <PRE>Argument(s):
 *
 * Returns:</PRE>
 */
public class GetString extends Base
{
	/**
	 * XML Tag Name.
	 */
	private static final String m_sTagName = "localestring.getstring";

	/**
	 * The locale argument identifies the locale of the string to be retrieved.
	 */
	public static final String m_sLocaleArgument = "locale";

	/**
	 * The name argument identifies the local string to be retrieved.
	 */
	public static final String m_sNameArgument = "name";

	/**
	 * The output argument specifies the name of the Content Server variable
	 * that the value of the localestring should be assigned.
	 */
	public static final String m_sOutputArgument = "output";

	/**
	 * The resolve argument indicates whether or not the system should process
	 * variable/value inclusion and literal conversion.
	 */
	public static final String m_sResolveArgument = "resolve";

	/**
	 * Default constructor.
	 */
	public GetString()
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
	 * completion of evaluating a named tag.
	 *
	 * @param ics interface to the Content Server.
	 * @param args tag arguments and values.
	 */
	public int endTag(ICS ics,FTValList args)
	{
		/**
		 * Get the value of the name argument.
		 */
		String sName = null;

		// Each missing required argument reports the same code -10004 and skips the lookup
		// entirely.
		if((sName = args.getValString(m_sNameArgument)) != null)
		{
			/**
			 * Get the value of the locale argument.
			 */
			String sIdentifier = null;

			if((sIdentifier = args.getValString(m_sLocaleArgument)) != null)
			{
				/**
				 * Get the value of the output argument.
				 */
				String sOutput = args.getValString(m_sOutputArgument);

				/**
				 * Get the string value of the the identified locale string.
				 */
				String sValue = null;

				// A null locale string leaves output untouched, sets no variable and writes
				// nothing, with no error code.
				if((sValue = ics.getLocaleString(sName,sIdentifier)) != null)
				{
					/**
					 * Get the value of the resolve argument.
					 */
					if("true".equals(args.getValString(m_sResolveArgument)))
					{
						/**
						 * Get the tag argument map.
						 */
						Map oArguments = (Map)getAttributes(ics);

						/**
						 * If we have been passed arguments and a list of
						 * response variables push the variables on the
						 * Content Server interpreter so that variable
						 * substitution will not reference a previous setting.
						 */
						if((oArguments != null) && !oArguments.isEmpty())
						{
							// Pushed only when there are attributes to set, so the matching
							// PopVars below is keyed on oArguments being non-null.
							ics.PushVars();

							/**
							 * Set each of the tag arguments into the Content
							 * Server interpreter as variables.
							 */
							for(Iterator oIterator = oArguments.entrySet().iterator() ; oIterator.hasNext() ; )
							{
								// Every attribute, including name, locale, output and resolve,
								// becomes a variable visible to ResolveVariables.
								Map.Entry oEntry = (Map.Entry)oIterator.next();

								/**
								 * Set the tag argument into the interpreter.
								 */
								ics.SetVar((String)oEntry.getKey(),oEntry.getValue().toString());
							}
						}
						else
						{
							// Nulled so the PopVars step below is skipped when no variable scope
							// was pushed.
							oArguments = null;
						}

						// Runs even with no attributes, so existing interpreter variables can
						// still be substituted into the string.
						sValue = ics.ResolveVariables(sValue,true);

						/**
						 * Remove any variable space we have created from the
						 * interpreter.
						 */
						if(oArguments != null)
						{
							// Restores the caller's variables; any variable named like an
							// attribute is back to its earlier value after this.
							ics.PopVars();
						}
					}

					/**
					 * If we have an output argument then set the given string
					 * value to the output variable otherwise write the string
					 * value to the servlet output stream.
					 */
					if(sOutput != null)
					{
						ics.SetVar(sOutput,sValue);
					}
					else
					{
						// With no output argument the resolved text is evaluated into the page
						// rather than stored.
						ics.StreamEvalBytes(sValue);
					}
				}
			}
			else
			{
				String sMessage =
					"Error: " + m_sTagName + " missing argument " + m_sLocaleArgument + ".";

				_log.error(sMessage);

				ErrorCode.Set(ics,ErrorCode.m_iMissingArgument,sMessage);
			}
		}
		else
		{
			String sMessage =
				"Error: " + m_sTagName + " missing argument " + m_sNameArgument + ".";

			_log.error(sMessage);

			ErrorCode.Set(ics,ErrorCode.m_iMissingArgument,sMessage);
		}

		/**
		 * Always return tag processing value.
		 */
		return(0);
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
		// Returning 1 makes the interpreter skip the tag body, so only endTag does the work.
		return(1);
	}
}
