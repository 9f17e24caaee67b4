package com.zalralix.framework.jsp;

import COM.FutureTense.Interfaces.ICS;

import javax.servlet.jsp.JspException;

/**
 * This class adds to Base an ability to set attributes as tag arguments
 * This functionality is frequently required by object tags to set attributes
 * known in advance.
 */
public abstract class BaseArgs extends Base {
	private static final long serialVersionUID = 3044386044226461712L;
	
	String args = null;
	
	/**
     * Adds a static set of attributes to the tag as the tag starts.
     * @return see Base
     * @throws JspException the exception thrown by Base
     * @see Base
	 */
    public int doStartTag()
        throws JspException
	{
	     // The super call must come first: it creates the attribute holder that addAttributes
	     // fills.
	     int result = super.doStartTag();
        // copy the variables named in args into the attributes
        super.addAttributes(args);
        return result;
	}

	/**
     * Resets the args to prepare for the next tag execution.
     * @return see Base
     * @throws Exception the exception thrown by Base
     * @see Base
	 */
    protected int doEndTag(ICS ics, boolean debug)
        throws Exception
	{
        // Cleared at end as well as in release, so a reused handler does not keep args from the
        // previous use.
        args = null;
        return super.doEndTag(ics,debug);
    }

    public void release()
    {
        super.release();

        args = null;
    }
    
    /**
     * specifies a comma-separated set of variables that should be copied as attributes.
     * @param args vars to add as attributes
     */
    public void setArgs(String args)
    {
        this.args = args;
    }
}
