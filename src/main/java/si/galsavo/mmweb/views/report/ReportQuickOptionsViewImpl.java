/*
 * Builds a window of six quick actions for a report, each set to a width of 200 points: five
 * buttons and one upload component. Each button is built with the presenter event bus and a fixed
 * event object from ReportEvents or ActEvents. The upload component is limited to FileType.RPT and
 * gets its own window manager wrapper. The whole layout is built in the constructor. Afterwards
 * the presenter drives the window through the ReportQuickOptionsView methods: it toggles three of
 * the buttons, shows messages, closes the window or opens the act manager.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import si.galsavo.common.enums.FileType;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.HistoryButton;
import si.galsavo.webcommon.uiutils.button.PrintButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class ReportQuickOptionsViewImpl extends BaseViewWindowImpl implements ReportQuickOptionsView {
	
	private HistoryButton showReportHistoryButton;
	private PrintButton showReportButton;
	private EditButton editReportButton;
	private ControlButton genReportTranslationsButton;
	private TableButton showActButton;
	/**
	 * Not kept in the layout as a plain button: its inner upload widget is stretched over the
	 * 200-point width and styled so its icon and caption sit on the left, as the buttons do.
	 */
	private UploadComponent fileUploadComponent;
	

	/**
	 * The layout is complete once the constructor returns, so the visibility setters below can be
	 * called at any time after it.
	 */
	public ReportQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxyViewData) {
		super(presenterEventBus, proxyViewData, true, -1);
		initLayout();
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	private void initLayout() {
		// Every button gets the same treatment: a translated caption, a fixed width, and its icon
		// and caption aligned left, so the six controls line up as one column.
		showReportHistoryButton = new HistoryButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_HISTORY"), new ReportEvents.ShowBatchPrintManagerViewEvent());  
		showReportHistoryButton.setWidth(200F, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showReportHistoryButton, getProxy().getStyleGenerator());
				
		showReportButton = new PrintButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_REPORT"), new ReportEvents.ShowReportEvent());
		showReportButton.setWidth(200F, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showReportButton, getProxy().getStyleGenerator());
		
		editReportButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("EDIT_V"), new ReportEvents.EditReportEvent());
		editReportButton.setWidth(200F, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(editReportButton, getProxy().getStyleGenerator());
		
		// The caption is made of two translations joined by a single space.
		genReportTranslationsButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_V") + " " 
				+ getProxy().getTranslation("TRANSLATION_NP"), new ReportEvents.CreateReportTranslationsEvent());
		genReportTranslationsButton.setWidth(200F, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(genReportTranslationsButton, getProxy().getStyleGenerator());
		
		// The upload is given a new IndependentWindowManager that wraps the proxy's window
		// manager, instead of that window manager itself.
		fileUploadComponent = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(), FileType.RPT, new IndependentWindowManager(getProxy().getWindowManager()));
		fileUploadComponent.setWidth(200F, Sizeable.Unit.POINTS);
		fileUploadComponent.getUpload().setSizeFull();
		fileUploadComponent.getUpload().setStyleName("icon-float-left");
		getProxy().getStyleGenerator().addStyle(fileUploadComponent.getUpload(), new CommonStyleType[]{CommonStyleType.BUTTON_CAPTION_FLOAT_LEFT});
		
		// The string "POROCILA" is passed to the event unchanged; the act manager view receives it
		// through that event.
		showActButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"), new ActEvents.ShowActManagerViewEvent("POROCILA"));  
		showActButton.setWidth(200F, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showActButton, getProxy().getStyleGenerator());
		
		// The order of this array is the top-to-bottom order of the controls in the window.
		getLayout().addComponents(new Component[]{showReportHistoryButton, showReportButton, editReportButton, genReportTranslationsButton, fileUploadComponent, showActButton});
	}
	
	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}

	@Override
	public void showError(String errorMsg) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), errorMsg);
	}

	@Override
	public void closeView() {
		close();
	}
	
	/**
	 * Only the history, edit and translation buttons can be hidden; the show-report, upload and
	 * log controls stay visible.
	 */
	@Override
	public void setShowReportHistoryButtonVisible(boolean visible) {
		showReportHistoryButton.setVisible(visible);
	}

	@Override
	public void setEditReportButtonVisible(boolean visible) {
		editReportButton.setVisible(visible);
	}

	@Override
	public void setReportTranslationsButtonVisible(boolean visible) {
		genReportTranslationsButton.setVisible(visible);
	}

	/**
	 * Opens the act manager on the presenter event bus with the filter bean supplied by the
	 * caller.
	 */
	@Override
	public void showActManagerView(VAct actFilterData) {
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}
}
