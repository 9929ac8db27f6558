/*
 * Menu definitions are stored and searched here, and menu orders are built from chosen menus,
 * saved with their detail rows, and echoed as an assistance record. Searches build a JPQL string
 * from the filter's non-empty fields, then bind parameters under exactly the same checks, so the
 * count query and the list query share one filter path. An order is validated first, then the
 * order row is saved so each detail can carry its id, then an assistance record lists every item
 * when an assistance type for menu orders exists. A status change is applied only while the order
 * is still open.
 */
package si.galsavo.mm.ejb.menu;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.assistance.AssistanceEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Assistance;
import si.galsavo.mm.entities.Menu;
import si.galsavo.mm.entities.MenuOrder;
import si.galsavo.mm.entities.MenuOrderDetail;
import si.galsavo.mm.entities.MenuOrderStatus;
import si.galsavo.mm.entities.Nnassistance;
import si.galsavo.mm.entities.VMenu;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class MenuEJB implements MenuEJBLocal {

	/**
	 * JPQL searches and named queries run through this manager, while inserts and updates go
	 * through utilsEJB.
	 */
	@PersistenceContext
    private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@EJB
	private AssistanceEJBLocal assistanceEJB;
	
	/**
	 * The returned value is whatever id the menu carries once insertEntity returns.
	 */
	@Override
	public Long insertMenu(MarinaProxy marinaProxy, Menu menu) {
		utilsEJB.insertEntity(marinaProxy, menu);
		return menu.getId();
	}
	
	@Override
	public void updateMenu(MarinaProxy marinaProxy, Menu menu) {
		utilsEJB.updateEntity(marinaProxy, menu);
	}

	/**
	 * The count uses the same WHERE clause as the list but selects COUNT(M) and adds no ordering.
	 */
	@Override
	public Long getMenuFilterResultsCount(MarinaProxy marinaProxy, VMenu menuFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForMenu(menuFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForMenu(marinaProxy, Long.class, menuFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VMenu> getMenuFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VMenu menuFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// The prefix "M" must match the alias used in the query string, because the sort text is
		// appended straight after the filter conditions.
		String sortCriteria = getMenuSortCriteria(marinaProxy, "M", propSortStates);
		StringBuilder sb = new StringBuilder();
		sb.append(createQueryStringWithoutSortConditionForMenu(menuFilterData, false));
		sb.append(sortCriteria);
		String queryStr = sb.toString();
		TypedQuery<VMenu> query = setParametersAndReturnQueryForMenu(marinaProxy, VMenu.class, menuFilterData, queryStr);
		return QueryUtils.getResultList(query, startIndex, count);
	}
	
	/**
	 * "M.id IS NOT NULL" gives a base condition, so every optional filter can simply start with
	 * AND. Each named parameter added here must be bound under the same condition in
	 * setParametersAndReturnQueryForMenu, otherwise the query would carry an unbound parameter.
	 */
	private String createQueryStringWithoutSortConditionForMenu(VMenu menuFilterData, boolean count) {
		StringBuilder sb = new StringBuilder();
		if (count) {
			sb.append("SELECT COUNT(M) FROM VMenu M ");
		} else {
			sb.append("SELECT M FROM VMenu M ");
		}
		sb.append("WHERE M.id IS NOT NULL ");
		if(Objects.nonNull(menuFilterData.getNnlocationId())) {
			// With locationCanBeEmpty set, menus that have no location also match the chosen
			// location.
			if(Utils.getPrimitiveFromBoolean(menuFilterData.getLocationCanBeEmpty())) {
				sb.append("AND (M.nnlocationId IS NULL OR M.nnlocationId = :nnlocationId) ");
			} else {
				sb.append("AND M.nnlocationId = :nnlocationId ");
			}
		}
		if (menuFilterData.getMenuDate() != null) {
			// Menus without a date match any requested date, and TRUNC drops the time part, so
			// every menu on that day matches.
			sb.append("AND (M.menuDate IS NULL OR TRUNC(M.menuDate) = :menuDate) ");
		}
		if (!StringUtils.isBlank(menuFilterData.getMenuName())) {
			// This is a prefix match on the upper-cased name, for example a typed " sal" is bound
			// as "SAL%" and matches "SALAD".
			sb.append("AND UPPER(M.menuName) LIKE :menuName ");
		}
		// Only an act value that reads as true limits the result to active menus; an empty one
		// lists them all.
		if (StringUtils.getBoolFromStr(menuFilterData.getAct(), true)) {
			sb.append("AND M.act = 'Y' ");
		}

		return sb.toString();
	}

	/**
	 * The Class argument lets one method serve both the Long count query and the VMenu list query.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForMenu(MarinaProxy marinaProxy, Class<T> classType,
			VMenu menuFilterData, String queryStr) {

		TypedQuery<T> query = em.createQuery(queryStr, classType);

		if(Objects.nonNull(menuFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", menuFilterData.getNnlocationId());
		}
		if (menuFilterData.getMenuDate() != null) {
			query.setParameter("menuDate", menuFilterData.getMenuDate());
		}
		if (!StringUtils.isBlank(menuFilterData.getMenuName())) {
			query.setParameter("menuName", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					menuFilterData.getMenuName()) + "%");
		}
		return query;
	}
	
	private String getMenuSortCriteria(MarinaProxy marinaProxy, String tablePrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// When no sort states are given, menuDate and then menuName are used with the flags shown,
		// and "id" is passed to createSortCriteria in both branches.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropertiesSortStates = new LinkedHashMap<>();
			defaultPropertiesSortStates.put("menuDate", false);
			defaultPropertiesSortStates.put("menuName", true);
			return QueryUtils.createSortCriteria(tablePrefix, "id", defaultPropertiesSortStates);
		} else {
			return QueryUtils.createSortCriteria(tablePrefix, "id", propertiesSortStates);
		}
	}
	
	@Override
	public void checkAndInsertOrUpdateMenu(MarinaProxy marinaProxy, Menu menu) throws CheckException {
		// Validation runs before any write, and a null id is what marks the menu as new.
		checkMenu(marinaProxy, menu);
		if(menu.getId() == null) {
			insertMenu(marinaProxy, menu);
		} else {
			updateMenu(marinaProxy, menu);
		}
	}
	
	/**
	 * Only the name is required; a blank name stops the save with a translated message.
	 */
	public void checkMenu(MarinaProxy marinaProxy, Menu menu) throws CheckException {
		if(StringUtils.isBlank(menu.getMenuName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NAME_NS")));
		}
	}

	@Override
	public void createMenuOrderFromSelectedMenus(MarinaProxy marinaProxy, Long lastnikId, List<VMenu> selectedMenus) throws CheckException {
		// A null selection is passed on as null, so checkMenuOrderDetails reports that nothing was
		// chosen; orders made this way carry no order comment.
		List<MenuOrderDetail> menuOrderDetails = Objects.nonNull(selectedMenus) ? selectedMenus.stream()
				.map(m -> createMenuOrderDetailFromMenu(m)).collect(Collectors.toList()) : null;
		createMenuOrderFromMenuOrderDetails(marinaProxy, lastnikId, null, menuOrderDetails);
	}
	
	private MenuOrderDetail createMenuOrderDetailFromMenu(VMenu menu) {
		MenuOrderDetail menuOrderDetail = new MenuOrderDetail();
		// The detail takes the menu id from getId_2, not getId.
		menuOrderDetail.setIdMenu(menu.getId_2());
		menuOrderDetail.setMenuName(menu.getName());
		menuOrderDetail.setQuantity(menu.getQuantity());
		menuOrderDetail.setUnitPrice(menu.getMenuPrice());
		// a missing quantity is reported by checkMenuOrderDetails
		if(Objects.nonNull(menu.getQuantity())) {
			// The total is the quantity, as an int, times the menu price, for example 3 and 4.50
			// go to NumberUtils.multiply as 3 and 4.50.
			menuOrderDetail.setTotalPrice(NumberUtils.multiply(new BigDecimal(menu.getQuantity().intValue()), menu.getMenuPrice()));
		}
		menuOrderDetail.setOrderComment(menu.getComment());
		return menuOrderDetail;
	}
	
	@Override
	public Long createMenuOrderFromMenuOrderDetails(MarinaProxy marinaProxy, Long lastnikId, String comment, 
			List<MenuOrderDetail> menuOrderDetails) throws CheckException {
		// Checking first means bad input throws before the order, its details or the assistance
		// record is inserted.
		checkMenuOrderDetails(marinaProxy, menuOrderDetails);
		MenuOrder menuOrder = insertMenuOrderWithDetails(marinaProxy, lastnikId, comment, menuOrderDetails);
		createAssistanceFromMenuOrder(marinaProxy, menuOrder, menuOrderDetails);
		return menuOrder.getId();
	}

	private void checkMenuOrderDetails(MarinaProxy marinaProxy, List<MenuOrderDetail> menuOrderDetails) throws CheckException {
		// An empty or null list fails at once, and a single quantity that is null or not above
		// zero rejects the whole order, for example quantities 2 and 0 fail on the second item.
		if(Utils.isNullOrEmpty(menuOrderDetails)) {
			throw new CheckException(marinaProxy.getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
		}
		for(MenuOrderDetail selectedMenu : menuOrderDetails) {
			if(selectedMenu.getQuantity() == null || selectedMenu.getQuantity().intValue() <= 0) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
						marinaProxy.getTranslation("QUANTITY_NS")));
			}
		}
	}
	
	private MenuOrder insertMenuOrderWithDetails(MarinaProxy marinaProxy, Long lastnikId, String comment, 
			List<MenuOrderDetail> menuOrderDetails) {
		MenuOrder menuOrder = new MenuOrder();
		menuOrder.setIdLastnika(lastnikId);
		menuOrder.setComment(comment);
		// The order is inserted first so that its id can be copied onto each detail.
		insertMenuOrder(marinaProxy, menuOrder);
		for(MenuOrderDetail menuOrderDetail : menuOrderDetails) {
			// The id is cleared so that every detail is inserted as a new row, even when the
			// caller passes reused objects; the caller's list objects are changed in place.
			menuOrderDetail.setId(null);
			menuOrderDetail.setIdMenuOrder(menuOrder.getId());
			insertMenuOrderDetail(marinaProxy, menuOrderDetail);
		}
		return menuOrder;
	}
	
	private Long insertMenuOrder(MarinaProxy marinaProxy, MenuOrder menuOrder) {
		setDefaultMenuOrderValus(marinaProxy, menuOrder);
		utilsEJB.insertEntity(marinaProxy, menuOrder);
		return menuOrder.getId();
	}
	
	/**
	 * Only missing values are filled: the creation time comes from the database clock, and the
	 * status starts as OPEN.
	 */
	private void setDefaultMenuOrderValus(MarinaProxy marinaProxy, MenuOrder menuOrder) {
		if(Objects.isNull(menuOrder.getDateCreated())) {
			menuOrder.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		}
		if(Objects.isNull(menuOrder.getIdStatus())) {
			menuOrder.setIdStatus(MenuOrderStatus.Status.OPEN.getCode());
		}
	}
	
	private void insertMenuOrderDetail(MarinaProxy marinaProxy, MenuOrderDetail menuOrderDetail) {
		setDefaultMenuOrderDetailValues(marinaProxy, menuOrderDetail);
		utilsEJB.insertEntity(marinaProxy, menuOrderDetail);
	}
	
	private void setDefaultMenuOrderDetailValues(MarinaProxy marinaProxy, MenuOrderDetail menuOrderDetail) {
		Menu menu = null;
		// The menu is loaded only when the name, unit price or total is missing, and each value is
		// filled only if it is still blank; if the menu is not found, the values stay empty.
		if(StringUtils.isBlank(menuOrderDetail.getMenuName()) || Objects.isNull(menuOrderDetail.getUnitPrice()) ||
				Objects.isNull(menuOrderDetail.getTotalPrice())) {
			menu = utilsEJB.findEntity(Menu.class, menuOrderDetail.getIdMenu());
		}
		if(Objects.nonNull(menu)) {
			if(StringUtils.isBlank(menuOrderDetail.getMenuName())) {
				menuOrderDetail.setMenuName(menu.getMenuName());
			}
			if(Objects.isNull(menuOrderDetail.getUnitPrice())) {
				menuOrderDetail.setUnitPrice(menu.getMenuPrice());
			}
			if(Objects.isNull(menuOrderDetail.getTotalPrice()) && Objects.nonNull(menuOrderDetail.getQuantity())) {
				// This total uses the menu's current price, not the detail's unit price.
				menuOrderDetail.setTotalPrice(NumberUtils.multiply(new BigDecimal(menuOrderDetail.getQuantity().intValue()), menu.getMenuPrice()));
			}
		}
	}
	
	private void createAssistanceFromMenuOrder(MarinaProxy marinaProxy, MenuOrder menuOrder, 
			List<MenuOrderDetail> menuOrderDetails) throws CheckException {
		Nnassistance nnassistance = assistanceEJB.getNnassistanceByType(Nnassistance.NnassistanceType.MENU_ORDER);
		// With no assistance type for menu orders configured, the order is kept and no assistance
		// is created.
		if(nnassistance == null) {
			return; 
		}
		Assistance assistance = new Assistance();
		assistance.setIdMenuOrder(menuOrder.getId());
		assistance.setIdLastnika(menuOrder.getIdLastnika());
		// The location comes from the proxy or its default, and the assistance type is the id from
		// getId_2.
		assistance.setNnlocationId(CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		assistance.setAssistanceType(nnassistance.getId_2());
		assistance.setAssistanceDate(utilsEJB.getCurrentDBLocalDateTime());
		assistance.setAssistanceComment(getAssistanceCommentForMenuOrder(menuOrder, menuOrderDetails));
		assistanceEJB.checkAndInsertOrUpdateAssistance(marinaProxy, assistance);
	}
	
	/**
	 * For Pizza with quantity 2 and comment "no onions", Soup with quantity 1, and order comment
	 * "Table 4", the result is "- Pizza (2): no onions\n- Soup (1)\n\nTable 4".
	 */
	private String getAssistanceCommentForMenuOrder(MenuOrder menuOrder, List<MenuOrderDetail> menuOrderDetails) {
		StringBuilder sb = new StringBuilder();
		for(MenuOrderDetail menuOrderDetail : menuOrderDetails) {
			sb.append(getAssistanceCommentForMenuOrderDetail(menuOrderDetail));
		}
		if(StringUtils.isNotBlank(menuOrder.getComment())) {
			sb.append("\n").append(menuOrder.getComment());
		}
		return sb.toString();
	}
	
	private String getAssistanceCommentForMenuOrderDetail(MenuOrderDetail menuOrderDetail) {
		StringBuilder sb = new StringBuilder();
		sb.append("- ").append(menuOrderDetail.getMenuName());
		sb.append(" (").append(menuOrderDetail.getQuantity()).append(")");
		if(!StringUtils.isBlank(menuOrderDetail.getOrderComment())) {
			sb.append(": ").append(menuOrderDetail.getOrderComment());
		}
		sb.append("\n");
		return sb.toString();
	}

	@Override
	public void changeMenuOrderStatus(MarinaProxy marinaProxy, Long menuOrderId, MenuOrderStatus.Status menuOrderStatus) {
		MenuOrder menuOrder = utilsEJB.findEntity(MenuOrder.class, menuOrderId);
		if(Objects.isNull(menuOrder)) {
			return;
		}
		// A missing order is ignored, and an order that is no longer open keeps its status, so a
		// closed order cannot be changed again here.
		if(menuOrder.getMenuOrderStatus().isOpen()) {
			menuOrder.setIdStatus(menuOrderStatus.getCode());
			updateMenuOrder(marinaProxy, menuOrder);
		}
	}
	
	private void updateMenuOrder(MarinaProxy marinaProxy, MenuOrder menuOrder) {
		// Each update stamps the change time from the database clock.
		menuOrder.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, menuOrder);
	}

	@Override
	public List<Menu> getMenusByIds(List<Long> menuIds) {
		// A null or empty id list returns an empty list without running the query.
		if(Utils.isNullOrEmpty(menuIds)) {
			return Collections.emptyList();
		}
		TypedQuery<Menu> query = em.createNamedQuery("Menu.getAllByIds", Menu.class);
		query.setParameter("ids", menuIds);
		return query.getResultList();
	}

	@Override
	public List<MenuOrderDetail> getDetailsForMenuOrder(Long menuOrderId) {
		// The query runs with whatever id is passed, including null.
		TypedQuery<MenuOrderDetail> query = em.createNamedQuery("MenuOrderDetail.getAllByIdMenuOrder", MenuOrderDetail.class);
		query.setParameter("idMenuOrder", menuOrderId);
		return query.getResultList();
	}

	/**
	 * The same checks as for a menu order: at least one menu, each with a quantity above zero.
	 */
	@Override
	public void checkSelectedMenus(MarinaProxy marinaProxy, List<VMenu> selectedMenus) throws CheckException {
		// The details are built only for the check and then discarded, so nothing is inserted.
		checkMenuOrderDetails(marinaProxy, Objects.nonNull(selectedMenus) ? selectedMenus.stream()
				.map(m -> createMenuOrderDetailFromMenu(m)).collect(Collectors.toList()) : null);
	}
}
