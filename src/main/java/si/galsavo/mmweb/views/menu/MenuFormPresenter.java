/*
 * Runs the form for inserting or editing one menu. On construction it gives a new menu its
 * defaults, builds the view with the user's active locations, then sets caption, editability,
 * required, enabled and visible fields from the user's role and the settings. On the presenter bus
 * it handles upload, cancel and confirm. An uploaded image is read, resized when both size
 * settings exist, stored on the menu and shown. Confirm saves through the menu service, closes the
 * window and posts a success event on the global bus. A CheckException becomes a warning and
 * leaves the form open.
 */
package si.galsavo.mmweb.views.menu;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.io.FilenameUtils;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.ImageUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Menu;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.MenuEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FileUploadedEvent;

public class MenuFormPresenter extends BasePresenter {

	private MenuFormView view;
	private Menu menu;
	/**
	 * Fixed at construction: a menu with a null id is treated as new for the rest of this
	 * presenter's life.
	 */
	private boolean insertOperation;
	
	public MenuFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, MenuFormView view, Menu menu) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.menu = menu;
		this.insertOperation = menu.getId() == null;
		// init runs inside the constructor, so the view must accept calls before the presenter is
		// fully built.
		init();
	}

	private void init() {
		view.setViewCaption(getViewCaption());
		// Defaults go onto the bean before view.init binds it, so the new fields show them.
		setDefaultValues();
		view.init(menu, getDataSourceMap());
		// Only marina master users get an editable form; for others it is read-only.
		view.setFormEnabled(getProxy().isMarinaMaster());
		setCalculatedValues();
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		
		refreshImage();
	}
	
	private String getViewCaption() {
		String caption = getProxy().getTranslation("MENU_NS");
		// For a master user in insert mode the caption becomes the MENU_NS text, " - ", then the
		// INSERT_V text; other users see only the MENU_NS text.
		if(getProxy().isMarinaMaster()) {
			caption += " - ";
			if(insertOperation) {
				caption += getProxy().getTranslation("INSERT_V");
			} else {
				caption += getProxy().getTranslation("EDIT_V");
			}
		}
		return caption;
	}
	
	private void setDefaultValues() {
		// Edited menus keep their stored values. A new menu gets defaults only for fields that are
		// still null, so values already set by the caller win.
		if(!insertOperation) {
			return;
		}
		// The user's current location is used only when the locations module is on.
		if(Objects.isNull(menu.getNnlocationId()) && getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			menu.setNnlocationId(getProxy().getLocationId());
		}
		if(Objects.isNull(menu.getMenuDate())) {
			menu.setMenuDate(getEjbProxy().getUtils().getCurrentDBLocalDate());
		}
		if(Objects.isNull(menu.getAct())) {
			menu.setAct(YesNoKey.YES.engVal());
		}
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnlocationId", new ListDataSource<>(
				getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		return dataSourceMap;
	}

	private void setCalculatedValues() {
		String[] allowedFileUploadExtensions = getEjbProxy().getSettings().getMarinaMarinaStringArraySetting(SNastavitveNaziv.MENU_IMAGE_EXTENSIONS);
		// When the setting is null or empty, the upload component keeps its own extension list.
		if(Utils.isNotNullOrEmpty(allowedFileUploadExtensions)) {
			view.setAllowedFileUploadExtensions(allowedFileUploadExtensions);
		}
	}
	
	private void setRequiredFields() {
		// On the master portal the menu name is not marked as required.
		if(getProxy().isMarinaMasterPortal()) {
			return;
		}
		view.setFieldInputRequiredById("menuName");
	}

	private void setFieldsEnabledOrDisabled() {
		view.setFieldEnabledById("nnlocationId",  
				getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
	}
	
	private void setFieldsVisibility() {
		view.setButtonsVisible(getProxy().isMarinaMaster());
		view.setFieldVisibleById("nnlocationId", getEjbProxy().getSettings().isMarinaLocationsModule(false));
	}

	private void refreshImage() {
		view.refreshImage(menu.getMenuPicture());
	}
	
	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		// The extension keeps its case: "photo.PNG" gives "PNG". That value is passed to the
		// resize and written into the fileExtension field.
		String extension = FilenameUtils.getExtension(event.getFile().getName());
		menu.setMenuPicture(getByteArrayFromUploadedFile(event.getFile(), extension));
		
		view.setTextFieldValueById("fileExtension", extension);
		refreshImage();
	}

	private byte[] getByteArrayFromUploadedFile(File file, String extension) {
		byte[] byteArray = FileUtils.convertFileToByteArrayWithoutException(file);
		
		Integer imageWidth = getEjbProxy().getSettings().getMarinaMarinaIntegerSetting(SNastavitveNaziv.MENU_IMAGE_WIDTH);
		Integer imageHeight = getEjbProxy().getSettings().getMarinaMarinaIntegerSetting(SNastavitveNaziv.MENU_IMAGE_HEIGHT);
		// Both settings must be present. If either is missing, the file's bytes are stored as
		// read.
		if(Objects.nonNull(imageWidth) && Objects.nonNull(imageHeight)) {
			return ImageUtils.resizeImageByteData(byteArray, extension, imageWidth, imageHeight);
		}
		return byteArray;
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
			// A new menu's id is forced back to null before saving, so the service receives it as
			// a new record.
			if(insertOperation) {
				menu.setId(null);
			}
			
			getEjbProxy().getMenu().checkAndInsertOrUpdateMenu(getProxy().getMarinaProxy(), menu);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// The event is posted only after a successful save and carries the saved menu;
			// MenuManagerPresenter handles this event by searching again from the first page.
			getGlobalEventBus().post(new MenuEvents.MenuWriteToDBSuccessEvent().setEntity(menu));
		} catch (CheckException e) {
			// The window stays open with the entered data, so the user can correct it and confirm
			// again.
			view.showWarning(e.getMessage());
		}
	}
	
}
