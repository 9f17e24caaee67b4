/*
 * A tag that must sit inside a mail:send tag: on start it finds its Send ancestor and skips its
 * body, and on end it hands its name and value to that ancestor as one attachment.
 */
package com.zalralix.framework.jsp.mail;

import com.zalralix.framework.jsp.Base;

import javax.servlet.jsp.JspException;

public class Attachment extends Base
{

	private Send parent = null;
	private String name = null;
	private Object value = null;

	public int doStartTag() throws javax.servlet.jsp.JspException
	{
		parent = (Send) findAncestorWithClass(this, Send.class);
		if (parent == null)
		{
			throw new javax.servlet.jsp.JspException("nesting error");
		}

		return SKIP_BODY;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String fileName)
	{
		this.name = fileName;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object oValue)
	{
		this.value = oValue;
	}

	public int doEndTag() throws javax.servlet.jsp.JspException
	{
		// Send turns a String value into a File and, when name is null, names the attachment after
		// its file.
		parent.addAttachment(name, value);
		return super.doEndTag();
	}

}
