// Stand-in of the host: a class an element page runs by name.
package COM.FutureTense.XML.Template;

import COM.FutureTense.Interfaces.FTValList;

public interface Seed {
    String Execute(FTValList vIn, FTValList vOut);
}
