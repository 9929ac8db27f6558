/*
 * Builds the owner form window: init binds a BeanFieldGroup to the given Kupci and passes it, with
 * the data source map, to a FieldCreator that makes one bound component per property id. It then
 * fills five two-column tabs and adds the common buttons below them. Each tab is remembered under
 * its OwnerDataType name, so selectTab can find it from a plain string. setFieldInputRequiredById
 * and selectTab use fields that init sets, so init must run first.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.TabSheet;

import java.util.LinkedHashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.enums.OwnerDataType;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form bound to a Kupci through a BeanFieldGroup: one tab per group of fields, and the
 * confirm and cancel buttons below them.
 */
public class OwnerFormViewImpl extends BaseViewWindowImpl implements OwnerFormView {

	/**
	 * Created in init; setFieldInputRequiredById looks fields up in it, so it is null until init
	 * runs.
	 */
	private BeanFieldGroup<Kupci> kupciForm;
	private FieldCreator<Kupci> kupciFieldCreator;
	private TabSheet tabSheet;
	/**
	 * Keyed by OwnerDataType.name(), the same string selectTab receives; LinkedHashMap keeps the
	 * tabs in the order they were added.
	 */
	private Map<String, Component> tabs = new LinkedHashMap<>();

	public OwnerFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 700);
	}

	@Override
	public void init(Kupci kupci, Map<String, ListDataSource<?>> dataSourceMap) {
		// The field group must exist before the FieldCreator, which binds each component it
		// creates into it.
		kupciForm = getProxy().getWebUtilityManager().createFormForBean(Kupci.class, kupci);
		kupciFieldCreator = new FieldCreator<>(Kupci.class, kupciForm, dataSourceMap, getPresenterEventBus(), kupci,
				getProxy().getFieldCreatorProxyData());

		// Must exist before the addTab calls, which add their grids to it.
		tabSheet = new TabSheet();
		// Ten fields give a grid of (10 + 1) / 2 = 5 rows, filled two per row in the order listed.
		addTab(OwnerDataType.BASIC_DATA, "BASIC_A_1PM", Kupci.NTITLE, Kupci.VRSTA, Kupci.PRIIMEK, Kupci.IME, Kupci.NASLOV, Kupci.POSTA,
				Kupci.MESTO, Kupci.NDRZAVA, Kupci.VALUTA_PLACILA, Kupci.ACT);
		addTab(OwnerDataType.COMMUNICATION_DATA, "COMMUNICATION_NS", Kupci.EMAIL, Kupci.TELEX, Kupci.TELEFON1, Kupci.TELEFON2,
				Kupci.KODA_JEZIKA);
		addTab(OwnerDataType.BUSINESS_DATA, "BUSINESS_NS", Kupci.DAVCNA_STEVILKA, Kupci.DAVCNI_ZAVEZANEC, Kupci.MATICNA_STEVILKA,
				Kupci.KONTAKTNA_OSEBA);
		addTab(OwnerDataType.INTERNET_SETTINGS_DATA, "INTERNET_SETTINGS", Kupci.UPORABNISKO_IME, Kupci.AKTIVEN, Kupci.PASSWORD,
				Kupci.PASSWORD_REPEATED);
		// One field still gets a row: (1 + 1) / 2 = 1.
		addTab(OwnerDataType.OTHER_DATA, "OTHER_NP", Kupci.BELEZKA);

		getLayout().addComponents(tabSheet, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	private void addTab(OwnerDataType ownerDataType, String captionKey, String... propertyIds) {
		// Rows round up: five ids give (5 + 1) / 2 = 3 rows, so the last cell stays empty.
		GridLayout grid = new GridLayout(2, (propertyIds.length + 1) / 2);
		grid.setSpacing(true);
		grid.setMargin(true);
		for (String propertyId : propertyIds) {
			grid.addComponent(kupciFieldCreator.createComponentByPropertyID(propertyId));
		}
		tabSheet.addTab(grid, getProxy().getTranslation(captionKey));
		// The grid, not the caption, is stored because TabSheet.setSelectedTab takes the tab's
		// component.
		tabs.put(ownerDataType.name(), grid);
	}

	@Override
	public void setFieldInputRequiredById(String fieldId) {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(kupciForm.getField(fieldId));
	}

	@Override
	public void selectTab(String ownerDataType) {
		Component tab = tabs.get(ownerDataType);
		if (tab != null) {
			tabSheet.setSelectedTab(tab);
		}
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String notification) {
		// Unlike the warning, error and question methods, this one is not given the presenter bus.
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void closeView() {
		close();
	}
}
