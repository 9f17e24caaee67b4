package com.zalralix.framework.xml.locale;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.objects.AbstractContent;

/**
 * Load an object from persistent storage.
 */
public class Load extends com.zalralix.framework.xml.object.Load
{
	/**
	 * Override value of class argument to AbstractContent and set
	 * arg1 to have an identifier of SystemLocaleString.
	 * 
	 * @param ics interface to Content Server.
	 * @param args arguments value list.
	 * 
	 * @return tags evaluation control value.
	 */
	public int endTag(ICS ics,FTValList args)
	{
		// Overrides the caller's class so the parent Load always works with AbstractContent.
		args.setValString("class",AbstractContent.class.getName());
		// Set before delegating because the parent reads arg1 from the same argument list.
		args.setValString("arg" + "1","SystemLocaleString");

		return(super.endTag(ics,args));
	}
}
