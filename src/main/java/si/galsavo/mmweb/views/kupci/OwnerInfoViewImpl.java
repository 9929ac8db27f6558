/*
 * Builds a read-only window for one owner: init binds a BeanFieldGroup to the Kupci and creates
 * one field per INFO_PROPERTY_IDS entry in a two-column grid, then locks the group and adds the
 * edit button. refreshOwnerData rebinds the same group to a bean and locks it again. The owner
 * form is opened with this window's presenter bus, and the form's presenter is returned to the
 * caller.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window with the owner's main data in read-only fields and an edit button below them.
 */
public class OwnerInfoViewImpl extends BaseViewWindowImpl implements OwnerInfoView {

	/**
	 * Twelve ids give a grid of (12 + 1) / 2 = 6 rows, filled two per row in this order.
	 */
	private static final String[] INFO_PROPERTY_IDS = new String[] { Kupci.ID, Kupci.VRSTA, Kupci.PRIIMEK, Kupci.IME, Kupci.NASLOV,
			Kupci.POSTA, Kupci.MESTO, Kupci.NDRZAVA, Kupci.EMAIL, Kupci.TELEX, Kupci.TELEFON1, Kupci.DAVCNA_STEVILKA };

	private BeanFieldGroup<Kupci> kupciForm;
	private EditButton editButton;

	public OwnerInfoViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 700);
	}

	@Override
	public void init(Kupci kupci, Map<String, ListDataSource<?>> dataSourceMap) {
		kupciForm = getProxy().getWebUtilityManager().createFormForBean(Kupci.class, kupci);
		FieldCreator<Kupci> kupciFieldCreator = new FieldCreator<>(Kupci.class, kupciForm, dataSourceMap, getPresenterEventBus(), kupci,
				getProxy().getFieldCreatorProxyData());
		GridLayout grid = new GridLayout(2, (INFO_PROPERTY_IDS.length + 1) / 2);
		grid.setSpacing(true);
		for (String propertyId : INFO_PROPERTY_IDS) {
			grid.addComponent(kupciFieldCreator.createComponentByPropertyID(propertyId));
		}
		// Comes after the fields are created, so it covers every field bound above.
		kupciForm.setReadOnly(true);
		// A click posts ButtonEditClickedEvent on the presenter bus.
		editButton = new EditButton(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponents(grid, editButton);
	}

	@Override
	public void refreshOwnerData(Kupci kupci) {
		kupciForm.setItemDataSource(kupci);
		// Read-only is set again after rebinding, so the refreshed fields stay non-editable.
		kupciForm.setReadOnly(true);
	}

	@Override
	public void setEditButtonVisible(boolean visible) {
		// The button is created in init, so init must have run first.
		editButton.setVisible(visible);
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
	public OwnerFormPresenter showOwnerFormView(Kupci kupci) {
		return getProxy().getViewShower().showOwnerFormView(getPresenterEventBus(), kupci);
	}
}
