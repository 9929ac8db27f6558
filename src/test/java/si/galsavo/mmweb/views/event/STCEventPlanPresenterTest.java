/*
 * Loads the translations, then builds the real STCEventPlanViewImpl and a presenter that share one
 * event bus, and checks the caption and one column header in English. The translation map is set
 * through a static method, so the finally block sets it back to null, whether or not the
 * assertions pass.
 */
package si.galsavo.mmweb.views.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.eventbus.EventBus;

import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.messages.Translations;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.ScEvent;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

/**
 * Events and courses: with the texts that the start writes, the event plan shows its
 * caption and its columns in English, not as their keys.
 */
@ExtendWith(EjbExtension.class)
class STCEventPlanPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void theEventPlanShowsItsTextsInEnglish() {
		ejbProxy.getTranslation().checkAndLoadTranslations();
		try {
			ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
			EventBus eventBus = new EventBus();
			// A real view is used, not a RecordingView, so the caption and headers can be read
			// from its components.
			STCEventPlanViewImpl view = new STCEventPlanViewImpl(eventBus, new ProxyViewData(Locale.UK, new WebUtilityManager(), null,
					new StyleGenerator(), null, null));
			new STCEventPlanPresenter(new EventBus(), eventBus, proxy, view, null);

			// The English caption text, not its key, shows the loaded translations were applied.
			assertEquals("Event planning", view.getCaption());
			// The table is taken as the second component of the view's layout; if the layout order
			// changes, this cast fails.
			CustomTable<?> table = (CustomTable<?>) view.getLayout().getComponent(1);
			assertEquals("Min. participants", table.getColumnHeader(ScEvent.MIN_PARTICIPANTS));
		} finally {
			Translations.setTranslationMap(null);
		}
	}
}
