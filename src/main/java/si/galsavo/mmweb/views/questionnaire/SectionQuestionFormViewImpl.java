/*
 * Builds and drives a Vaadin window for editing one SectionQuestion bean, with a presenter that
 * talks to it only through the SectionQuestionFormView methods and the presenter event bus. init
 * must run first: it binds the bean into a BeanFieldGroup, then builds a two-column grid of the
 * generated fields, two query-compare rows and a cancel/delete/confirm button bar. Every later
 * setter either looks up a field by property id in that shared field group or uses a component
 * reference that initLayout stored, so calling one before init ends in a NullPointerException.
 * Messages, dialogs and the query manager view are opened through the proxy's managers, with the
 * same event bus handed along.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.SectionQuestion;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.common.BasicCheckBox;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.CustomCheckBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class SectionQuestionFormViewImpl extends BaseViewWindowImpl implements SectionQuestionFormView {

	private BeanFieldGroup<SectionQuestion> sectionQuestionForm;
	private FieldCreator<SectionQuestion> sectionQuestionFieldCreator;
	
	private HorizontalLayout queryCompare2Layout;
	private CustomCheckBox disableEmptySelectionField;
	
	private CommonButtonsLayout commonButtonsLayout;
	
	public SectionQuestionFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(SectionQuestion sectionQuestion, Map<String, ListDataSource<?>> dataSourceMap) {
		// The order matters because initLayout reads sectionQuestionFieldCreator, which is null
		// until initFormsAndFieldCreators has run.
		initFormsAndFieldCreators(sectionQuestion, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(SectionQuestion sectionQuestion, Map<String, ListDataSource<?>> dataSourceMap) {
		// FieldCreator is given this same form, so each field it creates is bound to the bean here
		// and can be found again later with sectionQuestionForm.getField(propertyId).
		sectionQuestionForm = getProxy().getWebUtilityManager().createFormForBean(SectionQuestion.class, sectionQuestion);
		sectionQuestionFieldCreator = new FieldCreator<>(SectionQuestion.class, sectionQuestionForm, dataSourceMap,
				getPresenterEventBus(), sectionQuestion, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// The grid has 2 columns and 13 rows, and the layout below fills row indexes 0 through 12
		// exactly, so adding another row means raising the 13 as well.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 13, getProxy().getStyleGenerator());
		
		Component questionField = sectionQuestionFieldCreator.createComponentByPropertyID("idQuestion");
		questionField.setWidth(260f, Sizeable.Unit.POINTS);
		Component sortField = sectionQuestionFieldCreator.createComponentByPropertyID("sort");
		Component redirectUrlField = sectionQuestionFieldCreator.createComponentByPropertyID("redirectUrl");
		redirectUrlField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		Component maxInputLengthField = sectionQuestionFieldCreator.createComponentByPropertyID("maxInputLength");
		Component widthField = sectionQuestionFieldCreator.createComponentByPropertyID("width");
		Component heightField = sectionQuestionFieldCreator.createComponentByPropertyID("height");
		Component idQuestionCompareField = sectionQuestionFieldCreator.createComponentByPropertyID("idQuestionCompare");
		Component idQuestionCompare2Field = sectionQuestionFieldCreator.createComponentByPropertyID("idQuestionCompare2");
		// Both compare-question fields come from similar properties, so the second one gets " - 2"
		// added to its caption to tell them apart on screen; the second query name field below is
		// handled the same way.
		idQuestionCompare2Field.setCaption(idQuestionCompare2Field.getCaption() + " - 2");
		Component questionCompareTypeField = sectionQuestionFieldCreator.createComponentByPropertyID("questionCompareType");
		Component inputRequiredField = sectionQuestionFieldCreator.createComponentByPropertyID("inputRequired");
		Component disableAfterInsertField = sectionQuestionFieldCreator.createComponentByPropertyID("disableAfterInsert");
		Component splitCaptionField = sectionQuestionFieldCreator.createComponentByPropertyID("splitCaption");
		Component changeValueToUppercaseField = sectionQuestionFieldCreator.createComponentByPropertyID("changeToUppercase");
		Component portalField = sectionQuestionFieldCreator.createComponentByPropertyID("portal");
		Component enabledField = sectionQuestionFieldCreator.createComponentByPropertyID("enabled");
		Component visibleField = sectionQuestionFieldCreator.createComponentByPropertyID("visible");
		// The cast requires FieldCreator to return a CustomCheckBox for this property, otherwise a
		// ClassCastException is thrown. The reference is kept so
		// setDisableEmptySelectionFieldVisible can reach it later.
		disableEmptySelectionField =
				(CustomCheckBox) sectionQuestionFieldCreator.createComponentByPropertyID("disableEmptySelection");
		Component validatorTypeField = sectionQuestionFieldCreator.createComponentByPropertyID("validatorType");
		// Only the second query row is stored in a field, because setQueryCompare2LayoutVisible
		// must toggle it later; the first row is built inline and is never referenced again.
		queryCompare2Layout = getQueryCompare2Layout();
		
		int row = 0;
		// The four-coordinate form of addComponent spans columns 0 to 1 of one row, so these wide
		// components take the full width; the two-coordinate calls below fill a single cell.
		contentGrid.addComponent(questionField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(redirectUrlField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(sortField, 0, row);
		contentGrid.addComponent(maxInputLengthField, 1, row);
		row++;
		contentGrid.addComponent(widthField, 0, row);
		contentGrid.addComponent(heightField, 1, row);
		row++;
		contentGrid.addComponent(getQueryCompareLayout(), 0, row, 1, row);
		row++;
		contentGrid.addComponent(queryCompare2Layout, 0, row, 1, row);
		row++;
		contentGrid.addComponent(idQuestionCompareField, 0, row);
		contentGrid.addComponent(questionCompareTypeField, 1, row);
		row++;
		contentGrid.addComponent(idQuestionCompare2Field, 0, row);
		row++;
		contentGrid.addComponent(validatorTypeField, 0, row);
		row++;
		contentGrid.addComponent(inputRequiredField, 0, row);
		contentGrid.addComponent(disableAfterInsertField, 1, row);
		row++;
		contentGrid.addComponent(splitCaptionField, 0, row);
		contentGrid.addComponent(changeValueToUppercaseField, 1, row);
		row++;
		contentGrid.addComponent(enabledField, 0, row);
		contentGrid.addComponent(visibleField, 1, row);
		row++;
		contentGrid.addComponent(portalField, 0, row);
		contentGrid.addComponent(disableEmptySelectionField, 1, row);
		// This pins the input-required field to the bottom-left of its cell in row 9.
		contentGrid.setComponentAlignment(inputRequiredField, Alignment.BOTTOM_LEFT);
		
		// The bar gets the presenter bus, so its buttons are handled in the presenter; the DELETE
		// entry is the button that setDeleteButtonEnabled and setDeleteButtonVisible later look up
		// by type.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(), new CommonButtonType[]{
				CommonButtonType.CANCEL, CommonButtonType.DELETE, CommonButtonType.CONFIRM
		});
		
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}
	
	private HorizontalLayout getQueryCompareLayout() {
		HorizontalLayout queryLayout = new HorizontalLayout();
		queryLayout.setSpacing(true);
		
		// The query name is shown disabled, so the user cannot type it; it changes only through
		// the search and clear buttons next to it.
		Component queryNameCompareField = sectionQuestionFieldCreator.createDisabledComponentByPropertyID("queryNameCompare");
		queryNameCompareField.setWidth(220f, Sizeable.Unit.POINTS);
		queryLayout.addComponent(queryNameCompareField);
		// The search and clear buttons both carry the id "QUERY_COMPARE_ID". This lets the
		// presenter tell them apart from the second row's buttons, which use "QUERY_COMPARE_2_ID",
		// because both rows post the same event classes.
		SearchButton queryCompareSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(),
				new QueryEvents.ShowQueryManagerViewEvent().setId("QUERY_COMPARE_ID"));
		queryLayout.addComponent(queryCompareSearchButton);
		queryLayout.setComponentAlignment(queryCompareSearchButton, Alignment.BOTTOM_LEFT);
		DeleteButton queryCompareDeleteButton = getProxy().getWebUtilityManager().createDeleteButtonLink(getPresenterEventBus(),
				new QueryEvents.ClearQueryEvent().setId("QUERY_COMPARE_ID"));
		queryLayout.addComponent(queryCompareDeleteButton);
		queryLayout.setComponentAlignment(queryCompareDeleteButton, Alignment.BOTTOM_LEFT);
		
		return queryLayout;
	}
	
	private HorizontalLayout getQueryCompare2Layout() {
		HorizontalLayout queryLayout = new HorizontalLayout();
		queryLayout.setSpacing(true);
		
		Component queryNameCompare2Field = sectionQuestionFieldCreator.createDisabledComponentByPropertyID("queryNameCompare2");
		queryNameCompare2Field.setCaption(queryNameCompare2Field.getCaption() + " - 2");
		queryNameCompare2Field.setWidth(220f, Sizeable.Unit.POINTS);
		queryLayout.addComponent(queryNameCompare2Field);
		// The same event classes as the first row are used here, but with id "QUERY_COMPARE_2_ID",
		// so that a query picked or cleared here goes to the second compare slot.
		SearchButton queryCompareSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(),
				new QueryEvents.ShowQueryManagerViewEvent().setId("QUERY_COMPARE_2_ID"));
		queryLayout.addComponent(queryCompareSearchButton);
		queryLayout.setComponentAlignment(queryCompareSearchButton, Alignment.BOTTOM_LEFT);
		DeleteButton queryCompareDeleteButton = getProxy().getWebUtilityManager().createDeleteButtonLink(getPresenterEventBus(),
				new QueryEvents.ClearQueryEvent().setId("QUERY_COMPARE_2_ID"));
		queryLayout.addComponent(queryCompareDeleteButton);
		queryLayout.setComponentAlignment(queryCompareDeleteButton, Alignment.BOTTOM_LEFT);
		
		return queryLayout;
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
		getProxy().getWindowManager().showNotification(notification);
	}
	
	@Override
	public void showCancelIgnoreQuestionDialog(String message, String senderID) {
		// The senderID is passed along with the CANCEL_IGNORE question so the answer that comes
		// back on the presenter bus can be matched to the request that raised it.
		getProxy().getWindowManager().showDialog(getPresenterEventBus(), DialogType.CANCEL_IGNORE, Severity.QUESTION,
				message, true, senderID);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setQuestionFieldInputRequired() {
		// This marks the same bound idQuestion field that initLayout placed across the first grid
		// row.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(sectionQuestionForm.getField("idQuestion"));
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// The id must be a property bound by FieldCreator; Vaadin's getField returns null for an
		// unbound id, so this line would then throw a NullPointerException. The same holds for
		// every by-id setter below.
		sectionQuestionForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setDeleteButtonEnabled(boolean enabled) {
		// The delete button is found by its type in the bar built in initLayout, so this works
		// only after init.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		sectionQuestionForm.getField(id).setVisible(visible);
	}

	@Override
	public void setQueryCompare2LayoutVisible(boolean visible) {
		// This hides the second query row, its search and clear buttons included, as one unit
		// rather than field by field.
		queryCompare2Layout.setVisible(visible);
	}
	
	@Override
	public void setDisableEmptySelectionFieldVisible(boolean visible) {
		// This uses the stored reference instead of a getField lookup, with the same effect on the
		// bound checkbox.
		disableEmptySelectionField.setVisible(visible);
	}
	
	@Override
	public void setDeleteButtonVisible(boolean visible) {
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setVisible(visible);
	}

	@Override
	public void setTextFieldValueById(String id, String value) {
		((TextField) sectionQuestionForm.getField(id)).setValue(value);
	}

	/**
	 * The string goes through setConvertedValue, so the checkbox's converter turns it into the
	 * field's boolean value; the cast assumes the bound field is a BasicCheckBox.
	 */
	@Override
	public void setCheckboxFieldValueById(String id, String value) {
		((BasicCheckBox) sectionQuestionForm.getField(id)).setConvertedValue(value);
	}

	/**
	 * The cast assumes the property is bound to a BasicComboBox; the item is chosen by an id value
	 * rather than by the item object itself.
	 */
	@Override
	public void setComboboxFieldValueById(String id, Object value) {
		((BasicComboBox) sectionQuestionForm.getField(id)).selectValueById(value);
	}

	@Override
	public void showQueryManagerView(QueryDB queryFilterData) {
		// The query manager opens with the given filter data and the presenter bus, so its result
		// comes back to the presenter as events, not to this view.
		getProxy().getViewShower().showQueryManagerView(getPresenterEventBus(), true, queryFilterData);
	}
}
