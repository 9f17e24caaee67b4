package com.zalralix.framework.xml.locale;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.objects.AbstractContent;

/**
 * Forces every locale create onto the generic object create path with a fixed class and first
 * argument, so any class or arg1 given by the caller is overwritten.
 */
public class Create extends com.zalralix.framework.xml.object.Create
{
	/**
	 * Override value of class argument to AbstractContent and assign
	 * arg1 an identifier of SystemLocaleString, and continue processing.
	 *
	 * @param ics interface to Content Server.
	 * @param args arguments value list.
	 *
	 * @return tags evaluation control value.
	 */
	public int endTag(ICS ics,FTValList args)
	{
		// Set before delegating because the parent endTag reads class and arg1 from this same
		// list.
		args.setValString("class",AbstractContent.class.getName());
		args.setValString(m_sBaseArgument + "1","SystemLocaleString");

		return super.endTag(ics,args);
	}
}
