package com.zalralix.framework.jsp.locale;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.objects.AbstractContent;

/**
 * Extends the {@link com.zalralix.framework.jsp.object.Load} class with
 * the class name and first argument preset for locale strings.
 */
public class Load extends com.zalralix.framework.jsp.object.Load
{
    protected int doEndTag(ICS ics, boolean bDebug)
            throws Exception
    {
        // The class name and first argument are set at end time, so these values override any set
        // on the tag.
        super.setClassname(AbstractContent.class.getName());
        super.setArg1("SystemLocaleString");

        return super.doEndTag(ics, bDebug);
    }
}
