/*
 * Vaadin window for editing one company record (Nnfirma). init first binds the record into a
 * BeanFieldGroup and wraps it in a FieldCreator, then builds a two-column grid of components
 * created by property id, followed by the common buttons. The presenter's event bus is handed to
 * both the FieldCreator and the button layout. Messages go to the window manager or to a tray
 * notification, and the field-state setters look fields up in the bound form by property id, so
 * they work only after init.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Notification;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class CompanyFormViewImpl extends BaseViewWindowImpl implements CompanyFormView {

	/**
	 * Null until init runs; the field setters below read fields from it.
	 */
	private BeanFieldGroup<Nnfirma> nnfirmaForm;
	/**
	 * Creates one component per bean property name, bound through nnfirmaForm.
	 */
	private FieldCreator<Nnfirma> nnfirmaFieldCreator;
	
	private CommonButtonsLayout commonButtonsLayout;
	
	public CompanyFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Nnfirma nnfirma, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(nnfirma, dataSourceMap);
		// The forms must exist first, because initLayout builds every component through
		// nnfirmaFieldCreator.
		initLayout();
	}
	
	private void initFormsAndFieldCreators(Nnfirma nnfirma, Map<String, ListDataSource<?>> dataSourceMap) {
		nnfirmaForm = getProxy().getWebUtilityManager().createFormForBean(Nnfirma.class, nnfirma);
		nnfirmaFieldCreator = new FieldCreator<>(Nnfirma.class, nnfirmaForm, dataSourceMap, getPresenterEventBus(), nnfirma, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// The grid is 2 columns by 13 rows. The placements below use rows 0 to 12, so each of the
		// 13 rows is filled.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 13, getProxy().getStyleGenerator());
		Component idField = nnfirmaFieldCreator.createComponentByPropertyID("id");
		Component firmaField = nnfirmaFieldCreator.createComponentByPropertyID("firma");
		Component stateField = nnfirmaFieldCreator.createComponentByPropertyID("state");
		Component naslovField = nnfirmaFieldCreator.createComponentByPropertyID("naslov");
		// Widened to the full cell so it stretches across both columns it spans in its row.
		naslovField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component postaField = nnfirmaFieldCreator.createComponentByPropertyID("posta");
		Component mestoField = nnfirmaFieldCreator.createComponentByPropertyID("mesto");
		Component mobilePhoneField = nnfirmaFieldCreator.createComponentByPropertyID("mobilePhone");
		Component emailField = nnfirmaFieldCreator.createComponentByPropertyID("email");
		Component tolarskiZiroRacunField = nnfirmaFieldCreator.createComponentByPropertyID("tolarskiZiroRacun");
		Component devizniZiroRacunField = nnfirmaFieldCreator.createComponentByPropertyID("devizniZiroRacun");
		Component prehodniDevizniRacunField = nnfirmaFieldCreator.createComponentByPropertyID("prehodniDevizniRacun");
		Component bicField = nnfirmaFieldCreator.createComponentByPropertyID("bic");
		Component exportNameField = nnfirmaFieldCreator.createComponentByPropertyID("exportName");
		Component topicPrefixField = nnfirmaFieldCreator.createComponentByPropertyID("topicPrefix");
		Component billerCodeField = nnfirmaFieldCreator.createComponentByPropertyID("billerCode");
		Component direktorField = nnfirmaFieldCreator.createComponentByPropertyID("direktor");
		Component defaultCustomerField = nnfirmaFieldCreator.createComponentByPropertyID("defaultCustomer");
		Component defaultCustomerServiceField = nnfirmaFieldCreator.createComponentByPropertyID("defaultCustomerService");
		Component defaultCustomerPosField = nnfirmaFieldCreator.createComponentByPropertyID("defaultCustomerPos");
		// Replaces the generated caption with the translated DEFAULT_CUSTOMER text followed by " -
		// POS", setting it apart from the defaultCustomer field placed above it.
		defaultCustomerPosField.setCaption(getProxy().getTranslation("DEFAULT_CUSTOMER") + " - " + "POS");
		Component davcnaStevilkaField = nnfirmaFieldCreator.createComponentByPropertyID("davcnaStevilka");
		Component paymentImportFormatField = nnfirmaFieldCreator.createComponentByPropertyID("paymentImportFormat");
		Component registrationNrField = nnfirmaFieldCreator.createComponentByPropertyID("registrationNr");
		Component sdkField = nnfirmaFieldCreator.createComponentByPropertyID("sdk");


		// Each row++ moves to the next grid row. Column 0 is the left field and column 1 the
		// right; a row with only column 0 filled leaves the right cell empty.
		int row = 0;
		contentGrid.addComponent(idField, 0, row);
		row++;
		contentGrid.addComponent(firmaField, 0, row);
		contentGrid.addComponent(stateField, 1, row);
		row++;
		// This call spans columns 0 to 1 of one row, so the address takes the whole width.
		contentGrid.addComponent(naslovField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(postaField, 0, row);
		contentGrid.addComponent(mestoField, 1, row);
		row++;
		contentGrid.addComponent(mobilePhoneField, 0, row);
		contentGrid.addComponent(emailField, 1, row);
		row++;
		contentGrid.addComponent(tolarskiZiroRacunField, 0, row);
		contentGrid.addComponent(devizniZiroRacunField, 1, row);
		row++;
		contentGrid.addComponent(prehodniDevizniRacunField, 0, row);
		contentGrid.addComponent(bicField, 1, row);
		row++;
		contentGrid.addComponent(sdkField, 0, row);
		row++;
		contentGrid.addComponent(exportNameField, 0, row);
		contentGrid.addComponent(topicPrefixField, 1, row);
		row++;
		contentGrid.addComponent(billerCodeField, 0, row);
		contentGrid.addComponent(direktorField, 1, row);
		row++;
		contentGrid.addComponent(defaultCustomerField, 0, row);
		contentGrid.addComponent(defaultCustomerServiceField, 1, row);
		row++;
		contentGrid.addComponent(defaultCustomerPosField, 0, row);
		contentGrid.addComponent(registrationNrField, 1, row);
		row++;
		contentGrid.addComponent(davcnaStevilkaField, 0, row);
		contentGrid.addComponent(paymentImportFormatField, 1, row);
		
		
		// Built on the presenter's bus, the same bus the FieldCreator received, and placed below
		// the grid.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponents(contentGrid, commonButtonsLayout);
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
		// A tray notification is shown directly by Vaadin, unlike warnings and errors, which go
		// through the window manager.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}
	
	public void closeView() {
		close();
	}

	@Override
	public void setFieldInputRequiredById(String id) {
		// The id must name a property bound in nnfirmaForm, and init must have run.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(nnfirmaForm.getField(id));
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		nnfirmaForm.getField(id).setEnabled(enabled);
	}

}
