/*
 * Draws the contract window for ContractFormPresenter in a fixed order. init binds the contract to
 * a form, lays out the grid and leaves two empty holders below it. The presenter then fills those
 * holders with the berth owner panel and the sample table. addButtons appends the button row and
 * the confirm and cancel buttons last. The setters the presenter calls afterwards reach fields and
 * buttons created in those steps, so they depend on that order. Every other window opens through
 * the view shower on this window's presenter bus, so events those windows post there reach the
 * same presenter.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.DateField;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.entities.VPrintPrevod;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.VServiceTemplate;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.ContractCancelData;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.CardEvents;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.events.main.OwnerFileEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.SignatureEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.events.main.WaitlistEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.CheckBoxColumnGenerator;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.nnprivez.BerthOwnerInfoPresenter;
import si.galsavo.mmweb.views.nnprivez.BerthOwnerInfoViewImpl;
import si.galsavo.mmweb.views.plovilakupci.CardManagerPresenter;
import si.galsavo.mmweb.views.rezervac.WaitlistManagerPresenter;
import si.galsavo.mmweb.views.service.SampleTablePresenter;
import si.galsavo.mmweb.views.service.SampleTableViewImpl;
import si.galsavo.mmweb.views.service.ServiceTemplateSearchPresenter;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.PrintButton;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.button.UserButton;
import si.galsavo.webcommon.uiutils.button.VesselButton;
import si.galsavo.webcommon.uiutils.common.BasicCheckBox;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

/**
 * Window of a contract: the contract fields in a grid (the berth with its search and delete links),
 * the owner and vessel with the link that picks them, the owner of the berth, the sample table, a
 * row of buttons for what belongs to the contract and the confirm and cancel buttons. Each button
 * posts its event or id to the presenter, which shows the buttons that fit the contract.
 */
public class ContractFormViewImpl extends BaseViewWindowImpl implements ContractFormView {

	/**
	 * Bound to the contract passed to init, and bound again by setMPogodbeItemDataSource. Every
	 * by-id setter below looks its field up here, so the id must be one init built a field for.
	 */
	private BeanFieldGroup<MPogodbe> contractForm;
	/**
	 * Kept as a field because createBerthLayout, which runs inside init, needs it to build the
	 * berth number field.
	 */
	private FieldCreator<MPogodbe> contractFieldCreator;
	/**
	 * Empty holder placed right under the grid in init. The berth owner panel added later lands
	 * here, not at the end of the window.
	 */
	private VerticalLayout berthOwnerLayout;
	/**
	 * Empty holder under the berth owner holder. addSampleTable puts the sample table here, so the
	 * table stays above the buttons.
	 */
	private VerticalLayout sampleLayout;
	/**
	 * Set only by addSampleTable. The presenter calls that only for a stored contract, so for a
	 * new one this stays null.
	 */
	private SampleTableViewImpl sampleTableViewImpl;
	/**
	 * Holds the confirm and cancel buttons. setConfirmButtonVisible reaches the confirm button
	 * through it.
	 */
	private CommonButtonsLayout commonButtonsLayout;

	/**
	 * The links and buttons below are created in init, createBerthLayout or addButtons and are
	 * null before then. The presenter only changes whether they are visible or enabled.
	 */
	private SearchButton contractBerthsSearchButton;
	private DeleteButton contractBerthDeleteButton;
	private SearchButton vesselOwnerSearchButton;
	/**
	 * The window returned by the view shower, kept so closeVesselOwnerManagerView can close it
	 * once an owner and vessel are picked.
	 */
	private Window vesselOwnerManagerWindow;
	private UserButton berthOwnerButton;
	private TableButton contractContactsButton;
	private TableButton waitlistButton;
	private TableButton cardsButton;
	private InsertButton insertSampleButton;
	private InsertButton insertSampleFromTemplateButton;
	private TableButton createContractServicesButton;
	private TableButton createWorkOrderButton;
	private EditButton contractSignatureButton;
	private EditButton contractRemoteSignatureButton;
	private VesselButton showBoatFilesButton;
	private UserButton showOwnerButton;
	private TableButton showContractReportsButton;
	private PrintButton contractReportButton;
	private DeleteButton cancelContractButton;
	private InsertButton createContractButton;

	public ContractFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(MPogodbe contract, Map<String, ListDataSource<?>> dataSourceMap) {
		// The field creator below must use this same form, so every field it makes is bound to the
		// contract.
		contractForm = getProxy().getWebUtilityManager().createFormForBean(MPogodbe.class, contract);
		contractFieldCreator = new FieldCreator<>(MPogodbe.class, contractForm, dataSourceMap, getPresenterEventBus(), contract,
				getProxy().getFieldCreatorProxyData());
		// A 4 by 4 grid. Row 0 holds N_POGODBE, TIP_POGODBE, STATUS and DATUM_SKLENITVE. Row 1
		// holds DATUM_ZACETKA, DATUM_KONCA, PREDVIDENI_DATUM_KONCA and KLASA. Row 2 holds OBJEKT,
		// the berth layout, BOAT and the owner layout. Row 3 holds REG_STEVILKA and KOMENTAR.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(4, 4, getProxy().getStyleGenerator());
		contentGrid.addComponent(contractFieldCreator.createComponentByPropertyID(MPogodbe.N_POGODBE), 0, 0);
		contentGrid.addComponent(contractFieldCreator.createComponentByPropertyID(MPogodbe.TIP_POGODBE), 1, 0);
		contentGrid.addComponent(contractFieldCreator.createComponentByPropertyID(MPogodbe.STATUS), 2, 0);
		contentGrid.addComponent(contractFieldCreator.createComponentByPropertyID(MPogodbe.DATUM_SKLENITVE), 3, 0);
		contentGrid.addComponent(contractFieldCreator.createComponentByPropertyID(MPogodbe.DATUM_ZACETKA), 0, 1);
		contentGrid.addComponent(contractFieldCreator.createComponentByPropertyID(MPogodbe.DATUM_KONCA), 1, 1);
		contentGrid.addComponent(contractFieldCreator.createComponentByPropertyID(MPogodbe.PREDVIDENI_DATUM_KONCA), 2, 1);
		contentGrid.addComponent(contractFieldCreator.createComponentByPropertyID(MPogodbe.KLASA), 3, 1);
		contentGrid.addComponent(contractFieldCreator.createComponentByPropertyID(MPogodbe.OBJEKT), 0, 2);
		// The berth cell is a layout wrapping the N_PRIVEZA field. setNPrivezaFieldValue therefore
		// reaches that field through the form, not through the grid.
		contentGrid.addComponent(createBerthLayout(), 1, 2);
		contentGrid.addComponent(contractFieldCreator.createComponentByPropertyID(MPogodbe.BOAT), 2, 2);
		// A link that posts ShowVesselOwnerManagerViewEvent on the presenter bus when clicked. The
		// presenter shows it only for a new contract.
		vesselOwnerSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(),
				new VesselOwnerEvents.ShowVesselOwnerManagerViewEvent());
		HorizontalLayout ownerLayout = new HorizontalLayout(contractFieldCreator.createComponentByPropertyID(MPogodbe.OWNER), vesselOwnerSearchButton);
		ownerLayout.setComponentAlignment(vesselOwnerSearchButton, Alignment.BOTTOM_LEFT);
		contentGrid.addComponent(ownerLayout, 3, 2);
		contentGrid.addComponent(contractFieldCreator.createComponentByPropertyID(MPogodbe.REG_STEVILKA), 0, 3);
		// The four-coordinate addComponent spans KOMENTAR from column 1 to column 3 of row 3,
		// filling the rest of the last row.
		contentGrid.addComponent(contractFieldCreator.createComponentByPropertyID(MPogodbe.KOMENTAR), 1, 3, 3, 3);
		berthOwnerLayout = new VerticalLayout();
		sampleLayout = new VerticalLayout();
		// The two holders go in directly under the grid. Whatever the presenter adds to them later
		// therefore sits above the buttons that addButtons appends.
		getLayout().addComponents(contentGrid, berthOwnerLayout, sampleLayout);
	}

	/**
	 * The berth field with the link that searches for a berth and the one that removes it.
	 */
	private HorizontalLayout createBerthLayout() {
		// Each link posts its fixed event. The presenter answers FreeBerthSearch by opening the
		// berth selection and DeleteBerthEvent by clearing the contract's berths.
		contractBerthsSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(), new BerthEvents.FreeBerthSearch());
		contractBerthDeleteButton = getProxy().getWebUtilityManager().createDeleteButtonLink(getPresenterEventBus(), new BerthEvents.DeleteBerthEvent());
		// The field comes first and the two links follow, so they sit to the right of the berth
		// number.
		HorizontalLayout berthLayout = new HorizontalLayout(contractFieldCreator.createComponentByPropertyID(MPogodbe.N_PRIVEZA),
				contractBerthsSearchButton, contractBerthDeleteButton);
		berthLayout.setComponentAlignment(contractBerthsSearchButton, Alignment.BOTTOM_LEFT);
		berthLayout.setComponentAlignment(contractBerthDeleteButton, Alignment.BOTTOM_LEFT);
		return berthLayout;
	}

	@Override
	public void showWarning(String message) {
		// The warning, error, question and info dialogs get the presenter bus from the window
		// manager. Only the notification below is shown without a bus.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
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
	public void showQuestion(String senderId, String question) {
		// senderId is handed to the window manager together with the presenter bus.
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void showInfo(String info) {
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), info);
	}

	@Override
	public void closeView() {
		// The presenter calls this after a save, after a successful cancellation, on the cancel
		// button, and before it opens a follow-on contract.
		close();
	}

	@Override
	public BerthOwnerInfoPresenter addBerthOwnerInfoView(ProxyData proxy, VBerthOwner berthOwner, OrientationType orientation) {
		// The berth owner panel gets its own bus for its inner events, and its presenter also gets
		// this window's bus.
		EventBus localEventBus = new EventBus();
		BerthOwnerInfoViewImpl berthOwnerInfoViewImpl = new BerthOwnerInfoViewImpl(localEventBus, getProxy());
		BerthOwnerInfoPresenter berthOwnerInfoPresenter = new BerthOwnerInfoPresenter(getPresenterEventBus(), localEventBus, proxy,
				berthOwnerInfoViewImpl, berthOwner, orientation);
		// Added to the holder that init created, so this call must come after init.
		berthOwnerLayout.addComponent(berthOwnerInfoViewImpl);
		return berthOwnerInfoPresenter;
	}

	@Override
	public SampleTablePresenter addSampleTable(ProxyData proxy, VMVzorciPs sampleFilterData, int width) {
		EventBus localEventBus = new EventBus();
		sampleTableViewImpl = new SampleTableViewImpl(localEventBus, getProxy());
		// The sample table presenter listens on the local bus and also holds this window's bus,
		// where ContractFormPresenter receives the table's selection events.
		SampleTablePresenter sampleTablePresenter = new SampleTablePresenter(getPresenterEventBus(), localEventBus, proxy, sampleTableViewImpl,
				sampleFilterData, 10);
		// The width is given in points. ContractFormPresenter passes 865.
		sampleTableViewImpl.getLazyCustomTable().setWidth(width, Unit.POINTS);
		sampleLayout.addComponent(sampleTableViewImpl.getLazyCustomTable());
		return sampleTablePresenter;
	}

	@Override
	public void addSampleTableCheckBoxExtraColumn(String columnId, List<VMVzorciPs> samples) {
		// Needs addSampleTable to have run. The checkbox generator gets the presenter bus and the
		// list of samples it works with.
		sampleTableViewImpl.getLazyCustomTable().getCustomTable()
				.addExtraColumns(new TableExtraColumn(columnId, new CheckBoxColumnGenerator<>(getPresenterEventBus(), samples)));
	}

	@Override
	public void setSampleTableHeaderCaption(String headerLabel, String caption) {
		// Also needs addSampleTable to have run, because the header belongs to the sample table.
		sampleTableViewImpl.getLazyCustomTable().getCustomTable().setColumnHeader(headerLabel, caption);
	}

	@Override
	public void addButtons() {
		// Buttons built with an id post that id, which ContractFormPresenter compares with its
		// constants, for example SHOW_BERTH_OWNER_ID against SHOW_OWNER_ID in one handler. Buttons
		// built with an event post that event instead.
		berthOwnerButton = new UserButton(getPresenterEventBus(), getProxy().getTranslation("BERTH_OWNER"), ContractFormPresenter.SHOW_BERTH_OWNER_ID);
		contractContactsButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("CONTACT_NP"));
		waitlistButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("WAITLIST_NS"), new WaitlistEvents.ShowWaitlistManagerViewEvent());
		cardsButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("CARD_NP"), new CardEvents.ShowCardManagerViewEvent());
		insertSampleButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("SAMPLE_NS"), ContractFormPresenter.INSERT_SAMPLE_ID);
		insertSampleFromTemplateButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("TEMPLATE_NS"),
				ContractFormPresenter.INSERT_SAMPLE_FROM_TEMPLATE_ID);
		createContractServicesButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SERVICE_NP"), new ServiceEvents.InsertServiceEvent());
		createWorkOrderButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("WORK_ORDER_NS"), new WorkOrderEvents.InsertWorkOrderEvent());
		contractSignatureButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("SIGNATURE_NS"), new SignatureEvents.ShowSignatureFormViewEvent());
		contractRemoteSignatureButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("REMOTE_SIGNATURE"),
				ContractFormPresenter.REMOTE_SIGNATURE_ID);
		showBoatFilesButton = new VesselButton(getPresenterEventBus(), getProxy().getTranslation("FILE_NP"), ContractFormPresenter.SHOW_BOAT_FILES_ID);
		showOwnerButton = new UserButton(getPresenterEventBus(), getProxy().getTranslation("OWNER_NS"), ContractFormPresenter.SHOW_OWNER_ID);
		showContractReportsButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("REPORT_NP"),
				new OwnerFileEvents.ShowOwnerFileManagerViewEvent());
		contractReportButton = new PrintButton(getPresenterEventBus(), getProxy().getTranslation("PRINT_V"), new ReportEvents.ShowBatchPrintFormViewEvent());
		cancelContractButton = new DeleteButton(getPresenterEventBus(), getProxy().getTranslation("CANCEL_CONTRACT"), ContractFormPresenter.CANCEL_CONTRACT_ID);
		createContractButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("CONTRACT_NP"), new ContractEvents.CreateContractEvent());
		// The order here is the order the buttons appear in the row. The presenter then hides the
		// ones that do not fit the contract.
		CssLayout buttonsLayout = new CssLayout(insertSampleButton, insertSampleFromTemplateButton, showOwnerButton, berthOwnerButton,
				contractContactsButton, waitlistButton, cardsButton, createContractServicesButton, createWorkOrderButton, contractSignatureButton,
				contractRemoteSignatureButton, showBoatFilesButton, showContractReportsButton, contractReportButton, cancelContractButton,
				createContractButton);
		buttonsLayout.setWidth(100, Unit.PERCENTAGE);
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// Added last, below the berth owner and sample holders. The confirm and cancel buttons of
		// CommonButtonsLayout therefore end the window.
		getLayout().addComponents(buttonsLayout, commonButtonsLayout);
	}

	@Override
	public void setMPogodbeItemDataSource(MPogodbe contract) {
		// Rebinds every field to the given object. The presenter calls this after it reloads the
		// signed contract, because the old object has been replaced.
		contractForm.setItemDataSource(contract);
	}

	@Override
	public void setContractContactsButtonCaption(String caption) {
		contractContactsButton.setCaption(caption);
	}

	@Override
	public void setWaitlistButtonCaption(String caption) {
		waitlistButton.setCaption(caption);
	}

	@Override
	public void setContractSignatureButtonCaption(String caption) {
		contractSignatureButton.setCaption(caption);
	}

	@Override
	public void setContractReportButtonCaption(String caption) {
		contractReportButton.setCaption(caption);
	}

	@Override
	public void setFieldInputRequiredById(String id, boolean required) {
		// Marks the field found by property id. The presenter marks DATUM_ZACETKA and TIP_POGODBE
		// this way.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(contractForm.getField(id), required);
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// The presenter uses this to lock the fields it fills itself, such as N_POGODBE, BOAT,
		// OWNER and N_PRIVEZA.
		contractForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setContractBerthsSearchButtonEnabled(boolean enabled) {
		contractBerthsSearchButton.setEnabled(enabled);
	}

	@Override
	public void setContractBerthDeleteButtonEnabled(boolean enabled) {
		contractBerthDeleteButton.setEnabled(enabled);
	}

	@Override
	public void setBerthOwnerButtonEnabled(boolean enabled) {
		berthOwnerButton.setEnabled(enabled);
	}

	@Override
	public void setCreateContractServicesButtonEnabled(boolean enabled) {
		createContractServicesButton.setEnabled(enabled);
	}

	@Override
	public void setCreateWorkOrderButtonEnabled(boolean enabled) {
		createWorkOrderButton.setEnabled(enabled);
	}

	@Override
	public void setShowContractReportsButtonEnabled(boolean enabled) {
		showContractReportsButton.setEnabled(enabled);
	}

	@Override
	public void setContractReportButtonEnabled(boolean enabled) {
		contractReportButton.setEnabled(enabled);
	}

	@Override
	public boolean isSampleTableVisible() {
		// Returns false before addSampleTable has run, which is the case for a new contract.
		return sampleTableViewImpl != null && sampleTableViewImpl.getLazyCustomTable().isVisible();
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		// Looks the field up in the form by property id, like the other by-id setters.
		contractForm.getField(id).setVisible(visible);
	}

	@Override
	public void setBerthOwnerButtonVisible(boolean visible) {
		berthOwnerButton.setVisible(visible);
	}

	@Override
	public void setContractContactsButtonVisible(boolean visible) {
		contractContactsButton.setVisible(visible);
	}

	@Override
	public void setCardsButtonVisible(boolean visible) {
		cardsButton.setVisible(visible);
	}

	@Override
	public void setInsertSampleButtonVisible(boolean visible) {
		insertSampleButton.setVisible(visible);
	}

	@Override
	public void setInsertSampleFromTemplateButtonVisible(boolean visible) {
		insertSampleFromTemplateButton.setVisible(visible);
	}

	@Override
	public void setCreateContractServicesButtonVisible(boolean visible) {
		createContractServicesButton.setVisible(visible);
	}

	@Override
	public void setCreateWorkOrderButtonVisible(boolean visible) {
		createWorkOrderButton.setVisible(visible);
	}

	@Override
	public void setContractSignatureButtonVisible(boolean visible) {
		contractSignatureButton.setVisible(visible);
	}

	@Override
	public void setContractRemoteSignatureButtonVisible(boolean visible) {
		contractRemoteSignatureButton.setVisible(visible);
	}

	@Override
	public void setShowBoatFilesButtonVisible(boolean visible) {
		showBoatFilesButton.setVisible(visible);
	}

	@Override
	public void setShowContractReportsButtonVisible(boolean visible) {
		showContractReportsButton.setVisible(visible);
	}

	@Override
	public void setContractReportButtonVisible(boolean visible) {
		contractReportButton.setVisible(visible);
	}

	@Override
	public void setCancelContractButtonVisible(boolean visible) {
		cancelContractButton.setVisible(visible);
	}

	@Override
	public void setConfirmButtonVisible(boolean visible) {
		// The confirm button belongs to CommonButtonsLayout, so this needs addButtons to have run.
		commonButtonsLayout.getConfirmButton().setVisible(visible);
	}

	@Override
	public void setCreateContractButtonVisible(boolean visible) {
		createContractButton.setVisible(visible);
	}

	@Override
	public void setVesselOwnerSearchButtonVisible(boolean visible) {
		vesselOwnerSearchButton.setVisible(visible);
	}

	/**
	 * OBJEKT is built as a BasicComboBox, so the value is picked by its id rather than typed in as
	 * text.
	 */
	@Override
	public void setObjektFieldValue(String text) {
		((BasicComboBox) contractForm.getField(MPogodbe.OBJEKT)).selectValueById(text);
	}

	/**
	 * Sets the text of the N_PRIVEZA field in place. The presenter calls this after it picks or
	 * clears berths.
	 */
	@Override
	public void setNPrivezaFieldValue(String text) {
		((TextField) contractForm.getField(MPogodbe.N_PRIVEZA)).setValue(text);
	}

	/**
	 * A DateField holds a Date, so the LocalDate is converted before it is set.
	 */
	@Override
	public void setDateFieldValueById(String id, LocalDate dateValue) {
		((DateField) contractForm.getField(id)).setValue(DateUtils.convertLocalDateToDate(dateValue));
	}

	/**
	 * setConvertedValue passes the value through the field's converter, so callers give the model
	 * value, such as the contract number, rather than its text.
	 */
	@Override
	public void setTextFieldConvertedValueById(String id, Object value) {
		((TextField) contractForm.getField(id)).setConvertedValue(value);
	}

	/**
	 * The field must be a BasicComboBox, and the value is the id of the item to select.
	 */
	@Override
	public void setComboboxFieldValueById(String id, Object value) {
		((BasicComboBox) contractForm.getField(id)).selectValueById(value);
	}

	/**
	 * The field must be a BasicCheckBox, otherwise the cast fails.
	 */
	@Override
	public void setCheckboxFieldValueById(String id, Boolean value) {
		((BasicCheckBox) contractForm.getField(id)).setValue(value);
	}

	// EXTERNAL VIEWS

	@Override
	public void showBerthSelectionView(List<Long> berthIds, Nnprivez selectedBerth, VRezervac reservation) {
		// Each external view opens on this window's presenter bus, so events it posts there, such
		// as the selected berths list, reach ContractFormPresenter.
		getProxy().getViewShower().showBerthSelectionView(getPresenterEventBus(), berthIds, selectedBerth, reservation);
	}

	@Override
	public void showSampleFormView(MVzorciPs mVzorciPs) {
		// The presenter passes a new sample carrying the contract id, or a stored sample it looked
		// up from the selected table row.
		getProxy().getViewShower().showSampleFormView(getPresenterEventBus(), mVzorciPs);
	}

	@Override
	public void showSimpleDateInsertFormView(String title, String label, String buttonCaption, LocalDate value) {
		getProxy().getViewShower().showSimpleDateInsertFormView(getPresenterEventBus(), title, label, buttonCaption, value);
	}

	@Override
	public void showSignatureFormView(CommonParam data) {
		getProxy().getViewShower().showSignatureFormView(getPresenterEventBus(), data);
	}

	@Override
	public void showFileShowView(FileByteData fileByteData) {
		getProxy().getViewShower().showFileShowView(getPresenterEventBus(), fileByteData);
	}

	@Override
	public void showBatchPrintFormView(BatchPrint batchPrint) {
		getProxy().getViewShower().showBatchPrintFormView(getPresenterEventBus(), batchPrint);
	}

	@Override
	public void showOwnerInfoView(Long idKupca) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idKupca);
	}

	@Override
	public void showServiceManagerView(VStoritve service) {
		// The presenter passes a filter with the contract's owner and vessel ids.
		getProxy().getViewShower().showServiceManagerView(getPresenterEventBus(), service, null);
	}

	@Override
	public void showVesselFileManagerView(VDatotekePlovil vesselFile) {
		getProxy().getViewShower().showVesselFilesManagerView(getPresenterEventBus(), vesselFile);
	}

	@Override
	public void showOwnerFileManagerView(VDatotekeKupcev boatFile) {
		getProxy().getViewShower().showOwnerFileManagerView(getPresenterEventBus(), boatFile);
	}

	@Override
	public void showContractCancelFormView(ContractCancelData contractCancelData) {
		getProxy().getViewShower().showContractCancelFormView(getPresenterEventBus(), contractCancelData);
	}

	@Override
	public void showVesselOwnerManagerView(VKupciPlovila kupciPlovilaFilterData, Class<?> callerClass, boolean returnEventOnSelection) {
		// Keeps the returned window so closeVesselOwnerManagerView can close it when the
		// owner-vessel selection event arrives.
		vesselOwnerManagerWindow = getProxy().getViewShower().showVesselOwnerManagerView(getPresenterEventBus(), kupciPlovilaFilterData, callerClass,
				returnEventOnSelection, false);
	}

	@Override
	public void closeVesselOwnerManagerView() {
		// The field is null if the search was never opened, and then nothing is closed.
		if (vesselOwnerManagerWindow != null) {
			vesselOwnerManagerWindow.close();
		}
	}

	@Override
	public void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData) {
		getProxy().getViewShower().showEmailTemplateTesterProxyView(getPresenterEventBus(), emailTemplateData);
	}

	@Override
	public void showContractFormView(MPogodbe contract) {
		// Opens on this window's bus. The presenter closes this window just before it makes the
		// call.
		getProxy().getViewShower().showContractFormView(getPresenterEventBus(), contract);
	}

	@Override
	public WaitlistManagerPresenter showWaitlistManagerView(VWaitlist currentWaitlist, VWaitlist waitlistFilterData) {
		// Returns the manager's presenter as given by the view shower.
		return getProxy().getViewShower().showWaitlistManagerView(getPresenterEventBus(), waitlistFilterData);
	}

	@Override
	public void showWaitlistFormView(Waitlist waitlist) {
		getProxy().getViewShower().showWaitlistFormView(getPresenterEventBus(), waitlist);
	}

	@Override
	public void showWorkOrderFormView(MDeNa workOrder) {
		getProxy().getViewShower().showWorkOrderFormView(getPresenterEventBus(), workOrder);
	}

	@Override
	public void showPrintTranslationSelectionView(VPrintPrevod filterData) {
		getProxy().getViewShower().showPrintTranslationSelectionView(getPresenterEventBus(), filterData);
	}

	@Override
	public ServiceTemplateSearchPresenter showServiceTemplateSearchView(VServiceTemplate serviceTemplateFilterData) {
		// The returned presenter lets ContractFormPresenter close the template search once a
		// template row is clicked.
		return getProxy().getViewShower().showServiceTemplateSearchView(getPresenterEventBus(), serviceTemplateFilterData);
	}

	@Override
	public CardManagerPresenter showCardManagerView(VNcard card) {
		// Returns the card manager's presenter. The filter carries the contract's owner and vessel
		// ids.
		return getProxy().getViewShower().showCardManagerView(getPresenterEventBus(), card, null);
	}
}
