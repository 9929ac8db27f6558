/*
 * Persists a German country, a customer of that country with a DE VAT id, an invoice for that
 * customer, and the issuer's eleven-digit tax number. It then builds the Croatian e-invoice XML
 * and checks both CompanyID values in it.
 */
package si.galsavo.mm.ejb.saldkont.invoice;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontKupec;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The Croatian e-invoice: a Croatian party's tax number gets the HR prefix in its tax scheme,
 * while a customer from another country keeps its own VAT id.
 */
@ExtendWith(EjbExtension.class)
class CroatiaEInvoiceEJBTest {

	@EJB
	private CroatiaEInvoiceEJBLocal croatiaEInvoiceEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void onlyACroatianTaxNumberGetsTheHrPrefix() throws IrmException {
		// The customer refers to this country by its code DEU.
		Nndrzave germany = new Nndrzave();
		germany.setSifra("DEU");
		germany.setOznaka("DE");
		em.persist(germany);
		Kupci customer = new Kupci();
		customer.setPriimek("Buyer");
		customer.setNdrzava("DEU");
		customer.setDavcnaStevilka("DE123456789");
		em.persist(customer);
		Saldkont invoice = new Saldkont();
		invoice.setIdKupca(customer.getId());
		invoice.setNRacuna("1-1-1");
		invoice.setUserKreiranja("ADMIN");
		invoice.setDatum(new Date());
		invoice.setDatumKreiranja(new Date());
		invoice.setDatumValutacije(new Date());
		invoice.setZaPlacilo(BigDecimal.TEN);
		em.persist(invoice);
		SaldkontKupec issuer = new SaldkontKupec();
		issuer.setIdSaldkont(invoice.getIdSaldkont());
		// The issuer's number is stored without a prefix, and the XML must show it as
		// HR12345678901.
		issuer.setFDavcnaStevilka("12345678901");
		em.persist(issuer);
		em.flush();

		// The XML is also passed as the failure message, so a mismatch shows the whole document.
		String xml = croatiaEInvoiceEJB.createCroatianEInvoiceFromSaldkont(marinaProxy, invoice);

		assertTrue(xml.contains("<cbc:CompanyID>HR12345678901</cbc:CompanyID>"), xml);
		// The customer's id already starts with DE and must appear unchanged, with no HR prefix.
		assertTrue(xml.contains("<cbc:CompanyID>DE123456789</cbc:CompanyID>"), xml);
	}
}
