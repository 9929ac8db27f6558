/*
 * Builds a Vaadin window form for editing one Nnpriklj bean: it binds the bean to a field group,
 * lays the generated fields, a search link, a file button and a berth table out in a bordered
 * three-column grid, and adds a common button bar beneath. A presenter drives it through the
 * overridden methods, which mark fields required, enable or hide fields and buttons, rebind the
 * bean, refill the berth table and open follow-up views. init must run before any other call,
 * since it creates the form, the field creator and the button and table fields that the later
 * methods dereference. Buttons, the delete column and the child views are all handed the same
 * presenter event bus.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.DocumentFileEvents;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.DeleteButtonColumnGenerator;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.button.FileButton;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

public class AttachmentFormViewImpl extends BaseViewWindowImpl implements AttachmentFormView {

	/**
	 * Bound to the bean passed to init; the setters below look fields up on it by the same
	 * property ids used when building the layout.
	 */
	private BeanFieldGroup<Nnpriklj> attachmentForm;
	private FieldCreator<Nnpriklj> attachmentFieldCreator;
	private SearchButton onlineAttachmentsSearchButton;
	private CommonButtonsLayout commonButtonsLayout;
	private CustomTable<Nnprivez> berthsTable;
	private FileButton attachmentFilesButton;

	public AttachmentFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	/**
	 * Order matters: the layout builds every field through attachmentFieldCreator, so the form and
	 * creator must exist first.
	 */
	@Override
	public void init(Nnpriklj nnpriklj, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(nnpriklj,dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(Nnpriklj nnpriklj, Map<String, ListDataSource<?>> dataSourceMap) {
		attachmentForm = getProxy().getWebUtilityManager().createFormForBean(Nnpriklj.class, nnpriklj);
		// The creator is given attachmentForm and the data source map, so the components it builds
		// by property id belong to this form and can draw on those sources.
		attachmentFieldCreator = new FieldCreator<Nnpriklj>(Nnpriklj.class, attachmentForm, dataSourceMap, getPresenterEventBus(), nnpriklj, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Ten rows, indexes 0 to 9, are filled below across three columns, matching the 3 and 10
		// passed here; adding a row means raising this size as well.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, 10, getProxy().getStyleGenerator());
		Component oznakaField = attachmentFieldCreator.createComponentByPropertyID("oznaka");
		Component opisField = attachmentFieldCreator.createComponentByPropertyID("opis");
		// Full width lets the field fill the two-column span it gets in row 1.
		opisField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component interniOpisField = attachmentFieldCreator.createComponentByPropertyID("interniOpis");
		Component prikljField = attachmentFieldCreator.createComponentByPropertyID("priklj");
		Component extPontoonField = attachmentFieldCreator.createComponentByPropertyID("extPontoon");
		Component extSocketField = attachmentFieldCreator.createComponentByPropertyID("extSocket");
		Component zacetnoStanjeField = attachmentFieldCreator.createComponentByPropertyID("zacetnoStanje");
		Component koncnoStanjeField = attachmentFieldCreator.createComponentByPropertyID("koncnoStanje");
		Component meterHwValueField = attachmentFieldCreator.createComponentByPropertyID("meterHwValue");
		Component sortField = attachmentFieldCreator.createComponentByPropertyID("sort");
		Component idPrivezField = attachmentFieldCreator.createComponentByPropertyID("idPrivez");
		Component voltageField = attachmentFieldCreator.createComponentByPropertyID("voltage");
		Component amperageField = attachmentFieldCreator.createComponentByPropertyID("amperage");
		Component idAmperageTypeField = attachmentFieldCreator.createComponentByPropertyID("idAmperageType");
		Component euusField = attachmentFieldCreator.createComponentByPropertyID("euus");
		Component zasedenField = attachmentFieldCreator.createComponentByPropertyID("zaseden");
		Component pedestalField = attachmentFieldCreator.createComponentByPropertyID("idPedestal");
		Component systemTypeField = attachmentFieldCreator.createComponentByPropertyID("systemType");
		Component activeField = attachmentFieldCreator.createComponentByPropertyID("active");
		Component commentsField = attachmentFieldCreator.createComponentByPropertyID("comments");
		commentsField.setWidth(100, Sizeable.Unit.PERCENTAGE);		

		attachmentFilesButton = new FileButton(getPresenterEventBus(), getProxy().getTranslation("FILE_NP"), new DocumentFileEvents.ShowDocumentFileManagerViewEvent());
		// Fixed width in points, independent of the grid column width.
		attachmentFilesButton.setWidth(130, Sizeable.Unit.POINTS);

		// Rows are placed through a running counter, so inserting a block only needs one more
		// increment rather than renumbering every later row.
		int row = 0;
		contentGrid.addComponent(oznakaField, 0, row);
		contentGrid.addComponent(prikljField, 1, row);
		// getExtIdLayout also assigns onlineAttachmentsSearchButton as a side effect.
		contentGrid.addComponent(getExtIdLayout(), 2, row);
		row++;
		// Spans columns 0 to 1 of this row.
		contentGrid.addComponent(opisField, 0, row, 1, row);
		contentGrid.addComponent(interniOpisField, 2, row);
		row++;
		// Spans all three columns, which is why its width is set to 100 percent above.
		contentGrid.addComponent(commentsField, 0, row, 2, row);
		row++;
		contentGrid.addComponent(extPontoonField, 0, row);
		contentGrid.addComponent(extSocketField, 1, row);
		row++;
		contentGrid.addComponent(zacetnoStanjeField, 0, row);
		contentGrid.addComponent(koncnoStanjeField, 1, row);
		contentGrid.addComponent(meterHwValueField, 2, row);
		row++;
		contentGrid.addComponent(idPrivezField, 0, row);
		contentGrid.addComponent(sortField, 1, row);
		contentGrid.addComponent(attachmentFilesButton, 2, row);
		row++;
		// getBerthsLayout assigns berthsTable; the block spans the full grid width.
		contentGrid.addComponent(getBerthsLayout(), 0, row, 2, row);
		row++;
		contentGrid.addComponent(voltageField, 0, row);
		contentGrid.addComponent(amperageField, 1, row);
		contentGrid.addComponent(idAmperageTypeField, 2, row);
		row++;
		contentGrid.addComponent(euusField, 0, row);
		contentGrid.addComponent(systemTypeField, 1, row);
		contentGrid.addComponent(pedestalField, 2, row);		
		row++;
		contentGrid.addComponent(zasedenField, 0, row);
		// The last row leaves column 2 empty.
		contentGrid.addComponent(activeField, 1, row);
		
		// Keeps the uncaptioned button at the bottom of its cell, level with the inputs of the
		// captioned fields beside it.
		contentGrid.setComponentAlignment(attachmentFilesButton, Alignment.BOTTOM_LEFT);
		
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		
		// The grid goes first, so the common buttons sit below the form.
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}
	
	/**
	 * Wraps the extId field and the search link in one cell; the field gets a fixed 105-point
	 * width so both fit side by side.
	 */
	private HorizontalLayout getExtIdLayout() {
		Component extIdField = attachmentFieldCreator.createComponentByPropertyID("extId");
		extIdField.setWidth(105, Sizeable.Unit.POINTS);
		onlineAttachmentsSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(), new AttachmentEvents.ShowAttachmentOnlineSelectionViewEvent());
		
		HorizontalLayout vesselLayout = new HorizontalLayout();
		vesselLayout.setSpacing(true);
		vesselLayout.addComponents(extIdField, onlineAttachmentsSearchButton);
		// Bottom alignment lines the link up with the input rather than the field caption.
		vesselLayout.setComponentAlignment(onlineAttachmentsSearchButton, Alignment.BOTTOM_LEFT);
		
		return vesselLayout;
	}
	
	private VerticalLayout getBerthsLayout() {
		// Rows are Nnprivez beans keyed by the idPrivez property; the fixed 100-point height stops
		// the table growing with its row count.
		berthsTable = new CustomTable<Nnprivez>(getPresenterEventBus(), getProxy().getTableProxyData(), Nnprivez.class, "idPrivez");
		berthsTable.setCaption(getProxy().getTranslation("BERTH_NP"));
		berthsTable.setWidth(100, Sizeable.Unit.PERCENTAGE);
		berthsTable.setHeight(100, Sizeable.Unit.POINTS);
		
		// Adds an extra DELETED column whose cells are generated by DeleteButtonColumnGenerator,
		// which gets the presenter bus and locale.
		TableExtraColumn deleteExtraColumn = new TableExtraColumn("DELETED", new DeleteButtonColumnGenerator(getPresenterEventBus(), getProxy().getLocale(), null, true));
		berthsTable.addExtraColumns(deleteExtraColumn);
		 
		// Caption text is built from two translations joined with a single space.
		Label berthLabel = new Label(getProxy().getTranslation("ADD_V") + " " + getProxy().getTranslation("BERTH_NS"));
		Component berthField = attachmentFieldCreator.createComponentByPropertyID("idPrivezSelect");
		// The label beside it carries the caption text instead.
		berthField.setCaption(null);
		
		HorizontalLayout berthSelectionLayout = new HorizontalLayout();
		berthSelectionLayout.setSpacing(true);
		berthSelectionLayout.addComponents(berthLabel, berthField);
				
		VerticalLayout berthsLayout = new VerticalLayout();
		berthsLayout.addComponents(berthsTable, berthSelectionLayout);
		berthsLayout.setSpacing(true);
		return berthsLayout;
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
	public void closeView() {
		close();
	}

	@Override
	public void setOznakaFieldInputRequired() {
		// The required-field setters each look their field up on attachmentForm; those ids must
		// match ones built in the layout, since FieldGroup.getField returns null for an unbound
		// id.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(attachmentForm.getField("oznaka"));
	}
	
	@Override
	public void setOpisFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(attachmentForm.getField("opis"));
	}
	
	@Override
	public void setPrikljFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(attachmentForm.getField("priklj"));
	}
	
	@Override
	public void setExtIdFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(attachmentForm.getField("extId"));
	}

	@Override
	public void setZacetnoStanjeFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(attachmentForm.getField("zacetnoStanje"));
	}

	@Override
	public void setKoncnoStanjeFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(attachmentForm.getField("koncnoStanje"));
	}

	@Override
	public void setIdPrivezFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(attachmentForm.getField("idPrivez"));
	}

	@Override
	public void setAttachmentFilesButtonCaption(String caption) {
		attachmentFilesButton.setCaption(caption);
	}
	
	/**
	 * id must be a property built in the layout; for any other id getField returns null and this
	 * throws a NullPointerException, as does setFieldVisibleById.
	 */
	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		attachmentForm.getField(id).setEnabled(enabled);
	}
	
	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		attachmentForm.getField(id).setVisible(visible);
	}

	@Override
	public void setOnlineAttachmentsSearchButtonVisible(boolean visible) {
		// Only valid after init, since the button is assigned while building the layout; the same
		// holds for the file button and berth table methods.
		onlineAttachmentsSearchButton.setVisible(visible);
	}
	
	@Override
	public void setAttachmentFilesButtonVisible(boolean visible) {
		attachmentFilesButton.setVisible(visible);		
	}
	
	@Override
	public void refreshAttachmentFormDataSource() {
		// Setting the same item again makes the field group rebind its fields, so they re-read
		// values that changed in the bean after binding.
		attachmentForm.setItemDataSource(attachmentForm.getItemDataSource());
	}

	@Override
	public void updateBerthsTable(List<Nnprivez> privezi) {
		// Replaces the table rows with the given list through the table's helper.
		berthsTable.getTcHelper().updateData(privezi);
	}
	
	@Override
	public void showAttachmentOnlineSelectionView(Nnpriklj nnprikljFilterData) {
		// Opens the selection view with the given filter bean on this window's presenter event
		// bus.
		getProxy().getViewShower().showAttachmentOnlineSelectionView(getPresenterEventBus(), nnprikljFilterData);
	}
	
	@Override
	public void showDocumentFileManagerView(DocumentFile documentFileFilterData) {
		// Opens the document file manager with the given filter bean on the same presenter event
		// bus.
		getProxy().getViewShower().showDocumentFileManagerView(getPresenterEventBus(), documentFileFilterData);		
	}
}
