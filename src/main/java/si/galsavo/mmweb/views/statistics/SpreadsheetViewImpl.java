/*
 * Builds the spreadsheet export window. It holds a date-from/date-to pair bound to the presenter's
 * SpreadsheetData bean, an upload component for spreadsheet files with a label for the uploaded
 * name, and the shared confirm/cancel buttons. The upload component and the buttons are given the
 * presenter bus. The presenter answers through the file-name setter and the show and close
 * methods.
 */
package si.galsavo.mmweb.views.statistics;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.FileType;
import si.galsavo.mm.entities.SpreadsheetData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class SpreadsheetViewImpl extends BaseViewWindowImpl implements SpreadsheetView {

	private Label fileNameLabel;

	public SpreadsheetViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(SpreadsheetData spreadsheetData) {
		// The form and the FieldCreator are both built over the same SpreadsheetData instance the
		// presenter passes in. Fields are created by property id.
		BeanFieldGroup<SpreadsheetData> form = getProxy().getWebUtilityManager().createFormForBean(SpreadsheetData.class, spreadsheetData);
		FieldCreator<SpreadsheetData> fieldCreator = new FieldCreator<>(SpreadsheetData.class, form, null, getPresenterEventBus(), spreadsheetData,
				getProxy().getFieldCreatorProxyData());
		HorizontalLayout datesLayout = new HorizontalLayout(fieldCreator.createComponentByPropertyID(SpreadsheetData.DATE_FROM_FILTER),
				fieldCreator.createComponentByPropertyID(SpreadsheetData.DATE_TO_FILTER));
		datesLayout.setSpacing(true);
		// The upload is limited to FileType.SPREADSHEET. Its windows go through an
		// IndependentWindowManager that wraps the proxy's window manager.
		UploadComponent uploadComponent = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(), FileType.SPREADSHEET,
				new IndependentWindowManager(getProxy().getWindowManager()));
		// The label starts empty and setFileName fills it after an upload. For that reason
		// setFileName cannot run before init has created the label.
		fileNameLabel = new Label();
		HorizontalLayout fileLayout = new HorizontalLayout(uploadComponent, fileNameLabel);
		fileLayout.setSpacing(true);
		getLayout().addComponents(datesLayout, fileLayout, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFileName(String fileName) {
		fileNameLabel.setValue(fileName);
	}

	@Override
	public void showFileDownloadView(FileByteData fileByteData) {
		// The download view is opened on the presenter bus with the bytes the presenter read back.
		getProxy().getViewShower().showFileDownloadView(getPresenterEventBus(), fileByteData);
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
	public void closeView() {
		close();
	}
}
