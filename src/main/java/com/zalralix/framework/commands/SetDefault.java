/*
 * Fills in ICS variables as defaults: each vIn entry is copied only where that variable is unset,
 * so an existing a=x survives a default a=1; the error code is then cleared.
 */
package com.zalralix.framework.commands;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.IPS;
import COM.FutureTense.XML.Template.Seed2;

import java.util.Enumeration;

public class SetDefault implements Seed2 {
	private ICS m_ics = null;

	/**
	 * SetAppLogic must have run first, since this method reads m_ics.
	 */
	public final String Execute (FTValList vIn, FTValList vOut) {
		if (vIn != null) {
			Enumeration oEnum = vIn.keys();
			while (oEnum.hasMoreElements()) {
				String sName;

				if (m_ics.GetVar(sName = (String)oEnum.nextElement()) == null) {
					m_ics.SetVar(sName, vIn.getValString(sName));
				}
			}
		}
		m_ics.ClearErrno();
		return null;
	}

	public void SetAppLogic (IPS app) {
		m_ics = app.GetICSObject();
	}
}
