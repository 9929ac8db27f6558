/*
 * Books a cash sale of 25 on register 8 directly through the EntityManager, then builds the real
 * RegisterClosureFormViewImpl with its presenter and acts as the user through the component tree:
 * it fills the register field, posts the field's change, reads the sums table and confirms.
 * collect flattens the tree once, and fieldIds and field search that flat list by property id. The
 * sale is dated with the database's current date, and the form is expected to include it in the
 * sums it shows. The closure is checked by reloading the sale and finding its closure number set.
 */
package si.galsavo.mmweb.views.saldkont;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MoneySumData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.interfaces.PropertyIDRetrievable;
import si.galsavo.webcommon.uiutils.common.WindowManager;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

/**
 * POS > Register closure: the form shows the register, date and location fields, the day's
 * sums by payment type once the register is entered, and closes them.
 */
@ExtendWith(EjbExtension.class)
class RegisterClosureFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void theFormShowsTheDaysSumsByPaymentTypeAndClosesThem() {
		// The sale is flushed inside cashSale before the form is built, so the presenter's queries
		// can see it.
		Exchange sale = cashSale(8, "25");
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// The ADMIN user must exist in the test database for the closure to be made under a user.
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		// Out of a browser no notification is shown.
		WindowManager windowManager = new WindowManager(Locale.UK, null) {
			@Override
			public void showNotification(String notification) {
			}
		};
		EventBus formEventBus = new EventBus();
		// The view and the presenter share formEventBus, so events the test posts there reach the
		// presenter the way the view's own would.
		RegisterClosureFormViewImpl view = new RegisterClosureFormViewImpl(formEventBus, new ProxyViewData(Locale.UK, new WebUtilityManager(),
				null, new StyleGenerator(), null, windowManager));
		Exchange registerParamData = new Exchange();
		registerParamData.setClosureType(Exchange.ClosureType.CASH_REGISTER_CLOSURE);
		new RegisterClosureFormPresenter(new EventBus(), formEventBus, proxy, view, registerParamData);
		List<Component> components = new ArrayList<>();
		// The sums table is found later in this same list, so it must already be part of the form
		// at this point.
		collect(view, components);
		assertTrue(fieldIds(components).containsAll(Arrays.asList(Exchange.N_BLAGAJNE, Exchange.CLOSE_DATE, Exchange.NNLOCATION_ID)));

		// What the user types into the register field, which posts its change while it has the focus.
		((AbstractField<?>) field(components, Exchange.N_BLAGAJNE)).setConvertedValue(8);
		// The change event is posted by hand and names the register field by its property id.
		formEventBus.post(new FormFieldValueChangedEvent(Exchange.N_BLAGAJNE));
		@SuppressWarnings("unchecked")
		CustomTable<MoneySumData> sums = (CustomTable<MoneySumData>) components.stream().filter(c -> c instanceof CustomTable).findFirst().get();
		assertTrue(Arrays.asList(sums.getVisibleColumns()).contains(MoneySumData.AMOUNT_SUM));
		// Only one sale, 25 on the TCSH card, was booked, so the first row's sum is expected to be
		// exactly 25.
		MoneySumData cash = sums.getTcHelper().getContainer().getItem(sums.getTcHelper().getContainer().firstItemId()).getBean();
		assertEquals(0, new BigDecimal("25").compareTo(cash.getAmountSum()));

		formEventBus.post(new ButtonConfirmClickedEvent());
		em.flush();
		em.clear();
		// A closure number on the reloaded sale shows that the confirm closed it.
		assertNotNull(em.find(Exchange.class, sale.getId()).getNIzmene());
	}

	/**
	 * Persists a payment card, a sale on the given register dated the database's current day, and
	 * one domestic Money row whose amount and both states equal the amount. The flush at the end
	 * makes all three visible to the form's queries.
	 */
	private Exchange cashSale(int register, String amount) {
		Nncard card = new Nncard();
		card.setIdCards("TCSH");
		card.setVrstaDenarja("GOD");
		em.persist(card);
		Exchange exchange = new Exchange();
		exchange.setNBlagajne(register);
		exchange.setDatum(ejbProxy.getUtils().getCurrentDBDateWithoutTime());
		exchange.setZaPlacilo(new BigDecimal(amount));
		em.persist(exchange);
		Money money = new Money();
		money.setIdMenjave(exchange.getId());
		money.setIdCards(card.getIdCards());
		// The home currency comes from the settings EJB, so the row is booked in whatever currency
		// the database names.
		money.setNvaluta(ejbProxy.getSettings().getHomeCurrency(false));
		money.setVrstaBl(Money.CashRegisterType.DOMESTIC.getCode());
		money.setZnesek(new BigDecimal(amount));
		money.setStanje(new BigDecimal(amount));
		money.setStanjeVal(new BigDecimal(amount));
		em.persist(money);
		em.flush();
		return exchange;
	}

	/**
	 * Walks the tree depth first and adds each component before its children, so every parent
	 * comes before its fields in the list.
	 */
	private static void collect(HasComponents parent, List<Component> components) {
		for (Component component : parent) {
			components.add(component);
			if (component instanceof HasComponents) {
				collect((HasComponents) component, components);
			}
		}
	}

	/**
	 * Only components that report a property id count as fields; all others are skipped.
	 */
	private static List<String> fieldIds(List<Component> components) {
		List<String> ids = new ArrayList<>();
		components.stream().filter(c -> c instanceof PropertyIDRetrievable).forEach(c -> ids.add(((PropertyIDRetrievable) c).getPropertyID()));
		return ids;
	}

	/**
	 * Returns the first component with that property id; get throws NoSuchElementException if no
	 * component has it.
	 */
	private static Component field(List<Component> components, String propertyId) {
		return components.stream().filter(c -> c instanceof PropertyIDRetrievable && propertyId.equals(((PropertyIDRetrievable) c).getPropertyID()))
				.findFirst().get();
	}
}
