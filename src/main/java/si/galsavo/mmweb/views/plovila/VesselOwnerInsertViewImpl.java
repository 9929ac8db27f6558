/*
 * Builds one window where a new owner (Kupci) and a new vessel (Plovila) are entered. It shows two
 * bordered three-column grids, then the shared cancel and confirm buttons. init must run first,
 * because it creates the two bean forms and the two grids that the visibility and required-field
 * setters use later. Calling a setter before init meets null fields. Showing or hiding acts on a
 * whole grid. Marking a field required looks it up by property id in the matching form. Warnings,
 * questions and notifications go through the window manager.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window with the owner's fields above the vessel's, and the cancel and confirm buttons below.
 */
public class VesselOwnerInsertViewImpl extends BaseViewWindowImpl implements VesselOwnerInsertView {

	/**
	 * Fields fill the owner grid in this order, left to right and then row by row, so reordering
	 * the ids moves the fields on screen.
	 */
	private static final String[] OWNER_PROPERTY_IDS = new String[] { Kupci.VRSTA, Kupci.NTITLE, Kupci.PRIIMEK, Kupci.IME, Kupci.NASLOV,
			Kupci.POSTA, Kupci.MESTO, Kupci.NDRZAVA, Kupci.EMAIL, Kupci.TELEX, Kupci.DAVCNA_STEVILKA, Kupci.VALUTA_PLACILA };
	/**
	 * Vessel property ids, given as plain strings, in the order their fields fill the vessel grid.
	 */
	private static final String[] VESSEL_PROPERTY_IDS = new String[] { "ime", "registrskaN", "ntip", "nzastava", "dolzina", "sirina",
			"grez", "model" };

	private BeanFieldGroup<Kupci> kupciForm;
	private BeanFieldGroup<Plovila> plovilaForm;
	private GridLayout ownerGrid;
	private GridLayout vesselGrid;

	public VesselOwnerInsertViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 700);
	}

	@Override
	public void init(Kupci kupci, Plovila plovila, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form binds the given Kupci bean, and its FieldCreator takes dataSourceMap for any
		// field that draws its values from a list.
		kupciForm = getProxy().getWebUtilityManager().createFormForBean(Kupci.class, kupci);
		FieldCreator<Kupci> kupciFieldCreator = new FieldCreator<>(Kupci.class, kupciForm, dataSourceMap, getPresenterEventBus(), kupci,
				getProxy().getFieldCreatorProxyData());
		plovilaForm = getProxy().getWebUtilityManager().createFormForBean(Plovila.class, plovila);
		FieldCreator<Plovila> plovilaFieldCreator = new FieldCreator<>(Plovila.class, plovilaForm, dataSourceMap, getPresenterEventBus(),
				plovila, getProxy().getFieldCreatorProxyData());
		// The row count is the ceiling of the field count over three columns: 12 owner ids give
		// (12 + 2) / 3 = 4 rows, exactly filled.
		ownerGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, (OWNER_PROPERTY_IDS.length + 2) / 3,
				getProxy().getStyleGenerator());
		ownerGrid.setCaption(getProxy().getTranslation("OWNER_NS"));
		for (String propertyId : OWNER_PROPERTY_IDS) {
			ownerGrid.addComponent(kupciFieldCreator.createComponentByPropertyID(propertyId));
		}
		// 8 vessel ids give (8 + 2) / 3 = 3 rows, so nine cells with the last one left empty.
		vesselGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, (VESSEL_PROPERTY_IDS.length + 2) / 3,
				getProxy().getStyleGenerator());
		vesselGrid.setCaption(getProxy().getTranslation("VESSEL_NS"));
		for (String propertyId : VESSEL_PROPERTY_IDS) {
			vesselGrid.addComponent(plovilaFieldCreator.createComponentByPropertyID(propertyId));
		}
		// The order of arguments stacks owner above vessel above the buttons.
		getLayout().addComponents(ownerGrid, vesselGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setOwnerFieldsVisible(boolean visible) {
		ownerGrid.setVisible(visible);
	}

	@Override
	public void setVesselFieldsVisible(boolean visible) {
		vesselGrid.setVisible(visible);
	}

	@Override
	public void setOwnerFieldInputRequiredById(String fieldId) {
		// Works only after init, since kupciForm is created there, and the field id is looked up
		// among the owner form's fields.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(kupciForm.getField(fieldId));
	}

	@Override
	public void setVesselFieldInputRequiredById(String fieldId) {
		// Same as the owner case, but on the vessel form built in init.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(plovilaForm.getField(fieldId));
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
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
