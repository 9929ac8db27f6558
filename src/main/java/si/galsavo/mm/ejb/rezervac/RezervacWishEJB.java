/*
 * Records reservation wishes (RezervacVish) through UtilsEJBLocal, stamping a creation or change
 * time and the MarinaProxy user before each write. createRezervacWishFromRezervac copies a
 * reservation's owner, vessel, date, dimensions, comment and cancel flag. It resolves the
 * reservation's berth to its building and berth number, then saves the wish through
 * insertRezervacWish.
 */
package si.galsavo.mm.ejb.rezervac;

import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacVish;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class RezervacWishEJB implements RezervacWishEJBLocal {
	
	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public RezervacVish insertRezervacWish(MarinaProxy marinaProxy, RezervacVish rezervacWish) {
		// The stamps are set before insertEntity so they are stored with the row; the caller gets
		// back this same instance.
		rezervacWish.setDatumKreiranja(utilsEJB.getCurrentDBLocalDateTime());
		rezervacWish.setUserKreiranja(marinaProxy.getUser());
		utilsEJB.insertEntity(marinaProxy, rezervacWish);
		
		return rezervacWish;
	}

	@Override
	public void updateRezervacWish(MarinaProxy marinaProxy, RezervacVish rezervacWish) {
		rezervacWish.setDatumSpremembe(utilsEJB.getCurrentDBLocalDateTime());
		rezervacWish.setUserSpremembe(marinaProxy.getUser());
		utilsEJB.updateEntity(marinaProxy, rezervacWish);
	}

	@Override
	public void createRezervacWishFromRezervac(MarinaProxy marinaProxy, Rezervac rezervac) {
		// If no berth matches getIdPrivez, the wish is still created with a null building and
		// berth number.
		Nnprivez berth = utilsEJB.findEntity(Nnprivez.class, rezervac.getIdPrivez());
		
		RezervacVish rezervacWish = new RezervacVish();
		rezervacWish.setIdLastnika(rezervac.getIdLastnika());
		rezervacWish.setIdPlovila(rezervac.getIdPlovila());
		rezervacWish.setDatumRezervacije(DateUtils.convertDateToLocalDate(rezervac.getDatumRezervacije()));
		rezervacWish.setDolzina(rezervac.getDolzina());
		rezervacWish.setSirina(rezervac.getSirina());
		rezervacWish.setGrez(rezervac.getGrez());
		rezervacWish.setNobjekt(Objects.nonNull(berth) ? berth.getObjekt() : null);
		rezervacWish.setPrivez(Objects.nonNull(berth) ? berth.getNPriveza() : null);
		rezervacWish.setKomentar(rezervac.getKomentar());
		rezervacWish.setStorno(rezervac.getStorno());
		
		// This plain call inside the bean does not pass through the container proxy. It still
		// applies the creation time and user stamps.
		insertRezervacWish(marinaProxy, rezervacWish);
	}
}
