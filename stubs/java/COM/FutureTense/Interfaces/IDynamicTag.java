// Stand-in of the host: an XML element tag as the element engine (standin.Elements) runs it.
package COM.FutureTense.Interfaces;

public interface IDynamicTag {
    int startTag(ICS ics, String tagName, FTValList args, String cdata);
    int endTag(ICS ics, String tagName, FTValList args);
    boolean isCaseSensitive();
    boolean isReplaceRequired();
    void setParent(IDynamicTag parent);
}
