/*
 * Looks up a string by name and locale through ics.getLocaleString when the tag ends, then stores
 * it in the page variable named by output or streams it into the page. With resolve set, the
 * entries in this tag's attribute map, such as those put there by nested argument tags, are set as
 * variables between PushVars and PopVars while ResolveVariables runs on the string. A missing name
 * or locale logs an error and sets a missing-argument errno. A lookup that returns null does
 * nothing and sets no errno.
 */
package com.zalralix.framework.jsp.locale;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.util.ErrorCode;

import java.util.Iterator;
import java.util.Map;

/**
 * Uses <code>ics</code> to look up <i>locale</i> string values, optionally
 * resolving variables, and either streams the result or stores it in a variable.
 */
public class GetString extends Base
{
    private static final String m_sTagName = "localestring:getstring";

    private String m_sLocale = null;
    private String m_sName = null;
    private String m_sOutput = null;
    private boolean m_bResolve = false;

    protected int doEndTag(ICS ics, boolean bDebug)
            throws Exception
    {
        if (m_sName != null)
        {
            if (m_sLocale != null)
            {
                String sValue = null;
                if ((sValue = ics.getLocaleString(m_sName, m_sLocale)) != null)
                {
                    if (m_bResolve)
                    {
                        // The map is still set here, since Base.doEndTag clears it only after this
                        // method returns.
                        Map oMap = (Map)getAttributes();
                        if (oMap == null || oMap.isEmpty())
                        {
                            // An empty or absent map is treated as having no variables, so neither
                            // PushVars nor PopVars is called.
                            oMap = null;
                        }
                        else
                        {
                            ics.PushVars();
                            Iterator iterator = oMap.entrySet().iterator();
                            while (iterator.hasNext())
                            {
                                Map.Entry entry = (Map.Entry)iterator.next();
                                // Keys are cast to String and values converted with toString; the
                                // argument tag never stores a null value, so its entries pass this
                                // call. For example, the entry user=Ann becomes SetVar("user",
                                // "Ann").
                                ics.SetVar((String)entry.getKey(), entry.getValue().toString());
                            }
                        }
                        sValue = ics.ResolveVariables(sValue, true);
                        if (oMap != null)
                        {
                            // Pops only when a push happened, which keeps the two calls paired.
                            ics.PopVars();
                        }
                    }
                    // When output is set, the value goes only into that variable and nothing is
                    // written to the page.
                    if (m_sOutput != null)
                    {
                        ics.SetVar(m_sOutput, sValue);
                    }
                    else
                    {
                        ics.StreamEvalBytes(sValue);
                    }
                }
            }
            else
            {
                String sMessage = "Error: "+m_sTagName+" missing argument locale.";
                _log.error(sMessage);
                ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sMessage);
            }
        }
        else
        {
            String sMessage = "Error: "+m_sTagName+" missing argument name.";
            _log.error(sMessage);
            ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sMessage);
        }

        return super.doEndTag(ics, bDebug);
    }

    public String getLocale()
    {
        return m_sLocale;
    }


    public String getName()
    {
        return m_sName;
    }


    public String getOutput()
    {
        return m_sOutput;
    }


    public boolean getResolve()
    {
        return m_bResolve;
    }


    public void release()
    {
        super.release();

        m_sLocale = null;
        m_sName = null;
        m_sOutput = null;
        m_bResolve = false;
    }


    public void setLocale(String sLocale)
    {
        m_sLocale = sLocale;
    }


    public void setName(String sName)
    {
        m_sName = sName;
    }


    public void setOutput(String sOutput)
    {
        m_sOutput = sOutput;
    }


    public void setResolve(boolean bResolve)
    {
        m_bResolve = bResolve;
    }

}
