/*
 * JAXB adapter between alignment codes and TextAlignment. Null stays null, and an unknown code
 * becomes Left through fromCode.
 */
package si.galsavo.mm.util.pdf;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class TextAlignmentToStringAdapter extends XmlAdapter<String, TextAlignment> {
	
    @Override
    public TextAlignment unmarshal(String v) throws Exception {
        return v == null ? null : TextAlignment.fromCode(v);
    }

    @Override
    public String marshal(TextAlignment v) throws Exception {
		return v == null ? null : v.getCode();
    }
}
