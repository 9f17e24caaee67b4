/*
 * Records the current time as a GregorianCalendar in the ICS object pool under the name argument,
 * so that time.Get can later measure the elapsed milliseconds from it.
 */
package com.zalralix.framework.xml.time;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.xml.Base;

import java.util.GregorianCalendar;

public class Set extends Base {
    private static final String m_sNameArgument = "name";

    /**
	 * Constructor for Set.
	 */
	public Set() {
		super(false);
	}

    /**
     * @return false; tag arguments are not case sensitive
     */
    public boolean isCaseSensitive() { return (false); }

    
    public final int startTag(ICS ics, FTValList vIn) {
        String sName;
      
        // Without a name argument nothing is stored and no error is set.
        if ((sName = vIn.getValString(m_sNameArgument)) != null) {
            ics.SetObj(sName, new GregorianCalendar());
        }
        return (0);
    }
}
