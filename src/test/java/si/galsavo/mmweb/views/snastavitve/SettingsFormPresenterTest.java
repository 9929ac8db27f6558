/*
 * Stores marina settings through SettingsEJB and opens SettingsFormPresenter over a recording
 * view. During construction the presenter passes the SettingsData it edits, together with the
 * field data sources, to init. Each test changes that SettingsData object and posts confirm or
 * field-change events on the view bus. Results are then read back through the same EJB getters, by
 * setting name.
 */
package si.galsavo.mmweb.views.snastavitve;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.Map;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.FiscalizationType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.SettingsData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * Settings: the form opens with the stored marina settings and, on confirm, saves them
 * under the names the rest of the program reads them by; invalid input saves nothing.
 */
@ExtendWith(EjbExtension.class)
class SettingsFormPresenterTest {

	/**
	 * The proxy handed to the presenter, injected by EjbExtension.
	 */
	@EJB
	private MMEJBProxyLocal ejbProxy;
	/**
	 * Used directly to seed settings before the form opens and to read what the confirm saved.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;

	/**
	 * The same ProxyData is passed in both proxy positions. The helper returns the first argument
	 * of the last init call, which is the object whose later changes the confirm saves.
	 */
	private SettingsData openForm(RecordingView view, EventBus viewEventBus) {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		new SettingsFormPresenter(new EventBus(), viewEventBus, proxy, RecordingView.create(SettingsFormView.class, view), proxy);
		return (SettingsData) view.lastArguments("init")[0];
	}

	@Test
	void storedSettingsAreShownAndConfirmedOnesSaved() {
		// The flag is stored as "1" and must come back from the form as true.
		settingsEJB.setMarinaMarinaSetting(null, SNastavitveNaziv.SECOND_LENGTH_MEASURE, "1");
		settingsEJB.setMarinaMarinaSetting(null, SNastavitveNaziv.SMS_SIGNATURE, "Marina office");
		// Confirm saves only when the view reports its input valid, so this test answers true.
		RecordingView view = new RecordingView().answer("isInputValid", args -> true);
		EventBus viewEventBus = new EventBus();
		SettingsData settings = openForm(view, viewEventBus);
		assertTrue(settings.getSecondLengthMeasure());
		assertEquals("Marina office", settings.getSmsSignature());

		settings.setSecondLengthMeasure(false);
		settings.setSmsMaxLength(320);
		settings.setSvgFontSizeBerthInfo(new BigDecimal("9.5"));
		// The instruction and the tag are set separately; a change of the tag field makes the
		// presenter send the joined text to the view.
		settings.setSvgBoatNameBuildInstruction("NAME ");
		settings.setSvgBoatNameBuildInstructionTag("[LENGTH]");
		viewEventBus.post(new FormFieldValueChangedEvent("svgBoatNameBuildInstructionTag"));
		// The text field receives the instruction with the tag appended: "NAME " + "[LENGTH]" =
		// "NAME [LENGTH]".
		assertEquals("NAME [LENGTH]", view.lastArguments("setTextFieldValueById")[1]);
		viewEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(view.wasCalled("closeWindow"));
		// The false flag set on the form object must now be stored, where it was "1" before the
		// form opened.
		assertFalse(settingsEJB.getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.SECOND_LENGTH_MEASURE, true));
		assertEquals(320, settingsEJB.getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.SMS_MAX_LENGTH, true));
		assertEquals(0, new BigDecimal("9.5").compareTo(
				settingsEJB.getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.SVG_FONT_SIZE_BERTH_INFO, true)));
	}

	@Test
	void theFiscalizationTypeIsOfferedSavedAndReadAtOnce() {
		// The type is seeded as NONE so the switch to SLOVENIA below is a real change.
		settingsEJB.setMarinaMarinaSetting(null, SNastavitveNaziv.FISCALIZATION_TYPE, FiscalizationType.NONE.getCode());
		settingsEJB.loadSettings();
		RecordingView view = new RecordingView().answer("isInputValid", args -> true);
		EventBus viewEventBus = new EventBus();
		SettingsData settings = openForm(view, viewEventBus);
		// The second argument of init maps field names to their data sources.
		Map<?, ?> dataSources = (Map<?, ?>) view.lastArguments("init")[1];
		// The fiscalization list offers exactly the available types, no more and no fewer.
		assertEquals(FiscalizationType.getAvailableTypes().size(), ((ListDataSource<?>) dataSources.get("fiscalizationType")).getDataList().size());

		settings.setFiscalizationType(FiscalizationType.SLOVENIA.getCode());
		viewEventBus.post(new ButtonConfirmClickedEvent());

		// There is no loadSettings call between the confirm and this read, so the save alone must
		// make the new type readable.
		assertEquals(FiscalizationType.SLOVENIA.getCode(), settingsEJB.getFiscalizationType(false));
	}

	@Test
	void invalidInputIsNeitherSavedNorClosed() {
		// The stored value 160 is the baseline that must survive the refused save.
		settingsEJB.setMarinaMarinaSetting(null, SNastavitveNaziv.SMS_MAX_LENGTH, "160");
		// Unlike the other tests, isInputValid gets no answer here.
		RecordingView view = new RecordingView();
		EventBus viewEventBus = new EventBus();
		openForm(view, viewEventBus).setSmsMaxLength(999);

		viewEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(view.wasCalled("showWarning"));
		assertFalse(view.wasCalled("closeWindow"));
		// Still 160, not the 999 put on the form.
		assertEquals(160, settingsEJB.getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.SMS_MAX_LENGTH, true));
	}
}
