/*
 * Vaadin window that implements AlarmCheckFormView. init binds a BeanFieldGroup to the given
 * AlarmCheck and uses a FieldCreator, fed with the presenter's option lists, to build one
 * component per bean property. The components are laid out in a two-column bordered grid above the
 * common buttons layout. The field creator, the recipients button and the common buttons all
 * receive the presenter event bus, and the presenter calls back through the interface methods.
 * Warnings, errors and notifications go through the window manager.
 */
package si.galsavo.mmweb.views.alarm;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.TextArea;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AlarmEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.codelist.CodebookManagerPresenter;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class AlarmCheckFormViewImpl extends BaseViewWindowImpl implements AlarmCheckFormView {

	/**
	 * Created in init. Every field setter reads fields from it, so calling a setter before init
	 * throws a NullPointerException.
	 */
	private BeanFieldGroup<AlarmCheck> alarmCheckForm;
	private FieldCreator<AlarmCheck> alarmCheckFieldCreator;
	
	/**
	 * Created in initLayout, so setAlarmReceiversButtonVisible also needs init to have run first.
	 */
	private TableButton alarmReceiversButton;
	
	/**
	 * These property ids are shared with the presenter in the same package, which uses them as
	 * keys of the data-source map. They are also passed to createComponentByPropertyID, so they
	 * must match AlarmCheck property names.
	 */
	protected static final String MESSAGE_TAG = "messageTag";
	protected static final String PRIORITY = "priority";
	protected static final String TIMER_DATA_CODE = "idTimerData";
	protected static final String TOPIC_CODE = "topicCode";
	protected static final String CONFIRM_TYPE = "confirmType";
	
	public AlarmCheckFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(AlarmCheck alarmCheck, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(alarmCheck, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(AlarmCheck alarmCheck, Map<String, ListDataSource<?>> dataSourceMap) {
		alarmCheckForm = getProxy().getWebUtilityManager().createFormForBean(AlarmCheck.class, alarmCheck);
		alarmCheckFieldCreator = new FieldCreator<>(AlarmCheck.class, alarmCheckForm, dataSourceMap, getPresenterEventBus(),
				alarmCheck, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Two columns and ten rows: the layout below fills rows 0 to 9, so adding a row means
		// raising the 10.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 10, getProxy().getStyleGenerator());
		Component sifraField = alarmCheckFieldCreator.createComponentByPropertyID("sifra");
		Component opisField = alarmCheckFieldCreator.createComponentByPropertyID("opis");
		Component interniOpisField = alarmCheckFieldCreator.createComponentByPropertyID("interniOpis");
		Component periodToleranceField = alarmCheckFieldCreator.createComponentByPropertyID("periodTolerance");
		Component amountToleranceField = alarmCheckFieldCreator.createComponentByPropertyID("amountTolerance");
		Component typeField = alarmCheckFieldCreator.createComponentByPropertyID("type");
		Component priorityField = alarmCheckFieldCreator.createComponentByPropertyID(PRIORITY);
		Component idTimerDataField = alarmCheckFieldCreator.createComponentByPropertyID(TIMER_DATA_CODE);
		Component topicCodeField = alarmCheckFieldCreator.createComponentByPropertyID(TOPIC_CODE);
		Component colorField = alarmCheckFieldCreator.createComponentByPropertyID("color");
		Component messageField = alarmCheckFieldCreator.createComponentByPropertyID("message");
		// The message text area gets full width and a fixed height of 70 points. It, the tag field
		// and the confirm-type field each span both grid columns below.
		messageField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		messageField.setHeight(70f, Sizeable.Unit.POINTS);
		Component messageTagField = alarmCheckFieldCreator.createComponentByPropertyID(MESSAGE_TAG);
		messageTagField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		Component confirmTypeField = alarmCheckFieldCreator.createComponentByPropertyID(CONFIRM_TYPE);
		confirmTypeField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		Component activeField = alarmCheckFieldCreator.createComponentByPropertyID("active");
		
		// The button carries a ShowAlarmReceiversEvent, which the presenter handles by opening the
		// recipients codebook.
		alarmReceiversButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("ALARM_RECIPIENTS"),
				new AlarmEvents.ShowAlarmReceiversEvent());
		alarmReceiversButton.setWidth(130f, Sizeable.Unit.POINTS);
		
		// row is advanced after each line. The four-argument addComponent calls span from column 0
		// to column 1 within the same row.
		int row = 0;
		contentGrid.addComponent(sifraField, 0, row);
		row++;
		contentGrid.addComponent(opisField, 0, row);
		contentGrid.addComponent(interniOpisField, 1, row);
		row++;
		contentGrid.addComponent(periodToleranceField, 0, row);
		contentGrid.addComponent(amountToleranceField, 1, row);
		row++;
		contentGrid.addComponent(typeField, 0, row);
		contentGrid.addComponent(priorityField, 1, row);
		row++;
		contentGrid.addComponent(idTimerDataField, 0, row);
		contentGrid.addComponent(topicCodeField, 1, row);
		row++;
		contentGrid.addComponent(colorField, 0, row);
		row++;
		contentGrid.addComponent(messageField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(messageTagField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(confirmTypeField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(activeField, 0, row);
		contentGrid.addComponent(alarmReceiversButton, 1, row);
		
		// The common buttons layout gets the presenter bus, the same bus handed to the presenter
		// whose confirm and cancel handlers close or save.
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}
	
	@Override
	public void showWarning(String warning) {
		// Warnings and errors pass the presenter bus to the window manager; notifications do not.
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
	public void setSifraFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(alarmCheckForm.getField("sifra"));
	}

	@Override
	public void setOpisFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(alarmCheckForm.getField("opis"));
	}
	
	@Override
	public void setSifraFieldEnabled(boolean enabled) {
		alarmCheckForm.getField("sifra").setEnabled(enabled);
	}

	@Override
	public void setAlarmReceiversButtonVisible(boolean visible) {
		alarmReceiversButton.setVisible(visible);
	}

	@Override
	public void setMessageFieldValue(String value) {
		((TextArea)alarmCheckForm.getField("message")).setValue(value);
	}
	
	@Override
	public <T> CodebookManagerPresenter<T> showCodebookManagerView(Class<T> targetClass, Supplier<T> newInstanceSupplier,
			String caption, T codebookFilterData, List<CodebookField> codebookFields, Map<String, ListDataSource<?>> dataSourceMap) {
		// The presenter bus and a trailing null are passed on, and the returned codebook presenter
		// is handed back to the caller.
		return getProxy().getViewShower().showCodebookManagerView(getPresenterEventBus(), targetClass, newInstanceSupplier,
				caption, codebookFilterData, codebookFields, dataSourceMap, null);
	}
	
	
}
