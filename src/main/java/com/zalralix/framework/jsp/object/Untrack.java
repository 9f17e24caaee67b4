package com.zalralix.framework.jsp.object;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractObject;
import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.util.ErrorCode;

import java.lang.reflect.Method;

/**
 * This tag is used to disassociate one on more managed Common Objects with a
 * manager class by invoking the static <code>Untrack</code> method of that class.
 *
 * <pre>
 * Object would be : <broker name="UCSSession"/>
 * Object would be : <mark add="UCSSessionSruBook"/>
 * Tag : <Untrack classname="UCSBookManager" />
 * </pre>
 * 
 * <dt><b>Attributes:</b></dt>
 * <dd>
 * <dl>
 * <dt>classname (required)</dt><dd>String representing the fully qualified classname.</dd>
 * <dt>arg1</dt><dd>If specified, passed as an additional argument to the
 * <code>Untrack</code> method.</dd>
 * </dl>
 * </dd>
 * 
 * @see com.zalralix.framework.interfaces.IAbstractObject
 * @see com.zalralix.framework.jsp.Base
 */
public class Untrack 
	extends Base
{
	/** Fully qualified classname to invoke. */
	private String m_sClassName = null;
	/** Typically used as the arg1 to filter dependencies. */
	private String m_sArg1 = null;

	/**
	 * Constructor does nothing.
	 */
	public Untrack()
	{
	}

	/**
	 * Uses reflection to invoke the <code>Untrack</code> static method on the
	 * <code>IAbstractObject</code> derived class.
	 *
	 * @param ics context
	 * @param bDebug passed on to the base handler
	 * @return the result of the base handler
	 */
	protected int doEndTag(ICS ics, boolean bDebug)
		throws Exception
    {
		Class c;
    	Method m;
    	final String sMethod = "Untrack";
    	String sMessage;
		int iStatus;

    	try
		{
			c = Class.forName(this.m_sClassName);

			// The presence of arg1 chooses the Untrack signature: ics alone, or ics plus arg1.
			if (this.m_sArg1 == null)
			{
				m = c.getMethod(sMethod, IAbstractObject.m_aClassUntrack1);
				// A static method returning an Integer is expected; it is called with a null
				// receiver and the result becomes the status.
				iStatus = ((Integer)m.invoke(null,
					new Object[] { 
						ics
					})).intValue();
			}
			else
			{
				m = c.getMethod(sMethod, IAbstractObject.m_aClassUntrack2);
				iStatus = ((Integer)m.invoke(null,
					new Object[] { 
						ics,
						this.m_sArg1
					})).intValue();
			}

			// Errno is set only on a successful invoke; failures record an ErrorCode instead.
			ics.SetErrno(iStatus);
		}
		catch (ClassNotFoundException e)
		{
			// Codes follow the same scheme as Track: -10001 for no class, -10002 for no method,
			// -10003 for any other failure.
			sMessage = "could not find class " + this.m_sClassName + " in " + sMethod + "()";
			_log.error(sMessage);
			ErrorCode.Set(ics, ErrorCode.m_iNoSuchClass, sMessage);
		}
		catch (NoSuchMethodException e)
		{
			sMessage = "could not find method " + sMethod + " in " + sMethod + "()";
			_log.error(sMessage);
			ErrorCode.Set(ics, ErrorCode.m_iNoSuchMethod, sMessage);
		}
		catch (Exception e)
		{
			// This also catches exceptions thrown by Untrack itself; the exception detail is
			// dropped and only this message is logged.
			sMessage = "error invoking method " + sMethod + " in " + sMethod + "()";
			_log.error(sMessage);
			ErrorCode.Set(ics, ErrorCode.m_iMethodInvoke, sMessage);
		}

		// Reached after success or any caught failure, so the base handler always finishes the
		// tag.
		return super.doEndTag(ics, bDebug);
    }

	/**
	 * Gets the additional argument passed to the <code>Untrack</code> method.
	 *
	 * @return the argument 1.
	 */
	public String getArg1()
	{
		return this.m_sArg1;
	}

	/**
	 * Gets the fully qualified classname to invoke.
	 * @return the fully qualified classname to invoke.
	 */
	public String getClassname()
	{
		return this.m_sClassName;
	}

	/**
	 * Releases any resources associated with the tag handler instance.
	 */
	public void release()
	{
		super.release();

		this.m_sClassName = null;
		this.m_sArg1 = null;
	}

	/**
	 * Sets the additional argument passed to the <code>Untrack</code> method.
	 *
	 * @param sArg1 argument 1.
	 */
	public void setArg1(String sArg1)
	{
		this.m_sArg1 = sArg1;
	}

	/**
	 * Sets the fully qualified classname of the managed Common Object.
	 * @param sClassName the fully qualified classname of the managed Common Object.
	 */
	public void setClassname(String sClassName)
	{
		this.m_sClassName = sClassName;
	}
}
