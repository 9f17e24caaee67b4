package com.zalralix.framework.xml.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.util.ErrorCode;
import com.zalralix.framework.xml.Base;

import java.lang.reflect.Method;

/**
 * De-install any allocated and named resources for a class.
 * 
 * <PRE>
 * Argument(s):
 * </PRE>
 */
public class Deinstall extends Base
{
	/**
	 * XML Tag Name.
	 */
	public static final String m_sTagName = "object.deinstall";

	/**
	 * The base name of the numbered optional arguments.
	 */
	public static final String m_sBaseArgument = "arg";

	/**
	 * The arg1 argument specifies an optional name of a resource to deinstall.
	 */
	public static final String m_sArg1Argument = m_sBaseArgument + "1";

	/**
	 * The class argument specifies the name of the class whose resources
	 * are to be deinstalled.
	 */
	public static final String m_sClassArgument = "class";

	/**
	 * The classname argument specifies the name of the class whose
	 * resources are to be deinstalled.
	 */
	public static final String m_sClassNameArgument = "classname";

	/**
	 * Specifies whether tag and argument names should be considered case sensitive
	 * when processing.
	 * 
	 * @return indicates whether tag and argument names should be considered
	 *         case sensitive when processing.
	 */
	public boolean isCaseSensitive()
	{
		return (false);
	}

	/**
	 * This method is called by the iCS interpreter at the initial parsing of a
	 * named tag.
	 * 
	 * @param ics
	 *            interface to the iCS.
	 * @param args
	 *            tag arguments and values.
	 */
	public int startTag(ICS ics, FTValList args)
	{
		/**
		 * Get the class name value and validate that it is present.
		 */
		String sClass = null;

		// classname takes precedence over class, as in object.create.
		if ((sClass = args.getValString(m_sClassNameArgument)) != null
				|| (sClass = args.getValString(m_sClassArgument)) != null)
		{
			/**
			 * Get any optional argument that we may need to pass to the
			 * Deinstall method.
			 */
			String sArg1 = args.getValString(m_sArg1Argument);

			/**
			 * Find the Deinstall method using the discovered signature and
			 * invoke it.
			 */
			try
			{
				/**
				 * Get the class so that we can dynamically invoke one of its
				 * static Deinstall methods.
				 */
				Class oClass = Class.forName(sClass);

				/**
				 * The Deinstall method.
				 */
				Method oMethod = null;

				/**
				 * Return value of deinstall() method.
				 */
				int status;

				// Runs in startTag; with arg1 a named resource is removed, without it the
				// one-argument Deinstall is used.
				if (sArg1 == null)
				{
					/**
					 * Get the Deinstall method such that we have the appropriate
					 * method signature.
					 */
					oMethod = oClass.getMethod("Deinstall",
							IAbstractBase.m_aClassDeinstall1);

					/**
					 * Invoke the Deinstall method.
					 */
					status = ((Integer) oMethod.invoke(null, ics)).intValue();
				}
				else
				{
					/**
					 * Get the Deinstall method such that we have the appropriate
					 * method signature.
					 */
					oMethod = oClass.getMethod("Deinstall",
							IAbstractBase.m_aClassDeinstall2);

					/**
					 * Invoke the Deinstall method.
					 */
					status = ((Integer) oMethod.invoke(null, ics, sArg1))
							.intValue();
				}

				/**
				 * Now set the success or failure code into the Last Error Number
				 * (LEN) function
				 */
				ics.SetErrno(status);
			}
			catch (ClassNotFoundException exception)
			{
				String sMessage = "Could not find " + "class "
						+ sClass + " in " + m_sTagName + ".";

				_log.error(sMessage);

				// -10001 to -10004 mean class not found, method not found, invocation failure and
				// missing argument, the same codes the other object tags use.
				ErrorCode.Set(ics, ErrorCode.m_iNoSuchClass, sMessage);
			}
			catch (NoSuchMethodException exception)
			{
				String sMessage = "Could not " + "find method "
						+ "Deinstall" + " in " + m_sTagName + ".";

				_log.error(sMessage);

				ErrorCode.Set(ics, ErrorCode.m_iNoSuchMethod, sMessage);
			}
			catch (Exception exception)
			{
				String sMessage = "Error invoking " + "method "
						+ "Deinstall" + " in " + m_sTagName + ".";

				_log.error(sMessage);

				ErrorCode.Set(ics, ErrorCode.m_iMethodInvoke, sMessage);
			}
		}
		else
		{
			String sMessage = m_sTagName + " missing argument "
					+ m_sClassNameArgument + ".";

			_log.error(sMessage);

			ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sMessage);
		}

		/**
		 * Always continue processing.
		 */
		return (0);
	}
}
