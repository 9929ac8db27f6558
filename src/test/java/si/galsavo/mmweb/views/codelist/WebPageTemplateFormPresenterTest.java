/*
 * Two tests put a real WebPageTemplateFormViewImpl under a WebPageTemplateFormPresenter and reach
 * its RichTextArea through findEditor. The first types content into the editor, confirms, then
 * flushes and clears the EntityManager and reloads the template by the id the save set on it. The
 * second overrides setContentResource to capture the preview bytes. It checks that the stored
 * content is pushed while the presenter is built, and that setting the editor's value pushes the
 * new content with no button event.
 */
package si.galsavo.mmweb.views.codelist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.RichTextArea;

import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.uiutils.common.WindowManager;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

/**
 * Web page templates: the form opens with its content editor, which holds no text for
 * a new template, so the template is saved with exactly the content typed into it; its preview holds
 * the content as it stands.
 */
@ExtendWith(EjbExtension.class)
class WebPageTemplateFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void aTemplateIsSavedWithExactlyTheTypedContent() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// The save runs with the ADMIN user, read from the database, set as the marina proxy's
		// user.
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		// Out of a browser no notification is shown.
		WindowManager windowManager = new WindowManager(Locale.UK, null) {
			@Override
			public void showNotification(String notification) {
			}
		};
		WebPageTemplate template = new WebPageTemplate();
		template.setName("Terms");
		EventBus formEventBus = new EventBus();
		WebPageTemplateFormViewImpl formView = new WebPageTemplateFormViewImpl(formEventBus, new ProxyViewData(Locale.UK, new WebUtilityManager(),
				null, new StyleGenerator(), null, windowManager));
		new WebPageTemplateFormPresenter(new EventBus(), formEventBus, proxy, formView, template);
		RichTextArea editor = findEditor(formView);
		// What the browser is sent for the empty editor, before anything is typed.
		assertEquals("", editor.getNullRepresentation());
		// The value is set on the editor component, as typing would, not on the entity.
		editor.setValue("<p>Welcome</p>");
		formEventBus.post(new ButtonConfirmClickedEvent());

		em.flush();
		em.clear();
		// The lookup uses the id the save assigned to the same template instance. If the save set
		// no id, this lookup fails.
		assertEquals("<p>Welcome</p>", em.find(WebPageTemplate.class, template.getIdWebPageTemplate()).getContent());
	}

	@Test
	void thePreviewHoldsTheContentBeforeItsButtonIsClicked() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		WebPageTemplate template = new WebPageTemplate();
		template.setContent("<p>Stored</p>");
		// A one-element array lets the anonymous subclass below write the captured preview where
		// the test can read it.
		String[] preview = new String[1];
		EventBus formEventBus = new EventBus();
		WebPageTemplateFormViewImpl formView = new WebPageTemplateFormViewImpl(formEventBus, new ProxyViewData(Locale.UK, new WebUtilityManager(),
				null, new StyleGenerator(), null, new WindowManager(Locale.UK, null))) {
			@Override
			public void setContentResource(byte[] bytes, String filename) {
				// new String(bytes) decodes with the platform's default charset, which is enough
				// for the plain ASCII markup used here.
				preview[0] = new String(bytes);
			}
		};
		new WebPageTemplateFormPresenter(new EventBus(), formEventBus, proxy, formView, template);
		// The preview is already filled from the stored content while the presenter is built,
		// before any event is posted.
		assertEquals("<p>Stored</p>", preview[0]);

		findEditor(formView).setValue("<p>Typed</p>");
		// Setting the editor's value alone refreshes the preview.
		assertEquals("<p>Typed</p>", preview[0]);
	}

	/**
	 * Searches the component tree depth-first and returns the first RichTextArea found, or null
	 * when there is none. If the form held more than one editor, only the first in iteration order
	 * would be returned.
	 */
	private static RichTextArea findEditor(HasComponents parent) {
		for (Component component : parent) {
			RichTextArea found = component instanceof RichTextArea ? (RichTextArea) component
					: component instanceof HasComponents ? findEditor((HasComponents) component) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
