/*
 * Drives a form window for adding, editing or deleting one codebook record of type T. The
 * constructor stores its arguments and at once builds the view from the CodebookField list:
 * caption, fields, required marks, hidden fields and Delete-button visibility. Button events on
 * the presenter bus then run the delete, cancel or confirm path. Delete and a successful save both
 * post CodebookWriteToDBSuccessEvent on the global bus and close the window. A failed check or
 * save leaves the window open with a warning or error.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.interfaces.Deletable;
import si.galsavo.common.interfaces.IDRetrievable;
import si.galsavo.common.interfaces.IDSettable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.Logger;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;

public class CodebookFormPresenter<T> extends BasePresenter {

	private Class<T> targetClass;
	private CodebookFormView<T> view;
	private T codebookRecord;
	private boolean insertOperation;
	private String caption;
	private List<CodebookField> codebookFields;
	private Map<String, ListDataSource<?>> dataSourceMap;
	
	public CodebookFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, Class<T> targetClass,
			CodebookFormView<T> view, String caption, T codebookRecord, boolean isInsert, List<CodebookField> codebookFields, 
			Map<String, ListDataSource<?>> dataSourceMap) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.targetClass = targetClass;
		this.view = view;
		this.codebookRecord = codebookRecord;
		this.insertOperation = isInsert;
		this.caption = caption;
		this.codebookFields = codebookFields;
		this.dataSourceMap = dataSourceMap;
		// Runs last so that the view, fields and data sources are all set before init reads them.
		init();
	}
	
	private void init() {
		view.setViewCaption(getViewCaption());
		view.init(targetClass, codebookRecord, dataSourceMap, codebookFields);
		// Required and visibility marks come after view.init, because the view only has its form
		// fields once init has built them.
		setRequiredFields();
		setFieldsVisibility();
	}
	
	private String getViewCaption() {
		// For example, a caption of Ports on an insert gives "Ports - " followed by the
		// translation of INSERT_V.
		String caption = this.caption + " - ";
		
		if (insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}
	
	private void setRequiredFields() {
		for (CodebookField field : codebookFields) {
			if (field.isMandatory()) {
				view.setFieldInputRequiredById(field.getFieldId());
			}
		}
	}
	
	private void setFieldsVisibility() {
		for (CodebookField field : codebookFields) {
			if (!field.isVisible()) {
				view.setFieldVisibleById(field.getFieldId(), false);
			}
		}
		setButtonsVisibility();
	}
	
	private void setButtonsVisibility() {
		// Deleting needs a stored record, so insert mode always hides the button; a Deletable
		// record can also veto it through isDeletable.
		boolean deletePossible = !insertOperation;
		if (codebookRecord instanceof Deletable) {
			deletePossible = deletePossible && ((Deletable) codebookRecord).isDeletable();
		}
		view.setDeleteButtonVisible(deletePossible);
	}

	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		// A null id means the record type offered none and an error is already shown, so nothing
		// is deleted and the window stays open.
		Object idValue = getIdFromRecord();
		if (Objects.nonNull(idValue)) {
			getEjbProxy().getSifranti().deleteSifranti(getMarinaProxy(), targetClass, idValue);
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			getGlobalEventBus().post(new CodebookEvents.CodebookWriteToDBSuccessEvent<T>().setEntity(codebookRecord));
			view.closeView();
		}		
	}
	
	public Object getIdFromRecord() {
		// ValueNameRetrievable is checked first, so a record implementing both interfaces is
		// identified by getValue, not getId.
		if (codebookRecord instanceof ValueNameRetrievable) {
			return ((ValueNameRetrievable)codebookRecord).getValue();
		} else if (codebookRecord instanceof IDRetrievable) {
			return ((IDRetrievable) codebookRecord).getId();
		} else {
			view.showError("Internal error: Entity class must implement ValueNameRetrievable or IDRetrievable interface!" );
			return null;
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}

	private void doActionOnButtonConfirmClick() {
		try {
			tryToCheckAndInsertOrUpdateCodebook();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	private void tryToCheckAndInsertOrUpdateCodebook() throws CheckException {
		// A shown mandatory field left empty or invalid stops the save. Id fields are left out:
		// an id the program generates stays empty on insert.
		for (CodebookField field : codebookFields) {
			if (field.isMandatory() && field.isVisible() && !field.isIdField() && !view.isFieldValidById(field.getFieldId())) {
				throw new CheckException(getProxy().getTranslation("INVALID_INPUT"));
			}
		}
		// On insert an IDSettable record has its id cleared before saving, so no id carried by the
		// given instance is sent with it.
		if (insertOperation && codebookRecord instanceof IDSettable) {
			((IDSettable) codebookRecord).setId(null);
		}
		boolean saved = true;
		// Any exception from the save is logged and shown, and saved becomes false, so the window
		// stays open for the user to correct the input.
		try {
			getEjbProxy().getSifranti().insertOrUpdateSifranti(getMarinaProxy(), codebookRecord, insertOperation);
		} catch (Exception e) {
			saved = false;
			Logger.log("tryToCheckAndInsertOrUpdateCodebook");
			Logger.log(e);
			view.showError(getErrorMessage(e));
		}
		
		if (saved) {
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			getGlobalEventBus().post(new CodebookEvents.CodebookWriteToDBSuccessEvent<T>().setEntity(codebookRecord));
			view.closeView();
		}
	}
	
	
	
	/**
	 * Starts with the first non-empty message of the outer exception. It then walks the cause
	 * chain and takes the message of the first SQLException found, so a wrapped database error
	 * shows its own text. With no SQL cause, the outer message stands.
	 */
	private String getErrorMessage(Exception e) {
		String result = CommonUtils.getFirstNonEmptyExceptionMessage(e);
		for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
			if(cause instanceof SQLIntegrityConstraintViolationException || cause instanceof SQLException) {
				result = CommonUtils.getFirstNonEmptyExceptionMessage((Exception) cause);
				break;
			}
		}
		return result;
	}
}
