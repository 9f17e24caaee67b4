/*
 * Reports how many milliseconds have passed since time.Set stored a GregorianCalendar in the ICS
 * object pool under the same name argument. The result goes into the variable named by the output
 * argument when one is given; otherwise it is streamed into the page.
 */
package com.zalralix.framework.xml.time;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.xml.Base;

import java.util.GregorianCalendar;

public class Get extends Base {
    private static final String m_sNameArgument = "name";
    private static final String m_sOutputArgument = "output";

    /**
	 * Constructor for Get.
	 */
	public Get() {
		super(false);		
	}
    /**
     * @return false; tag arguments are not case sensitive
     */
    public boolean isCaseSensitive() { return (false); }

    /**
     * Outputs the milliseconds elapsed since the time stored under the given name.
     */
    public final int startTag(ICS ics, FTValList vIn) {
        GregorianCalendar time1;
        GregorianCalendar time2;
        String            sOutput;
        String            sName;
        long              difference;
        
        // If there is no name argument, or nothing is stored under that name, the tag writes
        // nothing and sets no error.
        if ((sName = vIn.getValString(m_sNameArgument)) != null) {
            sOutput = vIn.getValString(m_sOutputArgument);
            if ((time1 = (GregorianCalendar) ics.GetObj(sName)) != null) {
                time2 = new GregorianCalendar();
                // Both sides are epoch milliseconds, so a start read as 1000 ms and a current time
                // of 1750 ms gives 750.
                difference = time2.getTime().getTime() - time1.getTime().getTime();
                if (sOutput != null) {
                    ics.SetVar(sOutput, Long.toString(difference));
                }
                else {
                    ics.StreamEvalBytes(Long.toString(difference));
                }
            }
        }
        
        return (0);
    }   
}
