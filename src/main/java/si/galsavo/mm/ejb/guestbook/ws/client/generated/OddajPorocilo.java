/*
 * Request wrapper for the report submission call. JAXB reads and writes its fields directly, not
 * through the getters, and emits them as child elements in a fixed order: user name, password,
 * data, then format. The nested Data type holds the report body as free mixed content, so any XML
 * elements and text can be placed inside it.
 */
package si.galsavo.mm.ejb.guestbook.ws.client.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "uName",
        "pwd",
        "data",
        "format"
})
@XmlRootElement(name = "oddajPorocilo")
public class OddajPorocilo {

    protected String uName;
    protected String pwd;
    protected OddajPorocilo.Data data;
    // Because format is a primitive int, it defaults to 0 and is always written, even when the
    // setter is never called.
    protected int format;

    public String getUName() {
        return uName;
    }

    public void setUName(String value) {
        this.uName = value;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String value) {
        this.pwd = value;
    }

    public OddajPorocilo.Data getData() {
        return data;
    }

    public void setData(OddajPorocilo.Data value) {
        this.data = value;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int value) {
        this.format = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "content"
    })
    public static class Data {

        // With lax = true, elements JAXB knows are read into their classes and unknown ones are
        // kept as DOM elements; @XmlMixed puts text nodes into the same list as Strings.
        @XmlAnyElement(lax = true)
        @XmlMixed
        protected List<Object> content;

        // Creates the list lazily, so this never returns null. There is no setter, so callers add
        // content to the returned live list.
        public List<Object> getContent() {
            if (content == null) {
                content = new ArrayList<Object>();
            }
            return this.content;
        }

    }

}
