/*
 * Builds the import window: a combo box of import types keyed by code and captioned with their
 * description, an upload component with a label for the uploaded file's name, and the common
 * buttons. The presenter reads the selected code through getSelectedImportType and sets the label
 * after each upload.
 */
package si.galsavo.mmweb.views.importlinks;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import java.util.List;

import si.galsavo.common.enums.FileType;
import si.galsavo.mm.entities.Nnimport;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;

/**
 * Window with the import type, the upload button and the name of the uploaded file.
 */
public class DataImportFormViewImpl extends BaseViewWindowImpl implements DataImportFormView {

	/**
	 * Set in init; getSelectedImportType relies on init having run.
	 */
	private ComboBox importTypeField;
	private Label fileNameLabel;

	public DataImportFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(List<Nnimport> importTypes) {
		importTypeField = new ComboBox(getProxy().getTranslation("IMPORT_TYPE"));
		for (Nnimport importType : importTypes) {
			// The items are the codes, so the value read back is a code; the description serves
			// only as the caption.
			importTypeField.addItem(importType.getCode());
			importTypeField.setItemCaption(importType.getCode(), importType.getDescription());
		}
		// A single import type is chosen for the user.
		if (importTypes.size() == 1) {
			// With zero or several types nothing is preselected, and getSelectedImportType returns
			// null until the user picks one.
			importTypeField.setValue(importTypes.get(0).getCode());
		}
		UploadComponent uploadComponent = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(), FileType.ALL,
				new IndependentWindowManager(getProxy().getWindowManager()));
		fileNameLabel = new Label();
		HorizontalLayout uploadLayout = new HorizontalLayout(uploadComponent, fileNameLabel);
		uploadLayout.setSpacing(true);
		getLayout().addComponents(importTypeField, uploadLayout, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public String getSelectedImportType() {
		// The cast expects the codes added in init to be Strings.
		return (String) importTypeField.getValue();
	}

	@Override
	public void setUploadedFileName(String fileName) {
		fileNameLabel.setValue(fileName);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}
}
