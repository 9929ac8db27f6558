package si.galsavo.mmweb.views.main;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Page;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.MenuBar.Command;
import com.vaadin.ui.MenuBar.MenuItem;
import com.vaadin.ui.NativeButton;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import java.util.List;
import java.util.Objects;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Delavci;
import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.QuestionnaireType;
import si.galsavo.mm.entities.SLokacije;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mmweb.events.main.AccessDataEvents;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.AssetEvents;
import si.galsavo.mmweb.events.main.ChecklistEvents;
import si.galsavo.mmweb.events.main.FbEvents;
import si.galsavo.mmweb.events.main.GuestBookEvents;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.events.main.LongOperationEvents;
import si.galsavo.mmweb.events.main.MaintenanceEvents;
import si.galsavo.mmweb.events.main.MembershipEvents;
import si.galsavo.mmweb.events.main.OwnerFileEvents;
import si.galsavo.mmweb.events.main.PulsEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.UserQueryEvents;
import si.galsavo.mmweb.events.main.UserShortcutEvents;
import si.galsavo.mmweb.events.main.VesselFileEvents;
import si.galsavo.mmweb.events.main.ViewLogEvents;
import si.galsavo.mmweb.events.main.VoucherEvents;
import si.galsavo.mmweb.events.main.WaitlistEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.events.main.WorkerEvents;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.button.NormalNativeButton;

/**
 * Main application view. It holds the top menu and a submenu area for user shortcuts, and routes
 * menu clicks to the presenter as events on presenterEventBus.
 */
public class MainViewImpl extends BaseViewVerticalLayoutImpl implements MainView {

	private EventBus presenterEventBus;

	private UI ui;

	private HorizontalLayout menuLayout;
	private VerticalLayout submenuLayout;

	private HorizontalLayout userShortcutLayout;

	private MenuBar.MenuItem longOperationsMenuItem;
	private MenuBar.MenuItem fbLocationsMenuItem;
	private MenuBar.MenuItem warehousesMenuItem;
	private MenuBar.MenuItem locationsMenuItem;
	private MenuBar.MenuItem controlMi;
	private MenuBar.MenuItem marinaStateMi;
	private MenuBar.MenuItem userMi;

	private MenuBar.MenuItem berthReservationMi;
	private MenuBar.MenuItem reservationCalendarMi;
	private MenuBar.MenuItem reservationsManagementMi;

	/**
	 * The Vaadin session is closed first, then the underlying HTTP session is invalidated. An
	 * invalidation failure is only logged, so the caller always gets a normal return.
	 */
	@Override
	public void closeSession(){
		getSession().close();
		try {
			getSession().getSession().invalidate();
		} catch (Exception e) {
			Logger.log(e);
		}
	}

	@Override
	public void showInfo(String info) {
		showInfo(info, false);
	}

	/**
	 * Pass accessUi = true when calling from a thread that does not hold the session lock.
	 * ui.access takes the lock before touching the UI, and ui must be non-null in that case.
	 */
	@Override
	public void showInfo(String info, boolean accessUi) {
		if (accessUi) {
			ui.access(new Runnable() {
				@Override
				public void run() {
					getProxy().getWindowManager().showInfo(presenterEventBus, info);
				}
			});
		} else {
			getProxy().getWindowManager().showInfo(presenterEventBus, info);
		}
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(presenterEventBus, warning);
	}

	@Override
	public void showNotification(String notification) {
		showNotification(notification, false);
	}

	@Override
	public void showNotification(final String notification, boolean accessUi) {
		if (accessUi) {
			ui.access(new Runnable() {
				@Override
				public void run() {
					getProxy().getWindowManager().showNotification(notification);
				}
			});
		} else {
			getProxy().getWindowManager().showNotification(notification);
		}
	}

	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(presenterEventBus, senderId, question);
	}

	@Override
	public void setUser(String user) {
		userMi.setText(user);
	}

	@Override
	public void redirectToBaseURL() {
		getProxy().getWebUtilityManager().redirectToBaseURL();
	}

	@Override
	public void setValueToCookie(String cookieName, String value) {
		getProxy().getCookieManager().setValueToCookie(cookieName, value);
	}

	@Override
	public void showPageInNewTab(String url) {
		getProxy().getWebUtilityManager().showPage(url);
	}

	@Override
	public void addCssStyles(String cssStyles) {
		Page.getCurrent().getStyles().add(cssStyles);
	}

	/**
	 * Same threading rule as showInfo: use accessUi for calls from background threads.
	 */
	@Override
	public void refreshUserShortcuts(List<UserShortcut> userShortcuts, boolean accessUi) {
		if (accessUi) {
			ui.access(() -> clearAndAddUserShortcuts(userShortcuts));
		} else {
			clearAndAddUserShortcuts(userShortcuts);
		}
	}

	/**
	 * A null or empty list removes the shortcut row entirely. A non-empty list rebuilds the row
	 * from scratch, so shortcuts are replaced, not appended.
	 */
	private void clearAndAddUserShortcuts(List<UserShortcut> userShortcuts) {
		if (!Utils.isNullOrEmpty(userShortcuts)) {
			// Creates a new layout whenever the old one is missing or was detached. A layout
			// removed earlier is never reused.
			if (!isUserShortcutLayoutPresent()) {
				addUserShortcutLayout();
			}
			removeAllUserShortcuts();
			for (UserShortcut userShortcut : userShortcuts) {
				addUserShortcutButton(userShortcut);
			}
		} else {
			// Removal happens only if the row is attached, which keeps removeAllUserShortcuts from
			// running on a null layout.
			if (isUserShortcutLayoutPresent()) {
				removeAllUserShortcuts();
				removeUserShortcutLayout();
			}
		}
	}

	// A layout that was removed from the submenu no longer counts as present
	private boolean isUserShortcutLayoutPresent() {
		return Objects.nonNull(userShortcutLayout) && Objects.nonNull(userShortcutLayout.getParent());
	}

	/**
	 * Precondition: userShortcutLayout is non-null. Both callers check isUserShortcutLayoutPresent
	 * first.
	 */
	private void removeAllUserShortcuts() {
		userShortcutLayout.removeAllComponents();
	}

	private void addUserShortcutLayout() {
		userShortcutLayout = new HorizontalLayout();
		userShortcutLayout.setSpacing(true);
		getProxy().getStyleGenerator().addStyle(userShortcutLayout, CommonStyleType.PADDING_ALL_SMALL, CommonStyleType.DISPLAY_FLEX_WRAP_START);
		submenuLayout.addComponent(userShortcutLayout);
	}

	private void removeUserShortcutLayout() {
		submenuLayout.removeComponent(userShortcutLayout);
	}

	/**
	 * A shortcut with a non-blank colour gets a styled native button. Otherwise it gets a plain
	 * button. Both post a UserShortcutClickEvent for that shortcut.
	 */
	private void addUserShortcutButton(UserShortcut userShortcut) {
		Component userShortcutButton = null;
		if (StringUtils.isNotBlank(userShortcut.getColor())) {
			userShortcutButton = createNativeShortcutButton(userShortcut);
		} else {
			userShortcutButton = createNormalShortcutButton(userShortcut);
		}

		userShortcutLayout.addComponent(userShortcutButton);
	}

	private NativeButton createNativeShortcutButton(UserShortcut userShortcut) {
		NativeButton userShortcutButton = new NormalNativeButton(getPresenterEventBus(),
				userShortcut.getName(), new UserShortcutEvents.UserShortcutClickEvent(userShortcut));
		// The caption set by the constructor is replaced with the name wrapped in bold tags, e.g.
		// "Berths" becomes "<b>Berths</b>".
		userShortcutButton.setCaption(new StringBuilder("<b>").append(userShortcut.getName()).append("</b>").toString());
		// The style name is "mainview-" plus the colour-derived name, e.g. "red" gives
		// "mainview-red".
		userShortcutButton.addStyleName(new StringBuilder("mainview-").append(userShortcut.getStyleNameFromColor()).toString());
		return userShortcutButton;
	}

	private NormalButton createNormalShortcutButton(UserShortcut userShortcut) {
		return new NormalButton(getPresenterEventBus(), userShortcut.getName(),
				new UserShortcutEvents.UserShortcutClickEvent(userShortcut));
	}

	/**
	 * The item starts with an empty caption. setLongOperationsMenuItemCaption fills it in and must
	 * be called only after this method has created the item.
	 */
	@Override
	public void addLongOperationsMenuBarAndItem() {
		MenuBar longOperationsMenuBar = new MenuBar();
		longOperationsMenuBar.setAutoOpen(true);
		// Unlike the other three top-level items, this one is clickable itself and opens the
		// long-operation manager.
		longOperationsMenuItem = longOperationsMenuBar.addItem("", longOperationsCommand);
		menuLayout.addComponent(longOperationsMenuBar);
	}

	private Command longOperationsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuItem selectedItem) {
			presenterEventBus.post(new LongOperationEvents.ShowLongOperationManagerViewEvent());
		}
	};

	/**
	 * The item gets a null command, so it acts only as a parent for the submenu built by
	 * refreshFbLocationsMenuItem. Auto-open shows the submenu on hover.
	 */
	@Override
	public void addFbLocationsMenuBarAndItem() {
		MenuBar fbLocationsMenuBar = new MenuBar();
		fbLocationsMenuBar.setAutoOpen(true);
		fbLocationsMenuItem = fbLocationsMenuBar.addItem("", null);
		menuLayout.addComponent(fbLocationsMenuBar);
	}

	/**
	 * Same pattern as the F&B locations item. The submenu comes from refreshWarehousesMenuItem.
	 */
	@Override
	public void addWarehousesMenuBarAndItem() {
		MenuBar warehousesMenuBar = new MenuBar();
		warehousesMenuBar.setAutoOpen(true);
		warehousesMenuItem = warehousesMenuBar.addItem("", null);
		menuLayout.addComponent(warehousesMenuBar);
	}

	/**
	 * Same pattern as the F&B locations item. The submenu comes from refreshLocationsMenuItem.
	 */
	@Override
	public void addLocationsMenuBarAndItem() {
		MenuBar locationsMenuBar = new MenuBar();
		locationsMenuBar.setAutoOpen(true);
		locationsMenuItem = locationsMenuBar.addItem("", null);
		menuLayout.addComponent(locationsMenuBar);
	}

	/**
	 * accessUi follows the same rule as showInfo, since long-operation captions can change from a
	 * background thread.
	 */
	@Override
	public void setLongOperationsMenuItemCaption(final String caption, boolean accessUi) {
		if (accessUi) {
			ui.access(new Runnable() {
				@Override
				public void run() {
					longOperationsMenuItem.setText(caption);
				}
			});
		} else {
			longOperationsMenuItem.setText(caption);
		}
	}

	@Override
	public void setFbLocationsMenuItemCaption(String caption) {
		fbLocationsMenuItem.setText(caption);
	}

	@Override
	public void setWarehousesMenuItemCaption(String caption) {
		warehousesMenuItem.setText(caption);
	}

	@Override
	public void setLocationsMenuItemCaption(String caption) {
		locationsMenuItem.setText(caption);
	}

	/**
	 * Existing children are removed first, so repeated refreshes do not duplicate entries. An
	 * empty list leaves the submenu empty, and a null list throws. Each entry's command keeps its
	 * own FbLocation.
	 */
	@Override
	public void refreshFbLocationsMenuItem(List<FbLocation> fbLocations) {
		fbLocationsMenuItem.removeChildren();
		for (final FbLocation fbLocation : fbLocations) {
			fbLocationsMenuItem.addItem(fbLocation.getDescription(), new MenuBar.Command() {
				@Override
				public void menuSelected(MenuItem selectedItem) {
					presenterEventBus.post(new FbEvents.SelectedFbLocationEvent(fbLocation));
				}
			});
		}
	}

	/**
	 * Labels use the description for the current locale, while F&B locations use their plain
	 * description.
	 */
	@Override
	public void refreshWarehousesMenuItem(List<SLokacije> warehouses) {
		warehousesMenuItem.removeChildren();
		for (final SLokacije warehouse : warehouses) {
			warehousesMenuItem.addItem(warehouse.getDescriptionByLocale(getProxy().getLocale()), new MenuBar.Command() {
				@Override
				public void menuSelected(MenuItem selectedItem) {
					presenterEventBus.post(new WarehouseEvents.SelectedWarehouseEvent(warehouse));
				}
			});
		}
	}

	@Override
	public void refreshLocationsMenuItem(List<Nnlocation> locations) {
		locationsMenuItem.removeChildren();
		for (final Nnlocation location : locations) {
			locationsMenuItem.addItem(location.getDescriptionByLocale(getProxy().getLocale()), new MenuBar.Command() {
				@Override
				public void menuSelected(MenuItem selectedItem) {
					presenterEventBus.post(new LocationEvents.SelectedLocationEvent(location));
				}
			});
		}
	}

	/**
	 * These visibility setters need the matching menu item to exist already. Otherwise they throw
	 * a NullPointerException.
	 */
	@Override
	public void setControlMiVisible(boolean visible) {
		controlMi.setVisible(visible);
	}

	@Override
	public void setMarinaStateMiVisible(boolean visible) {
		marinaStateMi.setVisible(visible);
	}

	@Override
	public void setBerthReservationMiVisible(boolean visible) {
		berthReservationMi.setVisible(visible);
	}

	@Override
	public void setReservationCalendarMiVisible(boolean visible) {
		reservationCalendarMi.setVisible(visible);
	}

	@Override
	public void setReservationsManagementMiVisible(boolean visible) {
		reservationsManagementMi.setVisible(visible);
	}

	/**
	 * Commands are field initializers, but they read presenterEventBus only when an item is
	 * selected. The bus can therefore be assigned after construction, as long as that happens
	 * before the menu is used. Each selection posts a new event instance.
	 */
	private Command assetRentalsCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new AssetEvents.ShowAssetRentalManagerViewEvent());
        }
    };

    private Command checklistsCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new ChecklistEvents.ShowChecklistManagerViewEvent());
        }
    };

    private Command assetsWorkOrderCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new WorkOrderEvents.ShowAssetWorkOrderManagerViewEvent());
        }
    };

    private Command maintenancePlanningCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new MaintenanceEvents.ShowMaintenancePlanningViewEvent());
        }
    };

    private Command workersCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new WorkerEvents.ShowWorkerManagerViewEvent());
        }
    };

    /**
     * Worker calendar, timesheet calendar and my timesheet all open the same timeline view. They
     * differ only in the TimelineType and the extra true flag.
     */
    private Command workersCalendarCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new WorkerEvents.ShowWorkerTaskTimelineViewEvent(Delavci.TimelineType.WORKER));
        }
    };

    private Command timesheetCalendarCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new WorkerEvents.ShowWorkerTaskTimelineViewEvent(Delavci.TimelineType.TIMESHEET));
        }
    };

    private Command myTimesheetCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new WorkerEvents.ShowWorkerTaskTimelineViewEvent(Delavci.TimelineType.TIMESHEET, true));
        }
    };

    private Command fbReservationsCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new FbEvents.ShowFbReservationTimelineViewEvent());
        }
    };

    private Command fbPriceListsCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new FbEvents.ShowFbPriceListManagerViewEvent());
        }
    };

    private Command fbOrdersCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new FbEvents.ShowFbOrderManagerViewEvent());
        }
    };
    
    private Command fbOrdersTouchCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new FbEvents.ShowFbTouchOrderManagerViewEvent());
        }
    };

    private Command accessesCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new AccessDataEvents.ShowAccessDataManagerViewEvent());
        }
    };

    private Command loyaltyManagementCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new MembershipEvents.ShowOwnerLoyaltyManagerViewEvent());
        }
    };

    /**
     * With no type argument this opens all questionnaire answers. onlineInductionCommand below
     * restricts the view to ONLINE_INDUCTION.
     */
    private Command questionnaireAnswersCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new QuestionnaireEvents.ShowQuestionnaireAnswerMasterManagerView());
        }
    };

    private Command onlineInductionCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new QuestionnaireEvents.ShowQuestionnaireAnswerMasterManagerView(QuestionnaireType.Type.ONLINE_INDUCTION));
        }
    };

    /**
     * Vouchers and gift cards share one manager view, told apart by VoucherType.Type.
     */
    private Command vouchersCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new VoucherEvents.ShowVoucherManagerViewEvent(VoucherType.Type.VOUCHER));
        }
    };

    private Command giftCardsCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new VoucherEvents.ShowVoucherManagerViewEvent(VoucherType.Type.GIFT_CARD));
        }
    };

    private Command userLogCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new ActEvents.ShowActManagerViewEvent());
        }
    };

    private Command viewLogCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new ViewLogEvents.ShowViewLogManagerViewEvent());
        }
    };

    private Command sqlQueryCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new UserQueryEvents.ShowUserQueryReportFormViewEvent());
        }
    };

    private Command waitlistCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new WaitlistEvents.ShowWaitlistManagerViewEvent());
        }
    };

    private Command boatFilesCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new VesselFileEvents.ShowVesselFilesManagerViewEvent());
        }
    };

    private Command ownerFilesCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new OwnerFileEvents.ShowOwnerFileManagerViewEvent());
        }
    };

    private Command showGuestListCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new GuestBookEvents.ShowPersonViewEvent());
        }
    };

    private Command showExportToAjpesCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new GuestBookEvents.ShowExportToAjpesEvent());
        }
    };

    private Command showPulsMainCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new PulsEvents.ShowPulsMainViewEvent());
        }
    };

    private Command showPulsReadingsCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new PulsEvents.ShowPulsReadingsViewEvent());
        }
    };
    
    private Command showPulsExportReadingsCommand = new MenuBar.Command() {
    	@Override
        public void menuSelected(MenuItem selectedItem) {
    		presenterEventBus.post(new PulsEvents.ShowPulsExportReadingsViewEvent());
        }
    };

}
