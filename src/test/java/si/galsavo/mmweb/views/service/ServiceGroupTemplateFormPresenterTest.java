package si.galsavo.mmweb.views.service;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;

import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.ServiceGroupTemplate;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.uiutils.common.ViewShower;
import si.galsavo.webcommon.uiutils.common.WindowManager;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

/**
 * Service group templates: a new group opens in its form, and once created it is
 * offered to the work order and charter offer templates, with its service templates to add.
 */
@ExtendWith(EjbExtension.class)
class ServiceGroupTemplateFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	// The form's notice is shown on the page of the current UI, which Vaadin keeps weakly.
	private final UI ui = new UI() {
		@Override
		protected void init(VaadinRequest request) {
		}
	};

	@Test
	void aCreatedGroupIsOfferedToTheTemplates() {
		UI.setCurrent(ui);
		// Out of a browser no window is shown.
		WindowManager windowManager = new WindowManager(Locale.UK, null) {
			@Override
			public void showWindow(Window window) {
			}
		};
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		ServiceGroupTemplate group = new ServiceGroupTemplate();
		ServiceGroupTemplateFormPresenter presenter = new ViewShower(proxy, new ProxyViewData(Locale.UK, new WebUtilityManager(), null,
				new StyleGenerator(), null, windowManager), windowManager).showServiceGroupTemplateFormView(new EventBus(), group);
		group.setName("Charter day");

		presenter.getPresenterEventBus().post(new ServiceEvents.CreateServiceGroupTemplateEvent());

		assertTrue(ejbProxy.getServiceTemplate().getAllActiveServiceGroupTemplates(proxy.getMarinaProxy()).stream()
				.anyMatch(active -> active.getId().equals(group.getId())));
		UI.setCurrent(null);
	}
}
