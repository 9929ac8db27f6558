/*
 * Lays out two read-only BeanFieldGroup forms, one over Plovila and one over Kupci, in two-column
 * grids side by side. Each form sits above an edit button that carries a show-form event on the
 * presenter bus. Both FieldCreators draw combo choices from the one data source map. refreshData
 * rebinds the existing forms to new beans instead of rebuilding the layout, so init must run once
 * before it.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window with the vessel's and the owner's main data side by side, in read-only fields, each with
 * its edit button below.
 */
public class VesselOwnerInfoViewImpl extends BaseViewWindowImpl implements VesselOwnerInfoView {

	/**
	 * The fields are shown in this order, filling each grid row left to right before the next;
	 * "ntip" and "nzastava" take their choices from the map entries under the same keys.
	 */
	private static final String[] VESSEL_PROPERTY_IDS = new String[] { "ime", "registrskaN", "ntip", "nzastava", "dolzina", "sirina",
			"grez", "trenutnaNPriveza", "pogodbenaNPriveza", "pogodbaDo" };
	/**
	 * Kupci.NDRZAVA draws its choices from the data source map entry under that same key.
	 */
	private static final String[] OWNER_PROPERTY_IDS = new String[] { Kupci.PRIIMEK, Kupci.IME, Kupci.NASLOV, Kupci.POSTA, Kupci.MESTO,
			Kupci.NDRZAVA, Kupci.EMAIL, Kupci.TELEX, Kupci.TELEFON1, Kupci.DAVCNA_STEVILKA };

	/**
	 * Built once in init and kept, so refreshData can swap their beans without new fields.
	 */
	private BeanFieldGroup<Plovila> plovilaForm;
	private BeanFieldGroup<Kupci> kupciForm;
	private InfoButton editVesselButton;
	private InfoButton editOwnerButton;

	public VesselOwnerInfoViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 800);
	}

	@Override
	public void init(Plovila plovila, Kupci kupci, Map<String, ListDataSource<?>> dataSourceMap) {
		plovilaForm = getProxy().getWebUtilityManager().createFormForBean(Plovila.class, plovila);
		FieldCreator<Plovila> plovilaFieldCreator = new FieldCreator<>(Plovila.class, plovilaForm, dataSourceMap, getPresenterEventBus(),
				plovila, getProxy().getFieldCreatorProxyData());
		kupciForm = getProxy().getWebUtilityManager().createFormForBean(Kupci.class, kupci);
		FieldCreator<Kupci> kupciFieldCreator = new FieldCreator<>(Kupci.class, kupciForm, dataSourceMap, getPresenterEventBus(), kupci,
				getProxy().getFieldCreatorProxyData());

		// Rows round up: ten property ids give (10 + 1) / 2 = 5 rows of two, and nine would also
		// give 5, leaving one cell empty.
		GridLayout vesselGrid = new GridLayout(2, (VESSEL_PROPERTY_IDS.length + 1) / 2);
		vesselGrid.setSpacing(true);
		for (String propertyId : VESSEL_PROPERTY_IDS) {
			vesselGrid.addComponent(plovilaFieldCreator.createComponentByPropertyID(propertyId));
		}
		GridLayout ownerGrid = new GridLayout(2, (OWNER_PROPERTY_IDS.length + 1) / 2);
		ownerGrid.setSpacing(true);
		for (String propertyId : OWNER_PROPERTY_IDS) {
			ownerGrid.addComponent(kupciFieldCreator.createComponentByPropertyID(propertyId));
		}
		// Set once all fields are bound, so every field just created turns read-only.
		plovilaForm.setReadOnly(true);
		kupciForm.setReadOnly(true);

		// VesselOwnerInfoPresenter handles these events: the vessel button opens the Plovila form,
		// and the owner button opens the Kupci form only when the Kupci has an id.
		editVesselButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("EDIT_V"), new VesselEvents.ShowVesselFormViewEvent());
		editOwnerButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("EDIT_V"), new OwnerEvents.ShowOwnerFormViewEvent());
		VerticalLayout vesselLayout = new VerticalLayout(vesselGrid, editVesselButton);
		vesselLayout.setSpacing(true);
		vesselLayout.setCaption(getProxy().getTranslation("VESSEL_NS"));
		VerticalLayout ownerLayout = new VerticalLayout(ownerGrid, editOwnerButton);
		ownerLayout.setSpacing(true);
		ownerLayout.setCaption(getProxy().getTranslation("OWNER_NS"));
		HorizontalLayout content = new HorizontalLayout(vesselLayout, ownerLayout);
		content.setSpacing(true);
		getLayout().addComponent(content);
	}

	@Override
	public void refreshData(Plovila plovila, Kupci kupci) {
		// Read-only is set again after each rebind so the fields stay locked whatever the new
		// binding does to them.
		plovilaForm.setItemDataSource(plovila);
		plovilaForm.setReadOnly(true);
		kupciForm.setItemDataSource(kupci);
		kupciForm.setReadOnly(true);
	}

	@Override
	public void setEditButtonsVisible(boolean visible) {
		editVesselButton.setVisible(visible);
		editOwnerButton.setVisible(visible);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showVesselFormView(Plovila plovila) {
		getProxy().getViewShower().showVesselFormView(getPresenterEventBus(), plovila);
	}

	@Override
	public void showOwnerFormView(Kupci kupci) {
		getProxy().getViewShower().showOwnerFormView(getPresenterEventBus(), kupci);
	}
}
