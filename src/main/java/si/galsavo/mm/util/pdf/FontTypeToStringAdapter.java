/*
 * JAXB adapter between font type codes and FontType. Null stays null, and an unknown code becomes
 * Resource through fromCode.
 */
package si.galsavo.mm.util.pdf;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class FontTypeToStringAdapter extends XmlAdapter<String, FontType> {

    @Override
    public FontType unmarshal(String v) throws Exception {
        return v == null ? null : FontType.fromCode(v);
    }

    @Override
    public String marshal(FontType v) throws Exception {
        return v == null ? null : v.getCode();
    }
}
