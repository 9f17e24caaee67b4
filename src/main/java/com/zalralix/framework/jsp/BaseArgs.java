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
     * Ends the tag. The args stay set: a handler reused for the same tag use keeps them, as the
     * container need not set them again; release clears them.
     * @return see Base
     * @throws Exception the exception thrown by Base
     * @see Base
	 */
    protected int doEndTag(ICS ics, boolean debug)
        throws Exception
	{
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
