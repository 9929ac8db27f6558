/*
 * Shows an editable window for one Nknjizba bean. init binds the bean into a BeanFieldGroup and
 * builds a FieldCreator over that group and the given data sources. initLayout then creates thirty
 * field components, places them on a bordered four-column grid and adds the common buttons below.
 * The presenter's later calls (required, enabled, combo value) look fields up by property id in
 * the same field group, so they only work after init has run. Warnings and errors go through the
 * window manager with the presenter event bus, and closeView closes the window.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class RecordTypeFormViewImpl extends BaseViewWindowImpl implements RecordTypeFormView {

	/**
	 * Field group bound to the edited bean in init. The property-id setters below read fields from
	 * it, so it stays null until init runs.
	 */
	private BeanFieldGroup<Nknjizba> nknjizbaForm;
	/**
	 * Builds each form component by property id from the field group and the data sources map
	 * supplied to init.
	 */
	private FieldCreator<Nknjizba> nknjizbaFieldCreator;

	public RecordTypeFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}

	@Override
	public void init(Nknjizba nknjizba, Map<String, ListDataSource<?>> dataSources) {
		// The forms must exist first, because initLayout creates every component through the field
		// creator.
		initFormsAndFieldCreators(nknjizba, dataSources);
		initLayout();
	}

	private void initFormsAndFieldCreators(Nknjizba nknjizba, Map<String, ListDataSource<?>> dataSources) {
		// The data sources map is handed to the field creator as given. This view does not look up
		// any keys in it.
		nknjizbaForm = getProxy().getWebUtilityManager().createFormForBean(Nknjizba.class, nknjizba);
		nknjizbaFieldCreator = new FieldCreator<>(Nknjizba.class, nknjizbaForm, dataSources, 
				getPresenterEventBus(), nknjizba, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// The layout below uses columns 0 to 3 and rows 0 to 8.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(4, 10, getProxy().getStyleGenerator());

		// These property-id strings are also the ids the presenter passes to
		// setFieldInputRequredById, setFieldEnabledById and setComboBoxFieldValueById.
		Component saldkontField = nknjizbaFieldCreator.createComponentByPropertyID("saldkont");
		Component opisField = nknjizbaFieldCreator.createComponentByPropertyID("slo");
		Component interniOpisField = nknjizbaFieldCreator.createComponentByPropertyID("interniOpis");
		Component accCodeField = nknjizbaFieldCreator.createComponentByPropertyID("accCode");
		Component counterField = nknjizbaFieldCreator.createComponentByPropertyID("counter");
		Component croField = nknjizbaFieldCreator.createComponentByPropertyID("cro");
		Component dField = nknjizbaFieldCreator.createComponentByPropertyID("d");
		Component fField = nknjizbaFieldCreator.createComponentByPropertyID("f");
		Component gbField = nknjizbaFieldCreator.createComponentByPropertyID("gb");
		Component iField = nknjizbaFieldCreator.createComponentByPropertyID("i");
		Component kontoDomField = nknjizbaFieldCreator.createComponentByPropertyID("kontoDom");
		Component kontoTujField = nknjizbaFieldCreator.createComponentByPropertyID("kontoTuj");
		Component kopijeField = nknjizbaFieldCreator.createComponentByPropertyID("kopije");
		Component loceniStornoField = nknjizbaFieldCreator.createComponentByPropertyID("loceniStorno");
		Component pkontoDomField = nknjizbaFieldCreator.createComponentByPropertyID("pkontoDom");
		Component pkontoTujField = nknjizbaFieldCreator.createComponentByPropertyID("pkontoTuj");
		Component rocniVnosField = nknjizbaFieldCreator.createComponentByPropertyID("rocniVnos");
		Component sdkRnPlField = nknjizbaFieldCreator.createComponentByPropertyID("sdkRnPl");
		Component sdkRnTipField = nknjizbaFieldCreator.createComponentByPropertyID("sdkRnTip");
		Component sdkStRacunaField = nknjizbaFieldCreator.createComponentByPropertyID("sdkStRacuna");
		Component sdkZapadlostField = nknjizbaFieldCreator.createComponentByPropertyID("sdkZapadlost");
		Component stornoCntField = nknjizbaFieldCreator.createComponentByPropertyID("stornoCnt");
		Component vnosRacunaField = nknjizbaFieldCreator.createComponentByPropertyID("vnosRacuna");
		Component refundField = nknjizbaFieldCreator.createComponentByPropertyID("refund");
		Component mandatoryTaxField = nknjizbaFieldCreator.createComponentByPropertyID("mandatoryTax");
		Component blagajnaField = nknjizbaFieldCreator.createComponentByPropertyID("blagajna");
		Component exportField = nknjizbaFieldCreator.createComponentByPropertyID("exportRecord");
		Component depositField = nknjizbaFieldCreator.createComponentByPropertyID("deposit");
		Component bookkeepingField = nknjizbaFieldCreator.createComponentByPropertyID("bookkeeping");
		Component notificationField = nknjizbaFieldCreator.createComponentByPropertyID("notification");

		// Row cursor for the grid. Each ++row moves to the next row, and the //3, //5 and //7
		// markers give the index reached. Row 0 holds only saldkont, and the last row used is 8.
		int row = 0;
		contentGrid.addComponent(saldkontField, 0, row);
		++row;
		// The five-argument addComponent spans columns 0 to 1 of one row. The interniOpis field
		// beside it spans 2 to 3.
		contentGrid.addComponent(opisField, 0, row, 1, row);
		contentGrid.addComponent(interniOpisField, 2, row, 3, row);
		// Percentage width makes each spanning field fill both of its cells. Without it the field
		// keeps its own width and leaves the span partly empty.
		opisField.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
		interniOpisField.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
		++row;
		contentGrid.addComponent(sdkRnTipField, 0, row);
		contentGrid.addComponent(sdkRnPlField, 1, row);
		contentGrid.addComponent(accCodeField, 2, row);
		contentGrid.addComponent(blagajnaField, 3, row);
		++row;
		contentGrid.addComponent(gbField, 0, row, 1, row);
		contentGrid.addComponent(dField, 2, row, 3, row);
		gbField.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
		dField.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
		++row;	//3
		contentGrid.addComponent(iField, 0, row, 1, row);
		contentGrid.addComponent(fField, 2, row, 3, row);
		iField.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
		fField.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
		++row;
		// cro spans two columns, while counter and stornoCnt each take a single cell in the same
		// row.
		contentGrid.addComponent(croField, 0, row, 1, row);
		croField.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
		contentGrid.addComponent(counterField, 2, row);
		contentGrid.addComponent(stornoCntField, 3, row);
		++row;	//5
		contentGrid.addComponent(kontoDomField, 0, row);
		contentGrid.addComponent(pkontoDomField, 1, row);
		contentGrid.addComponent(kontoTujField, 2, row);
		contentGrid.addComponent(pkontoTujField, 3, row);
		++row;
		contentGrid.addComponent(rocniVnosField, 0, row);
		contentGrid.addComponent(loceniStornoField, 1, row);
		contentGrid.addComponent(sdkStRacunaField, 2, row);
		contentGrid.addComponent(sdkZapadlostField, 3, row);
		++row;	//7
		contentGrid.addComponent(mandatoryTaxField, 0, row);
		contentGrid.addComponent(vnosRacunaField, 1, row);
		contentGrid.addComponent(depositField, 2, row);
		contentGrid.addComponent(refundField, 3, row);
		++row;
		contentGrid.addComponent(exportField, 0, row);
		contentGrid.addComponent(bookkeepingField, 1, row);
		contentGrid.addComponent(notificationField, 2, row);
		contentGrid.addComponent(kopijeField, 3, row);

		// The buttons get the presenter event bus, so their events reach the presenter that owns
		// this view.
		CommonButtonsLayout commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());

		// Adding order puts the field grid above the buttons.
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}

	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}

	@Override
	public void showNotification(String message) {
		// Unlike warnings and errors, notifications are shown without the presenter event bus.
		getProxy().getWindowManager().showNotification(message);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setFieldInputRequredById(String propertyId) {
		// Marks the field already bound to propertyId in the field group. It depends on init
		// having created that group.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(nknjizbaForm.getField(propertyId));
	}

	@Override
	public void setFieldEnabledById(String propertyId, boolean enabled) {
		// Toggles the bound field directly. The bean value is not changed.
		nknjizbaForm.getField(propertyId).setEnabled(enabled);
	}

	/**
	 * Casts the bound field to BasicComboBox, so a ClassCastException is thrown for a property id
	 * whose field is not a BasicComboBox.
	 */
	@Override
	public void setComboBoxFieldValueById(String propertyId, Object bean) {
		((BasicComboBox)nknjizbaForm.getField(propertyId)).selectValueById(bean);
	}

}
