package com.zalralix.framework.xml.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.util.ErrorCode;
import com.zalralix.framework.xml.Base;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

/**
 * Create a data object and bind it to the name defined.
 * 
 * <PRE>
 * 
 * Argument(s):
 * 
 * 
 * Returns:
 * </PRE>
 */
public class Create extends Base
{
	/**
	 * XML Tag Name.
	 **/
	public static final String m_sTagName = "object.create";

	/**
	 * The base name of the numbered optional arguments.
	 **/
	public static final String m_sBaseArgument = "arg";

	/**
	 * The arg1 argument specifies an optional argument that is to be passed to the
	 * object's create method as the second argument.
	 **/
	public static final String m_sArg1Argument = m_sBaseArgument + "1";

	/**
	 * The arg2 argument specifies an optional argument that is to be passed to the
	 * object's create method as the third argument.
	 **/
	public static final String m_sArg2Argument = m_sBaseArgument + "2";

	/**
	 * The allocate argument specifies whether allocatable resources
	 * are to be allocated upon creation.
	 **/
	public static final String m_sAllocateArgument = "allocate";

	/**
	 * The class argument specifies the name of the class to be used to
	 * create an object.
	 **/
	public static final String m_sClassArgument = "class";

	/**
	 * The classname argument specifies the name of the class to be used
	 * to create an object.
	 **/
	public static final String m_sClassNameArgument = "classname";

	/**
	 * The name argument establishes the reference name for the object
	 * once it is instantiated.  References to the first class data members
	 * of the object are made with respect to the reference name.
	 **/
	public static final String m_sNameArgument = "name";

	/**
	 * Specifies whether tag and argument names should be considered case
	 * sensitive when processing.
	 *
	 * @return indicates whether tag and argument names should be considered
	 * 		   case sensitive when processing.
	 **/
	public boolean isCaseSensitive()
	{
		return(false);
	}

	/**
	 * This method is called by the iCS interpreter at the initial parsing
	 * of a named tag.
	 *
	 * @param ics interface to the iCS.
	 * @param args tag arguments and values.
	 **/
	public final int startTag(ICS ics,FTValList args)
	{
		/**
		 * The object.create ignores any object.create tag contents.
		 **/
		return(1);
	}

	/**
	 * This method is called by the iCS interpreter at the completion of
	 * evaluating a named tag.
	 *
	 * @param ics interface to the iCS.
	 * @param args tag arguments and values.
	 *
	 * Get the name argument that we use for the object binding and validate
	 * that it is present.
	 **/
	public int endTag(ICS ics,FTValList args)
	{
		/**
		 * Get the name that the new object is to be bound to.
		 **/
		String sName = null;

		// Read in endTag; the body is already skipped by startTag returning 1.
		if((sName = args.getValString(m_sNameArgument)) != null)
		{
			/**
			 * Clear any previous binding to the object.
			 **/
			ics.SetObj(sName,null);

			/**
			 * Get the class name value that we need to use to instantiate
			 * the object and validate that it is present.
			 **/
			String sClass = null;

			// classname takes precedence over class, which is what lets locale.Create override
			// class.
			if((sClass = args.getValString(m_sClassNameArgument)) != null || (sClass = args.getValString(m_sClassArgument)) != null)
			{
				/**
				 * Get any optional two arguments that we may need
				 * to pass to the class constructor. Note that the
				 * second cannot be set without the first.
				 */
				String sArg1 = args.getValString(m_sArg1Argument);
				// arg2 without arg1 falls through to the incorrect-combination branch and creates
				// nothing.
				String sArg2 = args.getValString(m_sArg2Argument);

				/**
				 * Instantiate the object and find the Create method using
				 * the discovered signature.
				 **/
				try
				{
					/**
					 * Get the class so that we can dynamically invoke one of
					 * its static create methods.
					 */
					Class oClass = Class.forName(sClass);

					/**
					 * Get the create method.
					 **/
					Method oMethod = null;

					/**
					 * The object variable that we intend to create and assign
					 * to an object bound.
					 **/
					IAbstractBase oIAbstractBase = null;

					// The three branches pick a static Create overload by argument count: ics
					// only, ics plus arg1, or ics plus arg1 and arg2.
					if((sArg1 == null) && (sArg2 == null))
					{
						/**
						 * Get the Create method and invoke it to
						 * get the new object.
						 **/
						oMethod = oClass.getMethod("Create",IAbstractBase.m_aClassCreate1);

						/**
						 * Invoke the creation method and get the object.
						 **/
						oIAbstractBase = (IAbstractBase)oMethod.invoke(null,new Object[]
							{
								ics
							});
					}
					else if((sArg1 != null) && (sArg2 == null))
					{
						/**
						 * Get the Create method and invoke it to
						 * get the new object.
						 **/
						oMethod = oClass.getMethod("Create",IAbstractBase.m_aClassCreate2);

						/**
						 * Invoke the creation method and get the object.
						 **/
						oIAbstractBase = (IAbstractBase)oMethod.invoke(null,new Object[]
							{
								ics,sArg1
							});
					}
					else if((sArg1 != null && sArg2 != null))
					{
						/**
						 * Get the Create method and invoke it to
						 * get the new object.
						 */
						oMethod = oClass.getMethod("Create",IAbstractBase.m_aClassCreate3);

						/**
						 * Invoke the creation method and get the object.
						 */
						oIAbstractBase = (IAbstractBase)oMethod.invoke(null,new Object[]
							{
								ics,sArg1,sArg2
							});
					}
					else
					{
						String sMessage =
							"Incorrect" + " argument combination in " + m_sTagName + ".";

						_log.error(sMessage);

						// No exception is thrown, so the allocate and bind steps below are skipped
						// because the object is null.
						ErrorCode.Set(ics,ErrorCode.m_iInvalidArgument,sMessage);
					}

					/**
					 * If we have an object and the allocate flag is true then
					 * tell the object to allocate resources.
					 */
					if(oIAbstractBase != null && IsTrue(
						args,
						m_sAllocateArgument))
					{
						// Allocate runs before binding; if it throws, the generic catch reports
						// -10003 and the name stays unbound.
						oIAbstractBase.Allocate(ics);
					}

					/**
					 * If we have an object then bind it with the name that the
					 * caller has defined.
					 */
					if(oIAbstractBase != null)
					{
						// Bound before the fields are set, so a field failure still leaves the
						// object bound.
						ics.SetObj(sName,oIAbstractBase);

						// process other attributes, setting fields
						try
						{
							// Every attribute, including name, class and arg1, is offered to Set
							// as a field.
							Map map = (Map)getAttributes(ics);

							for(Iterator iterator = map.entrySet().iterator(); iterator.hasNext();)
							{
								Map.Entry oEntry = (Map.Entry)iterator.next();
								String sField = (String)oEntry.getKey();
								String sValue = oEntry.getValue().toString();
								// A null attribute value or a failing Set stops the remaining
								// fields; the error is only logged at debug level.
								oIAbstractBase.Set(sField,sValue);
							}
						}
						catch(Exception e)
						{
							_log.debug("Exception setting fields",e);
						}
					}
				}
				catch(ClassNotFoundException exception)
				{
					String sMessage =
						"Could not find " + "class " + sClass + " in " + m_sTagName + ".";

					_log.error(sMessage);

					ErrorCode.Set(ics,ErrorCode.m_iNoSuchClass,sMessage);
				}
				catch(NoSuchMethodException exception)
				{
					String sMessage = "Could not " + "find method Create in " + m_sTagName + ".";

					_log.error(sMessage);

					ErrorCode.Set(ics,ErrorCode.m_iNoSuchMethod,sMessage);
				}
				catch(Exception exception)
				{
					String sMessage =
						"Exception invoking " + "method Create in " + m_sTagName + ": " + exception;

					_log.error(sMessage);

					ErrorCode.Set(ics,ErrorCode.m_iMethodInvoke,sMessage);
				}
			}
			else
			{
				String sMessage =
					m_sTagName + " missing argument " + m_sClassNameArgument + ".";

				_log.error(sMessage);

				ErrorCode.Set(ics,ErrorCode.m_iMissingArgument,sMessage);
			}
		}
		else
		{
			String sMessage = m_sTagName + " missing argument " + m_sNameArgument + ".";

			_log.error(sMessage);

			ErrorCode.Set(ics,ErrorCode.m_iMissingArgument,sMessage);
		}

		/**
		 * Always continue processing.
		 **/
		return(0);
	}
}
