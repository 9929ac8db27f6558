/*
 * Builds a mobile edit form for a Porocila bean and carries out the display calls a presenter
 * makes on a ReportFormView. The constructor puts the common buttons layout on the right side.
 * init must run before any field method, because it creates the BeanFieldGroup and the field
 * creator that later lookups depend on. Fields are generated by property ID and stacked in one
 * vertical group. Presenter setters find bound fields in the form by that ID, messages go to the
 * mobile window manager or a tray notification, and closing navigates back.
 */
package si.galsavo.mmwebmobile.views.report;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Component;
import com.vaadin.ui.Field;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextField;

import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.report.ReportFormView;
import si.galsavo.mmweb.views.report.ReportParametersTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webmobilecommon.uiutils.common.CommonButtonsLayoutMobile;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;

public class ReportFormViewImplMobile extends BaseViewNavigationImplMobile implements ReportFormView {

	/**
	 * Stays null until init runs, so every method that reads it needs init to have been called
	 * first.
	 */
	private BeanFieldGroup<Porocila> porocilaForm;
	private FieldCreatorMobile<Porocila> porocilaFieldCreator;

	private CommonButtonsLayoutMobile commonButtonsLayout;

	public ReportFormViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		commonButtonsLayout = new CommonButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());
		setRightComponent(commonButtonsLayout);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Porocila porocila, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(porocila, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(Porocila porocila, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form must exist before the field creator, which receives it along with the bean and
		// the data sources. The later setters look fields up in this same form by property ID.
		porocilaForm = getProxy().getWebUtilityManager().createFormForBean(Porocila.class, porocila);
		porocilaFieldCreator = new FieldCreatorMobile<Porocila>(Porocila.class, porocilaForm,
				dataSourceMap, getPresenterEventBus(), porocila, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		VerticalComponentGroup contentGroup = new VerticalComponentGroup();
		contentGroup.setWidth(100, Unit.PERCENTAGE);
		
		// The creation order here does not matter, but the argument order of addComponents below
		// sets the top-to-bottom order on screen.
		Component nnlocationIdField = porocilaFieldCreator.createComponentByPropertyID("nnlocationId");
		Component idKategorijaField = porocilaFieldCreator.createComponentByPropertyID("idKategorija");
		Component stevilkaPorField = porocilaFieldCreator.createComponentByPropertyID("stevilkaPor");
		Component naslovPorField = porocilaFieldCreator.createComponentByPropertyID("naslovPor");
		Component opisPorocilaField = porocilaFieldCreator.createComponentByPropertyID("opisPorocila");
		Component interniOpisField = porocilaFieldCreator.createComponentByPropertyID("interniOpis");
		Component datotekaPorField = porocilaFieldCreator.createComponentByPropertyID("datotekaPor");
		Component idTimerDataField = porocilaFieldCreator.createComponentByPropertyID("idTimerData");
		Component generatedDocumentFilePath = porocilaFieldCreator.createComponentByPropertyID("generatedDocumentFilePath");
		Component documentExportTypeField = porocilaFieldCreator.createComponentByPropertyID("documentExportType");
		// Set after creation, so this translated caption replaces whatever caption the creator
		// gave the export type field.
		documentExportTypeField.setCaption(getProxy().getTranslation("FILE_FORMAT_NS"));
		Component pageWidthField = porocilaFieldCreator.createComponentByPropertyID("pageWidth");
		Component pageHeightField = porocilaFieldCreator.createComponentByPropertyID("pageHeight");
		Component portalField = porocilaFieldCreator.createComponentByPropertyID("portal");
		Component activeField = porocilaFieldCreator.createComponentByPropertyID("active");
		
		contentGroup.addComponents(nnlocationIdField, idKategorijaField, stevilkaPorField, naslovPorField, opisPorocilaField, interniOpisField, 
									datotekaPorField, idTimerDataField, generatedDocumentFilePath, documentExportTypeField,
									pageWidthField, pageHeightField, portalField, activeField);
		// Each call to init adds another group to the base layout, so init is meant to run once
		// per view.
		getLayout().addComponents(contentGroup);
	}

	@Override
	public ReportParametersTablePresenter addReportTable(ProxyData proxyData, Porocila porocila) {
		return null;
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManagerMobile().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String notification) {
		// Unlike warnings and errors, notifications bypass the mobile window manager and use the
		// Vaadin static tray notification.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void closeView() {
		getProxy().getNavigationViewManager().navigateBack();
	}

	@Override
	public void setIdKategorijaFieldInputRequired() {
		// Reads the field from the form, so it only works after init has bound it.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(porocilaForm.getField("idKategorija"));
	}

	@Override
	public void setNaslovPorFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(porocilaForm.getField("naslovPor"));
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// A Vaadin FieldGroup returns null for an ID with no bound field, so an unknown ID is
		// silently ignored instead of failing.
		Field<?> field = porocilaForm.getField(id);
		if(Objects.nonNull(field)) {
			field.setEnabled(enabled);
		}
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		Field<?> field = porocilaForm.getField(id);
		if(Objects.nonNull(field)) {
			field.setVisible(visible);
		}
	}

	@Override
	public void setFiltersTabVisible(boolean visible) {
		//do nothing
	}

	@Override
	public void setDatotekaPorFieldValue(String value) {
		//do nothing
	}

	@Override
	public void setExportTypeFieldValue(String value) {
		//do nothing
	}

	@Override
	public void setPdfDirectRptTypeFieldValue(String value) {
		//do nothing
	}

	/**
	 * Expects the field bound to queryName to be an AbstractTextField, because the cast is
	 * unchecked.
	 */
	@Override
	public void setQueryNameFieldValue(String value) {
		((AbstractTextField)porocilaForm.getField("queryName")).setValue(value);
	}

	@Override
	public void setQueryGeneratedFileNameFieldValue(String value) {
		((AbstractTextField)porocilaForm.getField("queryNameGeneratedFileName")).setValue(value);
	}

	/**
	 * Casts to TextField, which is narrower than the AbstractTextField cast in the two setters
	 * above, so the field under the ID must be a TextField.
	 */
	@Override
	public void setFieldValueById(String id, String value) {
		((TextField)porocilaForm.getField(id)).setValue(value);
	}

	@Override
	public void showQueryManagerView(QueryDB queryFilterData) {}

	@Override
	public void showReportParameterFormView(PorocilaPar porocilaPar) {}

}
