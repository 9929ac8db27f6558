package si.galsavo.mm.ejb.bookkeeping;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class BookkeepingEJB implements BookkeepingEJBLocal {

}
