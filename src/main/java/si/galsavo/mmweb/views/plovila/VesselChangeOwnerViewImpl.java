/*
 * Builds the owner-change window: a new-owner row, a two-column grid of the option and date
 * fields, and cancel and confirm buttons. All fields are bound to the ChangeVesselOwnerData bean.
 * setNewOwnerNameValue writes the chosen owner's name into the disabled field, and
 * showOwnerManagerView opens the owner search on the presenter bus.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.utils.data.ChangeVesselOwnerData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window with the new owner (a read-only name and a search link), the option groups and dates,
 * and the cancel and confirm buttons.
 */
public class VesselChangeOwnerViewImpl extends BaseViewWindowImpl implements VesselChangeOwnerView {

	/**
	 * Eight ids laid out in order, row by row, in two columns: change date and current contract,
	 * contract date and future contract, offer and work order, service and attachment.
	 */
	private static final String[] OPTION_PROPERTY_IDS = new String[] { ChangeVesselOwnerData.CHANGE_DATE,
			ChangeVesselOwnerData.CURRENT_CONTRACT_OPTION_CODE, ChangeVesselOwnerData.CONTRACT_DATE,
			ChangeVesselOwnerData.FUTURE_CONTRACT_OPTION_CODE, ChangeVesselOwnerData.OFFER_OPTION_CODE,
			ChangeVesselOwnerData.WORK_ORDER_OPTION_CODE, ChangeVesselOwnerData.SERVICE_OPTION_CODE,
			ChangeVesselOwnerData.ATTACHMENT_OPTION_CODE };

	/**
	 * Used after init by the setters; null before it.
	 */
	private BeanFieldGroup<ChangeVesselOwnerData> changeOwnerForm;

	public VesselChangeOwnerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 700);
	}

	@Override
	public void init(ChangeVesselOwnerData changeVesselOwnerData, Map<String, ListDataSource<?>> dataSourceMap) {
		changeOwnerForm = getProxy().getWebUtilityManager().createFormForBean(ChangeVesselOwnerData.class, changeVesselOwnerData);
		FieldCreator<ChangeVesselOwnerData> fieldCreator = new FieldCreator<>(ChangeVesselOwnerData.class, changeOwnerForm, dataSourceMap,
				getPresenterEventBus(), changeVesselOwnerData, getProxy().getFieldCreatorProxyData());
		Component newOwnerNameField = fieldCreator.createComponentByPropertyID(ChangeVesselOwnerData.NEW_OWNER_NAME);
		// Disabled so the name can only be set through the owner search.
		newOwnerNameField.setEnabled(false);
		HorizontalLayout newOwnerLayout = new HorizontalLayout(newOwnerNameField,
				getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(), new OwnerEvents.ShowOwnerSearchViewEvent()));
		newOwnerLayout.setSpacing(true);
		// Component 1 is the search link, aligned to the bottom of the row.
		newOwnerLayout.setComponentAlignment(newOwnerLayout.getComponent(1), Alignment.BOTTOM_LEFT);
		// Rows are rounded up for an odd count: 8 ids give (8 + 1) / 2 = 4 rows, and 7 would also
		// give 4.
		GridLayout optionsGrid = new GridLayout(2, (OPTION_PROPERTY_IDS.length + 1) / 2);
		optionsGrid.setSpacing(true);
		for (String propertyId : OPTION_PROPERTY_IDS) {
			optionsGrid.addComponent(fieldCreator.createComponentByPropertyID(propertyId));
		}
		// New-owner row, options grid and buttons are stacked top to bottom.
		getLayout().addComponents(newOwnerLayout, optionsGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequiredById(String fieldId) {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(changeOwnerForm.getField(fieldId));
	}

	@Override
	public void setNewOwnerNameValue(String newOwnerName) {
		// The cast requires the field built for this property to be a TextField; anything else
		// throws ClassCastException.
		TextField newOwnerNameField = (TextField) changeOwnerForm.getField(ChangeVesselOwnerData.NEW_OWNER_NAME);
		// The field is enabled only around setValue and disabled again, so it stays read-only to
		// the user.
		newOwnerNameField.setEnabled(true);
		newOwnerNameField.setValue(newOwnerName);
		newOwnerNameField.setEnabled(false);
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
	public void closeView() {
		close();
	}

	@Override
	public OwnerManagerPresenter showOwnerManagerView(Kupci kupciFilterData) {
		// The owner search is opened on this presenter bus, where VesselChangeOwnerPresenter
		// receives its row selection. The returned presenter is what that presenter keeps to close
		// the search.
		return getProxy().getViewShower().showOwnerManagerView(getPresenterEventBus(), kupciFilterData, new Kupci(), false, false, null, null);
	}
}
