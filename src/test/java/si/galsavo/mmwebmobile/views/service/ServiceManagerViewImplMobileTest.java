/*
 * Checks that the mobile service manager view shows two sums above its table: the gross total of
 * an owner's services and the gross total of the services checked in that table. The test first
 * stores an owner, a service code taxed at 22 percent, and two services of 10.00 and 25.00 through
 * the services EJB. It then builds the view and a presenter that share one event bus. The
 * presenter fills both sums when it is built. A checked row is simulated by posting a checkbox
 * event on the shared bus, after which the second sum is read again.
 */
package si.galsavo.mmwebmobile.views.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.TextField;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.service.ServiceManagerPresenter;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

/**
 * The mobile services screen: above the table it shows the gross price sum of the owner's
 * services and the sum of the services checked in the table.
 */
@ExtendWith(EjbExtension.class)
class ServiceManagerViewImplMobileTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void theSumsShowTheGrossPricesOfTheFoundAndOfTheCheckedServices() throws Exception {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.MOBILE, null);
		Kupci owner = new Kupci();
		owner.setPriimek("Summed");
		em.persist(owner);
		MNnstomar serviceCode = new MNnstomar();
		serviceCode.setSifra("SUMMED");
		serviceCode.setDavek(new BigDecimal("22"));
		em.persist(serviceCode);
		service(proxy, owner, "10.00");
		service(proxy, owner, "25.00");
		// Pushes the pending owner and service code inserts to the database before the presenter
		// runs its search during construction.
		em.flush();
		VStoritve filterData = new VStoritve();
		// Limits the search to this owner, so only the two services stored here count toward the
		// sums.
		filterData.setIdLastnika(owner.getId());
		EventBus presenterEventBus = new EventBus();
		ServiceManagerViewImplMobile view = new ServiceManagerViewImplMobile(presenterEventBus,
				new ProxyMobileViewData(Locale.UK, new WebUtilityManager(), null, new StyleGenerator(), null));

		// The shared bus is passed as the second event bus, the same one the view was built with,
		// so an event posted on it reaches both.
		ServiceManagerPresenter presenter = new ServiceManagerPresenter(new EventBus(), presenterEventBus, proxy, view, filterData, null);

		// The gross total of the found services is (10.00 + 25.00) × 1.22 = 42.70. Nothing is
		// checked yet, so the checked sum is 0.00.
		assertEquals("42.70", sumField(view, 0).getValue());
		assertEquals("0.00", sumField(view, 1).getValue());
		// Uses compareTo rather than equals, so a stored amount with a different scale, such as
		// 10.0, still matches.
		VStoritve water = presenter.getServiceTablePresenter().getAllResultList().stream()
				.filter(s -> new BigDecimal("10.00").compareTo(s.getZnesek()) == 0).findFirst().get();
		presenterEventBus.post(new ColumnCheckBoxCheckedEvent(water.getIdStoritve(), "serviceTableSelectedId", water, true));
		// Only the 10.00 service is checked, giving 10.00 × 1.22 = 12.20.
		assertEquals("12.20", sumField(view, 1).getValue());
	}

	/**
	 * The sums sit in the first component of the results area. That component is a layout whose
	 * first child holds the found total and whose second child holds the checked total.
	 */
	private TextField sumField(ServiceManagerViewImplMobile view, int index) {
		return (TextField) ((AbstractOrderedLayout) view.getSearchResultTableContent().getComponent(0)).getComponent(index);
	}

	/**
	 * Stores one service for the owner with quantity one and 22 percent tax. Defaults are filled
	 * in first, then the row is checked and inserted.
	 */
	private void service(ProxyData proxy, Kupci owner, String amount) throws Exception {
		MStoritve service = new MStoritve();
		service.setStoritev("SUMMED");
		service.setIdLastnika(owner.getId());
		service.setKolicina(BigDecimal.ONE);
		service.setZnesek(new BigDecimal(amount));
		service.setDavek(new BigDecimal("22"));
		service.setDatumOd(new Date());
		ejbProxy.getServices().setDefaultMStoritveValues(proxy.getMarinaProxy(), service);
		ejbProxy.getServices().checkAndInsertOrUpdateMStoritve(proxy.getMarinaProxy(), service, null);
	}
}
