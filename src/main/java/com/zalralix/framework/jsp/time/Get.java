package com.zalralix.framework.jsp.time;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.jsp.Base;

import java.util.GregorianCalendar;

/**
 * Get the time elapsed since a previously stored time.
 *
 *
 */
public class Get extends Base
{
	private String m_sName = null;
	private String m_sOutput = null;

	/**
		 * constructor
		 */
		public Get()
		{
			super(false);
		}

		/**
		 * <p>
		 * Computes the milliseconds elapsed since the stored time, writes them to the
		 * output variable or the page, and then calls super.doEndTag.
		 * </p>
		 */
		protected int doEndTag(ICS ics, boolean bDebug) throws Exception
		{
			GregorianCalendar time1;
			GregorianCalendar time2;
			long difference;

			// If nothing is stored under the name, nothing is written and no output variable is
			// set; the tag still ends normally.
			if ((time1 = (GregorianCalendar)getObj(m_sName)) != null)
			{
				time2 = new GregorianCalendar();

				// Both values are epoch milliseconds, so the difference is wall-clock time and can
				// go negative if the clock is set back.
				difference = time2.getTime().getTime() - time1.getTime().getTime();
				// With an output variable the result goes only there; otherwise it is printed into
				// the page.
				if (m_sOutput != null)
				{
					ics.SetVar(m_sOutput, Long.toString(difference));
				}
				else
				{
					this.pageContext.getOut().print(Long.toString(difference));
				}
			}

			return(super.doEndTag(ics, bDebug));
		}

		/**
		 * <p>
		 * Property: name. The name under which the start time was stored by
		 * <time:set>. It is read using getObj and is expected to be a
		 * GregorianCalendar.
		 * </p>
		 */
		public String getName()
		{
			return(m_sName);
		}

		public String getOutput()
		{
			return(m_sOutput);
		}

		/**
		 * <p>
		 * Release all allocated resources.
		 * </p>
		 */
		public void release()
		{
			super.release();

			m_sName = null;
			m_sOutput = null;
		}

		public void setName(String sName)
		{
			m_sName = sName;
		}

		public void setOutput(String sOutput)
		{
			m_sOutput = sOutput;
		}
	}
