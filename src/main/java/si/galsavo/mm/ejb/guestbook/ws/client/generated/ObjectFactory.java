/*
 * JAXB registry that hands out fresh, empty request, nested payload and response objects, so the
 * runtime can build the message types of this package.
 */
package si.galsavo.mm.ejb.guestbook.ws.client.generated;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public OddajPorocilo createOddajPorocilo() {
        return new OddajPorocilo();
    }

    /**
     * The nested payload type gets its own method so JAXB can create it apart from its enclosing
     * request.
     */
    public OddajPorocilo.Data createOddajPorociloData() {
        return new OddajPorocilo.Data();
    }

    public OddajPorociloResponse createOddajPorociloResponse() {
        return new OddajPorociloResponse();
    }

}
