/*
 * Drives EmailTemplateFormPresenter against a RecordingView and checks the bytes that the
 * presenter hands to setContentResource. The first check covers the template's stored content,
 * read when the presenter is built. The second covers the content after a field change is posted
 * on the form bus. The presenter reads the very template object it was given, so the test edits
 * that instance before posting the change.
 */
package si.galsavo.mmweb.views.email;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.eventbus.EventBus;

import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * E-mail templates: the preview, which the browser opens as its button is clicked, holds the content
 * as it stands when the form opens and after each change.
 */
@ExtendWith(EjbExtension.class)
class EmailTemplateFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void thePreviewHoldsTheContentBeforeItsButtonIsClicked() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		EmailTemplate template = new EmailTemplate();
		template.setContent("<p>Stored</p>");
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		// The first bus is the global one and nothing here listens to it; only formEventBus
		// carries the change event below.
		new EmailTemplateFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(EmailTemplateFormView.class, formView), template);
		// Index 0 of the last setContentResource call is the preview's byte array, turned back
		// into text to compare with the stored markup.
		assertEquals("<p>Stored</p>", new String((byte[]) formView.lastArguments("setContentResource")[0]));

		template.setContent("<p>Typed</p>");
		// Only the field name is posted; the presenter rebuilds the preview from the template's
		// current content, so setContent must come first.
		formEventBus.post(new FormFieldValueChangedEvent("content"));
		assertEquals("<p>Typed</p>", new String((byte[]) formView.lastArguments("setContentResource")[0]));
	}
}
