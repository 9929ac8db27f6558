/*
 * Stateless local bean that reads all Banknotes rows through the named query "Banknotes.getAll"
 * and either turns them into new BanknotesClosure entries or reports whether any rows exist. Both
 * methods run the same query on their own. The closure list is only built in memory here and is
 * not persisted.
 */
package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Banknotes;
import si.galsavo.mm.entities.BanknotesClosure;

@Stateless
@LocalBean
public class BanknoteEJB implements BanknoteEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	public BanknoteEJB() {
		
	}
	
	@Override
	public List<BanknotesClosure> getBanknotesClosureFromBanknotes() {
		List<BanknotesClosure> banknotesList = new ArrayList<>();
		List<Banknotes> banknotes = em.createNamedQuery("Banknotes.getAll", Banknotes.class).getResultList();
		// Ids are numbered 1..n in query order, so three banknotes get ids 1, 2 and 3; an empty
		// result gives an empty list.
		Long sequence = 1L;
		for(Banknotes banknote : banknotes){
			BanknotesClosure bc = new BanknotesClosure();
			bc.setIdBanknotesClosure(sequence);
			bc.setIdBanknotes(banknote.getId_2());
			bc.setDescription(banknote.getDescription());
			// The counted amount starts at zero, while the banknote's own amount is kept
			// separately as the denomination value.
			bc.setAmount(BigDecimal.ZERO);
			bc.setBanknoteValue(banknote.getAmount());
			banknotesList.add(bc);
			sequence++;
		}
		return banknotesList;
	}
	
	@Override
	public boolean doesBanknotesExist() {
		List<Banknotes> banknotes = em.createNamedQuery("Banknotes.getAll", Banknotes.class).getResultList();
		// Returns true only when the query returned at least one row.
		return !Utils.isNullOrEmpty(banknotes);
	}
}
