package com.zalralix.framework.jsp.object;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractObject;
import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.util.ErrorCode;

import java.lang.reflect.Method;

/**
 * This tag is used to associate one on more managed Common Objects with a
 * manager class by invoking the static <code>Track</code> method of that class.
 *
 * <pre>
 * Object would be : <broker name="UCSSession"/>
 * Object would be : <mark add="UCSSessionSruBook"/>
 * Tag : <Track classname="UCSBookManager" dir="out" revisions="2" /> 
 * </pre>
 * 
 * <dt><b>Attributes:</b></dt>
 * <dd>
 * <dl>
 * <dt>classname (required)</dt><dd>String representing the fully qualified classname.</dd>
 * <dt>dir</dt><dd>String value resolving to <code>out</code>, <code>in</code>, or <code>both</code>.</dd>
 * <dt>revisions</dt><dd>Number of revisions to track.</dd>
 * <dt>arg1</dt><dd>If specified, passed as an additional argument to the
 * <code>Track</code> method.</dd>
 * </dl>
 * </dd>
 * 
 * @see com.zalralix.framework.interfaces.IAbstractObject
 * @see com.zalralix.framework.jsp.Base
 */
public class Track 
	extends Base
{
	/** Fully qualified classname to invoke. */
	private String m_sClassName = null;
	/** <code>String</code> tracking direction. */
	private String m_sDir = null;
	/** Number of revisions to retain. */
	private int m_iRevisions = -1;
	/** Typically used as the arg1 to filter dependencies. */
	private String m_sArg1 = null;

	/**
	 * Constructor does nothing.
	 */
	public Track()
	{
	}

	/**
	 * Uses reflection to invoke the <code>Track</code> static method on the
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
    	final String sMethod = "Track";
    	String sMessage;
		int iStatus;

    	try
		{
			c = Class.forName(this.m_sClassName);

			// The presence of arg1 picks which static Track signature is looked up; both
			// signatures take ics, dir and revisions, and the second also takes arg1.
			if (this.m_sArg1 == null)
			{
				m = c.getMethod(sMethod, IAbstractObject.m_aClassTrack1);
				// The target must be a static method returning an Integer; invoke runs with a null
				// receiver and the result is unboxed into the status.
				iStatus = ((Integer)m.invoke(null,
					new Object[] { 
						ics,
						this.m_sDir,
						new Integer(this.m_iRevisions)
					})).intValue();
			}
			else
			{
				m = c.getMethod(sMethod, IAbstractObject.m_aClassTrack2);
				iStatus = ((Integer)m.invoke(null,
					new Object[] { 
						ics,
						this.m_sDir,
						new Integer(this.m_iRevisions),
						this.m_sArg1
					})).intValue();
			}

			// The status from Track becomes errno only when the reflective call succeeds; every
			// failure path sets an ErrorCode instead.
			ics.SetErrno(iStatus);
		}
		catch (ClassNotFoundException e)
		{
			// Each failure kind has its own code: -10001 for no class, -10002 for no matching
			// method, -10003 for anything else thrown.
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
			// This also catches errors thrown inside Track itself and a failed Integer cast, and
			// the exception detail is not logged.
			sMessage = "error invoking method " + sMethod + " in " + sMethod + "()";
			_log.error(sMessage);
			ErrorCode.Set(ics, ErrorCode.m_iMethodInvoke, sMessage);
		}

		return super.doEndTag(ics, bDebug);
    }

	/**
	 * Gets the additional argument passed to the <code>Track</code> method.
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
	 * Gets the <code>String</code> tracking direction.
	 * @return the <code>String</code> tracking direction ("out"|"in"|"both").
	 */
	public String getDir()
	{
		return this.m_sDir;
	}

	/**
	 * Gets the number of revisions to retain.
	 * @return the revisions retained.
	 */
	public int getRevisions()
	{
		return this.m_iRevisions;
	}

	/**
	 * Releases any resources associated with the tag handler instance.
	 */
	public void release()
	{
		super.release();

		this.m_sClassName = null;
		this.m_sDir = null;
		// Revisions goes back to -1, its default, so a reused handler does not keep an earlier
		// count.
		this.m_iRevisions = -1;
		this.m_sArg1 = null;
	}

	/**
	 * Sets the additional argument passed to the <code>Track</code> method.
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

	/**
	 * Sets the tracking direction.
	 * @param sDir the tracking direction ("out"|"in"|"both").
	 */
	public void setDir(String sDir)
	{
		this.m_sDir = sDir;
	}

	/**
	 * Sets the number of revisions to retain. 
	 * @param iRevisions the number of revisions to retain.
	 */
	public void setRevisions(int iRevisions)
	{
		this.m_iRevisions = iRevisions;
	}
}
