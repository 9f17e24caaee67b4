package com.zalralix.framework.xml.user;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.objects.UserCatalog;
import com.zalralix.framework.xml.Base;

public class Logout extends Base {
    /**
     * @return false; tag arguments are not case sensitive
     */
    public boolean isCaseSensitive() { return (false); }
    
    /**
	 * Constructor for Logout.
	 */
	public Logout() {
		super();
	}

    /**
     * Uses false for the flag, unlike SwitchUser.endTag, which passes true to leave a switched
     * login.
     */
    public final int startTag(ICS ics, FTValList vIn) {
        (UserCatalog.get(ics)).logout(ics, false);
        return (0);
    }
}
