/*
 * Builds a guest form from two beans. Each bean gets its own bean form and field creator, so the
 * person fields bind to the Osebe and the status and dates bind to the Prijave, while both share
 * one data source map. The fields fill one bordered grid in array order, with the common buttons
 * below it.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Osebe;
import si.galsavo.mm.entities.Prijave;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form of one guest (OSEBE) with the status and dates of his registration (PRIJAVE), two
 * fields a row.
 */
public class PersonFormViewImpl extends BaseViewWindowImpl implements PersonFormView {

	/**
	 * Fifteen ids; with the three registration ids they give 18 fields, exactly filling the 2 by 9
	 * grid built in init.
	 */
	private static final String[] PERSON_PROPERTY_IDS = new String[] { Osebe.PRIIMEK, Osebe.IME, Osebe.VRSTA_DOKUMENTA,
			Osebe.ST_DOKUMENTA, Osebe.DATUM_ROJSTVA, Osebe.MESTO_ROJSTVA, Osebe.DRZAVA_ROJSTVA, Osebe.NDRZAVA, Osebe.SPOL,
			Osebe.VRSTA_OSEBE, Osebe.NASLOV, Osebe.POSTA, Osebe.MESTO, Osebe.TELEFON, Osebe.EMAIL };
	private static final String[] REGISTRATION_PROPERTY_IDS = new String[] { Prijave.STATUS_GOSTA, Prijave.OD, Prijave.DO };

	public PersonFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Osebe person, Prijave registration, Map<String, ListDataSource<?>> dataSourceMap) {
		FieldCreator<Osebe> personFieldCreator = new FieldCreator<>(Osebe.class,
				getProxy().getWebUtilityManager().createFormForBean(Osebe.class, person), dataSourceMap, getPresenterEventBus(), person,
				getProxy().getFieldCreatorProxyData());
		FieldCreator<Prijave> registrationFieldCreator = new FieldCreator<>(Prijave.class,
				getProxy().getWebUtilityManager().createFormForBean(Prijave.class, registration), dataSourceMap, getPresenterEventBus(),
				registration, getProxy().getFieldCreatorProxyData());
		// Components added without coordinates go to the grid cursor, left to right and then down:
		// surname and name share row one, e-mail and guest status share row eight, and the two
		// dates fill row nine.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 9, getProxy().getStyleGenerator());
		for (String propertyId : PERSON_PROPERTY_IDS) {
			contentGrid.addComponent(personFieldCreator.createComponentByPropertyID(propertyId));
		}
		for (String propertyId : REGISTRATION_PROPERTY_IDS) {
			contentGrid.addComponent(registrationFieldCreator.createComponentByPropertyID(propertyId));
		}
		// Added after the grid, so the buttons stand below the fields.
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showWarning(String warning) {
		// Unlike the notification, the warning is also given the presenter bus.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}
}
