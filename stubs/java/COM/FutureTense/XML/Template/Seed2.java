// Stand-in of the host: a Seed that is handed the application logic before it runs.
package COM.FutureTense.XML.Template;

import COM.FutureTense.Interfaces.IPS;

public interface Seed2 extends Seed {
    void SetAppLogic(IPS app);
}
