/*
 * Restricts the generic object listing tag to system locale strings by overwriting its class and
 * arg1 arguments, then delegating to the parent listing.
 */
package com.zalralix.framework.xml.locale;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.objects.AbstractContent;

/**
 * List system locale string objects.
 */
public class List extends com.zalralix.framework.xml.object.List
{
	/**
	 * Override class and arg1.
	 */
	public int endTag(ICS ics,FTValList args)
	{
		// These values replace any caller-supplied ones and must be set before super.endTag reads
		// them.
		args.setValString("class",AbstractContent.class.getName());
		args.setValString("arg" + "1","SystemLocaleString");

		return(super.endTag(ics,args));
	}
}
