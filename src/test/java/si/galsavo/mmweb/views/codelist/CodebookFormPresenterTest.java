/*
 * Wires a real CodebookFormViewImpl for a TaxOffice to a CodebookFormPresenter through one form
 * bus. A WindowManager subclass hides notifications and collects warnings. A first confirm with
 * both descriptions empty must give one warning and store nothing under TX59. After the two
 * description fields are found in the component tree and filled, a second confirm must persist the
 * record. The EntityManager is flushed and cleared before the last lookup, so the description is
 * read back from the database rather than from the cached instance.
 */
package si.galsavo.mmweb.views.codelist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.TaxOffice;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.uiutils.common.WindowManager;
import si.galsavo.webcommon.uiutils.form.FormTextField;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

/**
 * Tools > Code table: a code list record is saved from its form only once its mandatory
 * fields are filled in.
 */
@ExtendWith(EjbExtension.class)
class CodebookFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void aTaxOfficeIsSavedOnlyWithItsMandatoryDescriptions() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// The save runs with the ADMIN user, read from the database, set as the marina proxy's
		// user.
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		List<String> warnings = new ArrayList<>();
		// Both window methods are overridden so nothing goes to a UI; warnings land in a list so
		// the test can count them.
		WindowManager windowManager = new WindowManager(Locale.UK, null) {
			@Override
			public void showNotification(String notification) {
			}

			@Override
			public void showWarning(EventBus eventBus, String message) {
				warnings.add(message);
			}
		};
		TaxOffice taxOffice = new TaxOffice();
		taxOffice.setIdTaxOffice("TX59");
		EventBus formEventBus = new EventBus();
		CodebookFormViewImpl<TaxOffice> formView = new CodebookFormViewImpl<>(formEventBus, new ProxyViewData(Locale.UK,
				new WebUtilityManager(), null, new StyleGenerator(), null, windowManager));
		new CodebookFormPresenter<>(new EventBus(), formEventBus, proxy, TaxOffice.class, formView, "Tax office", taxOffice, true,
				taxOffice.getCodebookFields(), new HashMap<>());

		formEventBus.post(new ButtonConfirmClickedEvent());
		// Exactly one warning is expected, even though two mandatory fields are empty at this
		// point.
		assertEquals(1, warnings.size());
		assertNull(em.find(TaxOffice.class, "TX59"));

		// The values go through the form's bound fields, found by property id, rather than onto
		// taxOffice directly, so the form's own binding has to carry them into the entity.
		findField(formView, TaxOffice.DESCRIPTION).setValue("Koper");
		findField(formView, TaxOffice.INTERNAL_DESCRIPTION).setValue("Koper office");
		formEventBus.post(new ButtonConfirmClickedEvent());
		em.flush();
		em.clear();
		assertEquals("Koper", em.find(TaxOffice.class, "TX59").getDescription());
	}

	/**
	 * Searches the Vaadin component tree depth-first and returns the first FormTextField whose
	 * getPropertyID equals propertyId, descending into every HasComponents in iteration order. It
	 * returns null when nothing matches, so a wrong id fails at the caller's setValue with a
	 * NullPointerException.
	 */
	private static FormTextField findField(HasComponents parent, String propertyId) {
		for (Component component : parent) {
			FormTextField found = component instanceof FormTextField && propertyId.equals(((FormTextField) component).getPropertyID())
					? (FormTextField) component
					: component instanceof HasComponents ? findField((HasComponents) component, propertyId) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
