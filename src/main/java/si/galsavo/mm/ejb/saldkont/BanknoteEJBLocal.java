/*
 * Local EJB view for building the banknote closure list and checking whether any banknotes exist.
 */
package si.galsavo.mm.ejb.saldkont;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.BanknotesClosure;

@Local
public interface BanknoteEJBLocal {
	List<BanknotesClosure> getBanknotesClosureFromBanknotes();
	boolean doesBanknotesExist();
}
