// Stand-in of the host: the XML element engine. A page is an XML document; its root only holds the
// page. A registered tag runs (setParent, startTag, its body when startTag returns 1, endTag);
// <var name="x"/> writes variable x; <loop list="l"> runs its body once for each row of list l,
// with each column c of the row in variable l:c; <callseed classname="C" tagname="t"> runs a seed
// the way the host does: it creates class C, hands a Seed2 the request's ICS by SetAppLogic, and
// calls Execute with the page's arguments, each child <argument name="n" value="v"/>, plus _ICS
// (the ICS) and _TAGNAME (t, when given), variables resolved in v and t, and writes the result into
// the page; any other element is written as markup around its body; text is written as it is.
package standin;

import COM.FutureTense.Interfaces.FTVAL;
import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.IDynamicTag;
import COM.FutureTense.Interfaces.IList;
import COM.FutureTense.XML.Template.Seed;
import COM.FutureTense.XML.Template.Seed2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Elements {
    /** The tag registries (tag name to class) that the framework and any other jar ship. */
    static final String REGISTRY = "META-INF/xml-tags.properties";

    private final Properties m_oTags = new Properties();

    Elements() {
        try {
            Enumeration<URL> e = getClass().getClassLoader().getResources(REGISTRY);
            while (e.hasMoreElements())
                try (InputStream in = e.nextElement().openStream()) {
                    m_oTags.load(in);
                }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + REGISTRY, e);
        }
    }

    /** Runs the page and leaves its output in the ics. */
    public void runPage(HostICS ics, String elementName, InputStream page) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setExpandEntityReferences(false);
        Element root = f.newDocumentBuilder().parse(page).getDocumentElement();
        ics.setElementName(elementName);
        body(ics, root, null);
    }

    /** Runs one registered tag with the given arguments and returns the output it wrote. */
    String runTag(HostICS ics, String tagName, FTValList args) {
        int from = ics.outputLength();
        IDynamicTag tag = newTag(tagName);
        if (tag == null)
            throw new IllegalArgumentException("no tag registered as " + tagName);
        tag.setParent(null);
        FTValList vIn = arguments(ics, tag, args);
        tag.startTag(ics, tagName, vIn, null);
        tag.endTag(ics, tagName, vIn);
        return ics.takeOutput(from);
    }

    private IDynamicTag newTag(String name) {
        String className = m_oTags.getProperty(name.toLowerCase());
        if (className == null)
            return null;
        try {
            return (IDynamicTag) Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create tag " + name + " (" + className + ")", e);
        }
    }

    /**
     * The arguments as the tag takes them: names in lower case unless it is case sensitive, values
     * with variables resolved when it asks for replacement.
     */
    private static FTValList arguments(HostICS ics, IDynamicTag tag, FTValList given) {
        FTValList vIn = new FTValList();
        for (String key : given.keySet()) {
            FTVAL value = given.getVal(key);
            String name = tag.isCaseSensitive() ? key : key.toLowerCase();
            if (value.getString() != null && tag.isReplaceRequired())
                vIn.put(name, ics.ResolveVariables(value.getString()));
            else
                vIn.put(name, value);
        }
        return vIn;
    }

    private void body(HostICS ics, Node parent, IDynamicTag enclosing) throws Exception {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
                ics.StreamEvalBytes(n.getNodeValue());
            else if (n.getNodeType() == Node.ELEMENT_NODE)
                element(ics, (Element) n, enclosing);
        }
    }

    private void element(HostICS ics, Element e, IDynamicTag enclosing) throws Exception {
        String name = e.getTagName();
        IDynamicTag tag = newTag(name);
        FTValList attributes = new FTValList();
        NamedNodeMap a = e.getAttributes();
        for (int i = 0; i < a.getLength(); i++)
            attributes.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
        if (tag != null) {
            tag.setParent(enclosing);
            FTValList vIn = arguments(ics, tag, attributes);
            if (tag.startTag(ics, name, vIn, e.getTextContent()) == 1)
                body(ics, e, tag);
            tag.endTag(ics, name, vIn);
        } else if (name.equals("var")) {
            ics.StreamEvalBytes(ics.GetVar(e.getAttribute("name")));
        } else if (name.equals("loop")) {
            String list = e.getAttribute("list");
            IList l = ics.GetList(list);
            if (l != null && l.hasData() && l.moveToRow(0, 0))
                do {
                    for (int i = 0; i < l.numColumns(); i++)
                        ics.SetVar(list + ":" + l.getColumnName(i), l.getValue(l.getColumnName(i)));
                    body(ics, e, enclosing);
                } while (l.moveToRow(1, 0));
        } else if (name.equals("callseed")) {
            ics.StreamEvalBytes(callSeed(ics, e));
        } else {
            StringBuilder sb = new StringBuilder("<").append(name);
            for (int i = 0; i < a.getLength(); i++)
                sb.append(' ').append(a.item(i).getNodeName()).append("=\"").append(escape(a.item(i).getNodeValue())).append('"');
            ics.StreamEvalBytes(sb.append('>').toString());
            body(ics, e, enclosing);
            ics.StreamEvalBytes("</" + name + ">");
        }
    }

    /** Runs the seed that a callseed element names and returns its result. */
    private static String callSeed(HostICS ics, Element e) throws Exception {
        Seed seed = (Seed) Class.forName(e.getAttribute("classname")).newInstance();
        if (seed instanceof Seed2)
            ((Seed2) seed).SetAppLogic(() -> ics);
        FTValList vIn = new FTValList();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE && ((Element) n).getTagName().equals("argument"))
                vIn.put(((Element) n).getAttribute("name"), ics.ResolveVariables(((Element) n).getAttribute("value")));
        vIn.put("_ICS", new FTVAL(ics));
        if (e.hasAttribute("tagname"))
            vIn.put("_TAGNAME", ics.ResolveVariables(e.getAttribute("tagname")));
        return seed.Execute(vIn, new FTValList());
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
