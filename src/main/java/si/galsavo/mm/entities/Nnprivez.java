/*
 * Maps one berth row of table NNPRIVEZ to a JPA entity, and the same class also serves as a search
 * filter and form bean through a long run of @Transient properties. Persistent state is read and
 * written through the getters, because the mapping annotations sit on them. Named queries,
 * addressed through the QUERY_NAME constants, fetch berths by area, vessel, contract, hash or
 * attachment, and bulk-refresh the cached contract vessel in idPlovilaPogodba from MPogodbe. The
 * table and form annotation sets name properties through the string constants, so each constant
 * has to equal the bean property name its getter produces. Secondary measures, area and object
 * type are worked out from stored fields on every read, and two nested enums decode a minimum
 * price type code and list percent-wrapped instruction tags.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.Alignment;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.BerthOnDockSortType;
import si.galsavo.mm.enums.NnobjektObjectType;
import si.galsavo.mm.util.CommonUtils;

@Entity
@Table(name = "NNPRIVEZ")
@NamedQueries({
		// Queries that compare UPPER(N.objekt) or UPPER(N.NPriveza) upper-case only the column
		// side, so callers must bind parameters that are already upper case or nothing matches.
		@NamedQuery(name = Nnprivez.QUERY_NAME_GET_ALL, query = "SELECT N FROM Nnprivez N ORDER BY N.idPrivez"),
		@NamedQuery(name = Nnprivez.QUERY_NAME_GET_ALL_ACTIVE, query = "SELECT N FROM Nnprivez N WHERE N.active = 'Y' ORDER BY N.idPrivez"),
		@NamedQuery(name = Nnprivez.QUERY_NAME_GET_ALL_BY_OBJEKT_AND_N_PRIVEZA,
				query = "SELECT N FROM Nnprivez N WHERE UPPER(N.objekt) = :objekt AND UPPER(N.NPriveza) = :nPriveza"),
		@NamedQuery(name = Nnprivez.QUERY_NAME_GET_ALL_BY_OBJEKT,
				query = "SELECT N FROM Nnprivez N WHERE UPPER(N.objekt) = :objekt AND N.active='Y'"),
		@NamedQuery(name = Nnprivez.QUERY_NAME_GET_ALL_BY_ID_PRIVEZ_LIST,
				query = "SELECT N FROM Nnprivez N WHERE N.idPrivez IN :idPrivezList"),
		@NamedQuery(name = Nnprivez.QUERY_NAME_GET_TEMPORARY_BERTHS_BY_ID_PLOVILA,
				query = "SELECT N FROM Nnprivez N, Privezi P "
						+ "WHERE N.idPrivez = P.idPrivez AND P.idPogodbe IS NULL AND P.idPlovila = :idPlovila "
						+ "ORDER BY P.idPrivezi ASC"),
		@NamedQuery(name = Nnprivez.QUERY_NAME_GET_CONTRACT_BERTHS_BY_ID_PLOVILA,
				query = "SELECT N FROM Nnprivez N, Privezi P "
						+ "WHERE N.idPrivez = P.idPrivez AND P.idPogodbe IS NOT NULL AND P.idPlovila = :idPlovila "
						+ "ORDER BY P.idPrivezi ASC"),
		@NamedQuery(name = Nnprivez.QUERY_NAME_GET_CONTRACT_BERTHS_BY_ID_POGODBE,
				query = "SELECT N FROM Nnprivez N, Privezi P WHERE N.idPrivez = P.idPrivez AND P.idPogodbe = :idPogodbe"),
		@NamedQuery(name = Nnprivez.QUERY_NAME_GET_NNPRIVEZ_PLOVILA_MOVEMENT_DATA_BY_ID_PRIVEZ,
				query = "SELECT DISTINCT NEW si.galsavo.mm.utils.data.NnprivezPlovilaMovementData(N.idPrivez, N.NPriveza, N.objekt, N.kategorija) "
						+ "FROM Nnprivez N WHERE N.idPrivez = :idPrivez"),
		@NamedQuery(name = Nnprivez.QUERY_NAME_GET_GET_ALL_BY_ID_PLOVILA_POGODBA,
			query = "SELECT N FROM Nnprivez N WHERE N.idPlovilaPogodba = :idPlovilaPogodba"),
		@NamedQuery(name = Nnprivez.QUERY_NAME_GET_GET_TEMPORARY_BERTH_DATA_BY_ID_PLOVILA,
				query = "SELECT DISTINCT NEW si.galsavo.mm.utils.data.NnprivezPlovilaMovementData(N.idPrivez, N.NPriveza, N.objekt, N.kategorija, P.celPrivez, P.del1, P.del2) "
						+ "FROM Nnprivez N, Privezi P "
						+ "WHERE N.idPrivez = P.idPrivez AND P.idPogodbe IS NULL AND P.idPlovila = :idPlovila"),
		@NamedQuery(name = Nnprivez.QUERY_NAME_COUNT_ALL_GRAPHIC_BY_OBJEKT,
		query = "SELECT COUNT(N) FROM Nnprivez N, NnprivezSvg S "
				+ "WHERE N.idPrivez = S.idPrivez AND N.objekt = :objekt"),
		@NamedQuery(name = Nnprivez.QUERY_NAME_GET_SUM_LIMITS_FOR_OCCUPANCY_STATISTICS_BY_OBJECT,
			query = "SELECT SUM(COALESCE(N.limit, 0)) FROM Nnprivez N WHERE N.objekt = :objekt AND N.occupancyStatistics = 'Y'"),
		@NamedQuery(name = Nnprivez.QUERY_NAME_GET_ALL_BY_ID_HASH,
			query = "SELECT N FROM Nnprivez N WHERE N.idHash = :idHash"),
		@NamedQuery(name = Nnprivez.QUERY_NAME_GET_ALL_NNPRIKLJ_CONNECTED_NNPRIVEZ,
			query = "SELECT N FROM Nnprivez N, NnprikljBerth B WHERE N.idPrivez=B.idPrivez AND B.nnprikljId = :nnprikljId"),
	@NamedQuery(name = Nnprivez.QUERY_NAME_UPDATE_ID_PLOVILA_POGODBE_TO_NULL, query = "UPDATE Nnprivez N SET N.idPlovilaPogodba = NULL"),
	@NamedQuery(name = Nnprivez.QUERY_NAME_UPDATE_ID_PLOVILA_POGODBE, query = "UPDATE Nnprivez N SET N.idPlovilaPogodba = "
			+ "(SELECT M1.idPlovila FROM MPogodbe M1 WHERE M1.idPogodbe = "
			+ "(SELECT MAX(M.idPogodbe) FROM MPogodbe M WHERE M.status IN ('A', 'O') AND (M.datumZacetka is NULL or M.datumZacetka <= TRUNC(CURRENT_DATE)) "
			+ "and (M.predvideniDatumKonca is NULL or M.predvideniDatumKonca >= TRUNC(CURRENT_DATE)) "
			+ " AND M.idPrivez = N.idPrivez ))"),
	@NamedQuery(name = Nnprivez.QUERY_NAME_UPDATE_ID_PLOVILA_POGODBE_TO_NULL_FOR_VESSEL, query = "UPDATE Nnprivez N SET N.idPlovilaPogodba = NULL WHERE N.idPlovilaPogodba = :idPlovila"),
	@NamedQuery(name = Nnprivez.QUERY_NAME_UPDATE_ID_PLOVILA_POGODBE_FOR_NOT_NULL_VALUES, query = "UPDATE Nnprivez N SET N.idPlovilaPogodba = "
			+ "(SELECT M1.idPlovila FROM MPogodbe M1 WHERE M1.idPogodbe = "
			+ "(SELECT MAX(M.idPogodbe) FROM MPogodbe M WHERE M.status IN ('A', 'O') AND (M.datumZacetka is NULL or M.datumZacetka <= TRUNC(CURRENT_DATE)) "
			+ "and (M.predvideniDatumKonca is NULL or M.predvideniDatumKonca >= TRUNC(CURRENT_DATE)) "
			+ " AND M.idPrivez = N.idPrivez )) WHERE N.idPlovilaPogodba IS NULL")
})
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", tableProperties = {
						@TableProperties(propertyId = Nnprivez.KATEGORIJA, captionKey = "PIER_NS", position = 10),
						@TableProperties(propertyId = Nnprivez.OBJEKT, captionKey = "AREA_NS", position = 20),
						@TableProperties(propertyId = Nnprivez.N_PRIVEZA, captionKey = "BERTH_MARK", position = 30, alignment = Alignment.LEFT),
						@TableProperties(propertyId = Nnprivez.DOLZINA, captionKey = "LENGTH_NS", position = 40),
						@TableProperties(propertyId = Nnprivez.SIRINA, captionKey = "WIDTH_NS", position = 50),
						@TableProperties(propertyId = Nnprivez.VISINA, captionKey = "HEIGHT_NS", position = 60)
				}),
				@TablePropertiesSet(id = Nnprivez.TABLE_PROPERTY_ID_DUAL_MEASUREMENT, tableProperties = {
						@TableProperties(propertyId = Nnprivez.KATEGORIJA, captionKey = "PIER_NS", position = 10),
						@TableProperties(propertyId = Nnprivez.OBJEKT, captionKey = "AREA_NS", position = 20),
						@TableProperties(propertyId = Nnprivez.N_PRIVEZA, captionKey = "BERTH_MARK", position = 30, alignment = Alignment.LEFT),
						@TableProperties(propertyId = Nnprivez.BERTH_TYPE_DESC, captionKey = "BERTH_TYPE_NS", position = 35, visible = false),
						@TableProperties(propertyId = Nnprivez.DOLZINA, captionKey = "LENGTH_NS", position = 40),
						@TableProperties(propertyId = Nnprivez.DOLZINA_SECONDARY, captionKey = "SECONDARY_LENGTH", position = 45),
						@TableProperties(propertyId = Nnprivez.SIRINA, captionKey = "WIDTH_NS", position = 50),
						@TableProperties(propertyId = Nnprivez.SIRINA_SECONDARY, captionKey = "SECONDARY_WIDTH", position = 55),
						@TableProperties(propertyId = Nnprivez.VISINA, captionKey = "HEIGHT_NS", position = 60),
						@TableProperties(propertyId = Nnprivez.VISINA_SECONDARY, captionKey = "SECONDARY_HEIGHT", position = 65),
						@TableProperties(propertyId = Nnprivez.SORT, captionKey = "SORT_NS", position = 80)
				}),
				@TablePropertiesSet(id = Nnprivez.TABLE_PROPERTY_ID_ATTACHMENTS, tableProperties = {
						@TableProperties(propertyId = Nnprivez.KATEGORIJA, captionKey = "PIER_NS", position = 10),
						@TableProperties(propertyId = Nnprivez.OBJEKT, captionKey = "AREA_NS", position = 20),
						@TableProperties(propertyId = Nnprivez.N_PRIVEZA, captionKey = "BERTH_MARK", position = 30, alignment = Alignment.LEFT)
				})
		}
)
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(propertyId = Nnprivez.N_PRIVEZA, captionKey = "BERTH_MARK", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnprivez.DOLZINA, captionKey = "LENGTH_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnprivez.SIRINA, captionKey = "WIDTH_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnprivez.VISINA, captionKey = "HEIGHT_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnprivez.GLOBINA, captionKey = "DEPTH_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnprivez.WEIGHT, captionKey = "WEIGHT_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnprivez.TIMBER_BEAM_WIDTH, captionKey = "TIMBER_BEAMS_WIDTH", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnprivez.SURFACE, captionKey = "SURFACE_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnprivez.LIMIT, captionKey = "LIMIT_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnprivez.ZASEDENO, captionKey = "OCCUPANCY_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnprivez.SORT, captionKey = "SORT_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnprivez.SORT_PRIKAZ, captionKey = "SORT_FOR_SHOW", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnprivez.PROST_DO, captionKey = "FREE_TO", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = Nnprivez.ZASEDEN_DO, captionKey = "OCCUPIED_TO", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = Nnprivez.SVG_OBLIKA_TOP, captionKey = "TOP_SHAPE", fieldType = FieldType.TEXT_AREA),
						@FormProperties(propertyId = Nnprivez.SVG_OBLIKA_FRONT, captionKey = "FRONT_SHAPE", fieldType = FieldType.TEXT_AREA),
						@FormProperties(propertyId = Nnprivez.KATEGORIJA, captionKey = "PIER_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = Nnpomol.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = Nnprivez.OBJEKT, captionKey = "AREA_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = Nnprivez.DOCKWALK, captionKey = "DOCK_WALK", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
						@FormProperties(propertyId = Nnprivez.NAME_PLACING, captionKey = "NAME_PLACING", fieldType = FieldType.COMBO_BOX,
								beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
						@FormProperties(propertyId = Nnprivez.BOAT_GROUP_PLACING, captionKey = "BOAT_GROUP_PLACING", fieldType = FieldType.COMBO_BOX,
								beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
						@FormProperties(propertyId = Nnprivez.BOAT_PLACING, captionKey = "BOAT_PLACING", fieldType = FieldType.COMBO_BOX,
								beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
						@FormProperties(propertyId = Nnprivez.OCCUPANCY_STATISTICS, captionKey = "OCCUPANCY_STATISTICS", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
						@FormProperties(propertyId = Nnprivez.RESERVATION_DEFAULT, captionKey = "DEFAULT_FOR_RESERVATIONS", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
						@FormProperties(propertyId = Nnprivez.ONLINE_BOOKING_EXCLUDE, captionKey = "EXCLUDE_FROM_ONLINE_BOOKING", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
						@FormProperties(propertyId = Nnprivez.ONLINE_BOOKING, captionKey = "ONLINE_BOOKING", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = Boolean.class),
						@FormProperties(propertyId = Nnprivez.BERTH_TYPE, captionKey = "BERTH_TYPE_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = NnprivezType.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = Nnprivez.DIRTY, captionKey = "DIRTY_A_1SM", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
						@FormProperties(propertyId = Nnprivez.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
						@FormProperties(propertyId = Nnprivez.ID_PEDESTAL, captionKey = "PEDESTAL_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = Nnpedestal.class, beanIdClass = Long.class, beanPropertyId = "idPedestal"),
						@FormProperties(propertyId = Nnprivez.NOTES, captionKey = "NOTE_NP", fieldType = FieldType.TEXT_AREA, widthPoints = 0),
						@FormProperties(propertyId = Nnprivez.FREE, captionKey = "SHOW_ONLY_FREE", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
						@FormProperties(propertyId = Nnprivez.AVAILABLE, captionKey = "ONLY_AVAILABLE", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
						@FormProperties(propertyId = Nnprivez.SORT_BY_LENGTH, captionKey = "SORT_BY_LENGTH", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
						@FormProperties(propertyId = Nnprivez.SORT_BY_NAME, captionKey = "SORT_BY_NAME", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
						@FormProperties(propertyId = Nnprivez.AVAILABLE_LENGTH, captionKey = "AVAILABLE_LENGTH", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnprivez.AVAILABLE_WIDTH, captionKey = "AVAILABLE_WIDTH", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnprivez.BERTH_ON_DOCK_SORT, captionKey = "BERTH_SORT", fieldType = FieldType.COMBO_BOX,
								beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
						@FormProperties(propertyId = Nnprivez.CHECK_DIMENSIONS, captionKey = "CHECK_DIMENSIONS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
						@FormProperties(propertyId = Nnprivez.ID_LOCATION, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX,
								beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
						@FormProperties(propertyId = Nnprivez.ATTACHMENT_ELECTRICITY, captionKey = "ELECTRICITY_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
						@FormProperties(propertyId = Nnprivez.ATTACHMENT_ELECTRICITY_AMPERAGE, captionKey = "AMPERAGE_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = NnAmperage.class, beanIdClass = Long.class, beanPropertyId = "id"),
						@FormProperties(propertyId = Nnprivez.ATTACHMENT_ELECTRICITY_PLUG_TYPE, captionKey = "PLUG_TYPE", fieldType = FieldType.COMBO_BOX,
								beanClass = NnEuus.class, beanIdClass = String.class, beanPropertyId = "id"),
						@FormProperties(propertyId = Nnprivez.NOT_PRESENT_ON_GRAPHICS, captionKey = "NOT_DRAWN_ON_MAP", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
						@FormProperties(propertyId = Nnprivez.ATTACHMENTS_AMPERAGES, captionKey = "AMPERAGE_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnprivez.DOLZINA_MIN, captionKey = "LENGTH_FROM", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnprivez.DOLZINA_MAX, captionKey = "LENGTH_TO", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnprivez.SIRINA_MIN, captionKey = "WIDTH_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnprivez.GLOBINA_MIN, captionKey = "DEPTH_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnprivez.ACTIVE_SUBLEASE, captionKey = "SUBLEASE_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
						@FormProperties(propertyId = Nnprivez.MAINTENANCE_COMMENT, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
						@FormProperties(propertyId = Nnprivez.NNPRIKLJ_ID_SELECT, captionKey = "ATTACHMENT_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = Nnpriklj.class, beanIdClass = Long.class, beanPropertyId = "nnprikljId"),
						@FormProperties(propertyId = Nnprivez.MAINTENANCE_FILTER, captionKey = "MAINTENANCE_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
						@FormProperties(propertyId = Nnprivez.MAINTENANCE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = Nnprivez.MAINTENANCE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = Nnprivez.ATTACHMENT_ELECTRICITY_AMPERAGE_TYPE, captionKey = "POWER_REQUIREMENT_NS", fieldType = FieldType.COMBO_BOX, beanClass = NnAmperageType.class, beanIdClass = Long.class, beanPropertyId = "idAmperageType"),
						@FormProperties(propertyId = Nnprivez.SURFACE_MIN, captionKey = "SURFACE_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnprivez.SURFACE_MAX, captionKey = "SURFACE_NS", fieldType = FieldType.TEXT_FIELD)
				})
		}
)
public class Nnprivez implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	// Held fixed at 1, so Java serialization accepts instances written before a field change; a
	// change that makes old serialized forms unreadable needs this value raised.
	private static final long serialVersionUID = 1L;
	
	// Returns every berth, active or not, ordered by idPrivez ascending.
	public static final String QUERY_NAME_GET_ALL = "Nnprivez.getAll";
	// Same ordering as QUERY_NAME_GET_ALL, but only rows whose ACTIVE column holds exactly 'Y'.
	public static final String QUERY_NAME_GET_ALL_ACTIVE = "Nnprivez.getAllActive";
	// Returns berths whatever their active flag, unlike QUERY_NAME_GET_ALL_BY_OBJEKT, which only
	// returns rows with active = 'Y'.
	public static final String QUERY_NAME_GET_ALL_BY_OBJEKT_AND_N_PRIVEZA = "Nnprivez.getByObjektAndNpriveza";
	// Active berths of one area only. The query has no ORDER BY, so result order is whatever the
	// database returns, and the objekt parameter must already be upper case to match.
	public static final String QUERY_NAME_GET_ALL_BY_OBJEKT = "Nnprivez.getByObjekt";
	// The idPrivezList parameter is bound as a collection for the IN clause.
	public static final String QUERY_NAME_GET_ALL_BY_ID_PRIVEZ_LIST = "Nnprivez.getAllByIdPrivezList";
	// Temporary berths are Privezi rows for the vessel that have no contract (idPogodbe IS NULL).
	// Results follow P.idPrivezi ascending, not the berth order.
	public static final String QUERY_NAME_GET_TEMPORARY_BERTHS_BY_ID_PLOVILA = "Nnprivez.getTemporaryBerthsByIdPlovila";
	// Same join as the temporary query but restricted to Privezi rows that are tied to a contract.
	public static final String QUERY_NAME_GET_CONTRACT_BERTHS_BY_ID_PLOVILA = "Nnprivez.getContractBerthsByIdPlovila";
	// Joins Privezi on idPrivez without DISTINCT, so a berth linked to the contract through two
	// Privezi rows comes back twice. The same applies to the two vessel queries above, and this
	// one has no ORDER BY.
	public static final String QUERY_NAME_GET_CONTRACT_BERTHS_BY_ID_POGODBE = "Nnprivez.getContractBerthsByIdPogodbe";
	// Builds NnprivezPlovilaMovementData through its four-argument constructor. DISTINCT removes
	// identical result rows.
	public static final String QUERY_NAME_GET_NNPRIVEZ_PLOVILA_MOVEMENT_DATA_BY_ID_PRIVEZ = "Nnprivez.getNnprivezPlovilaMovementDataByIdprivez";
	// Matches the cached idPlovilaPogodba column, so its result is only as current as the last run
	// of the update queries below.
	public static final String QUERY_NAME_GET_GET_ALL_BY_ID_PLOVILA_POGODBA = "Nnprivez.getAllByIdPlovilaPogodba";
	// Uses the seven-argument constructor, adding celPrivez, del1 and del2 from Privezi. DISTINCT
	// collapses join rows that carry identical values.
	public static final String QUERY_NAME_GET_GET_TEMPORARY_BERTH_DATA_BY_ID_PLOVILA = "Nnprivez.getTemporaryBerthDataByIdPlovila";
	// Counts only berths that have a NnprivezSvg row. Here objekt is compared exactly as given,
	// without UPPER.
	public static final String QUERY_NAME_COUNT_ALL_GRAPHIC_BY_OBJEKT = "Nnprivez.countAllGraphicByObjekt";
	// COALESCE counts a berth with no limit as 0. SUM over no matching rows is still NULL, so an
	// object with no berths flagged for occupancy statistics yields null, not 0.
	public static final String QUERY_NAME_GET_SUM_LIMITS_FOR_OCCUPANCY_STATISTICS_BY_OBJECT = "Nnprivez.getSumLimitsForOccupancyStatisticsByObject";
	// Exact, case-sensitive match on ID_HASH. It returns a list, so a caller that expects one
	// berth must handle zero or several rows.
	public static final String QUERY_NAME_GET_ALL_BY_ID_HASH = "Nnprivez.getAllByIdHash";
	// Finds berths through NnprikljBerth link rows whose nnprikljId equals the bound parameter; a
	// berth linked twice to the same attachment appears twice.
	public static final String QUERY_NAME_GET_ALL_NNPRIKLJ_CONNECTED_NNPRIVEZ = "Nnprivez.getAllNnprikljConnectedNnprivez";
	// Bulk update over every berth. Like any JPQL bulk update it skips the persistence context, so
	// already loaded Nnprivez instances keep their old value until refreshed.
	public static final String QUERY_NAME_UPDATE_ID_PLOVILA_POGODBE_TO_NULL = "Nnprivez.updateNullIdPlovilaPogodbaForAll";
	// Sets each berth's idPlovilaPogodba to the vessel of that berth's highest idPogodbe with
	// status A or O, whose start is null or not after today and whose planned end is null or not
	// before today. If both contract 10 and contract 12 are current on a berth, the vessel of 12
	// is taken. A berth with no such contract gets NULL, because the subquery then finds no row.
	public static final String QUERY_NAME_UPDATE_ID_PLOVILA_POGODBE = "Nnprivez.updateIdPlovilaPogodbaForAll";
	// Clears the value only on berths whose idPlovilaPogodba equals the bound idPlovila.
	public static final String QUERY_NAME_UPDATE_ID_PLOVILA_POGODBE_TO_NULL_FOR_VESSEL = "Nnprivez.updateNullIdPlovilaPogodbaForVessel";
	// Same assignment as QUERY_NAME_UPDATE_ID_PLOVILA_POGODBE, but the WHERE clause limits it to
	// rows whose idPlovilaPogodba IS NULL. Rows already holding a vessel are left as they are.
	public static final String QUERY_NAME_UPDATE_ID_PLOVILA_POGODBE_FOR_NOT_NULL_VALUES = "Nnprivez.updateIdPlovilaPogodbaForNotNullValues";
	// Id of the table set that adds secondary-unit columns, a hidden berth type description and
	// the sort column.
	public static final String TABLE_PROPERTY_ID_DUAL_MEASUREMENT = "tablePropertyIdDualMeasurement";
	// Id of the narrow table set that shows only pier, area and berth mark.
	public static final String TABLE_PROPERTY_ID_ATTACHMENTS = "tablePropertyAttachments";
	// Property-name constants used by the annotation sets and by the queries' parameter and path
	// names. Each must match the name java.beans derives from its getter, so renaming a getter
	// without its constant leaves a form or table column pointing at nothing.
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_PLOVILA_POGODBA = "idPlovilaPogodba";
	// Lower-case "idplovila12" follows getIdplovila12, whose property name keeps the lower-case i
	// after the get prefix is removed.
	public static final String IDPLOVILA12 = "idplovila12";
	public static final String IDPLOVILA22 = "idplovila22";
	public static final String DOLZINA = "dolzina";
	public static final String DOLZINAMURINGA = "dolzinamuringa";
	public static final String DOVOLJENA_TEZA_PLOVILA = "dovoljenaTezaPlovila";
	public static final String VISINA = "visina";
	public static final String GLOBINA = "globina";
	public static final String SIRINA = "sirina";
	public static final String VODA = "voda";
	public static final String KATEGORIJA = "kategorija";
	// The property is "NPriveza", not "nPriveza". java.beans keeps the capitalisation of
	// getNPriveza because its first two letters are upper case, and the JPQL above refers to
	// N.NPriveza for the same reason.
	public static final String N_PRIVEZA = "NPriveza";
	public static final String OBJEKT = "objekt";
	public static final String ODPADNI_SIGNALI = "odpadniSignali";
	public static final String TELEFON = "telefon";
	public static final String ELEKTRIKA = "elektrika";
	public static final String LIMIT = "limit";
	public static final String SORT = "sort";
	public static final String ZASEDENO = "zasedeno";
	public static final String PROST_DO = "prostDo";
	public static final String ZASEDEN_DO = "zasedenDo";
	public static final String SORT_PRIKAZ = "sortPrikaz";
	public static final String DOCKWALK = "dockwalk";
	public static final String BERTH_TYPE = "berthType";
	public static final String NAME_PLACING = "namePlacing";
	public static final String BOAT_GROUP_PLACING = "boatGroupPlacing";
	public static final String BOAT_PLACING = "boatPlacing";
	public static final String OCCUPANCY_STATISTICS = "occupancyStatistics";
	public static final String WEIGHT = "weight";
	public static final String ID_HASH = "idHash";
	public static final String SVG_OBLIKA_TOP = "svgOblikaTop";
	public static final String SVG_OBLIKA_FRONT = "svgOblikaFront";
	public static final String RESERVATION_DEFAULT = "reservationDefault";
	public static final String ONLINE_BOOKING_EXCLUDE = "onlineBookingExclude";
	public static final String ONLINE_BOOKING = "onlineBooking";
	public static final String TIMBER_BEAM_WIDTH = "timberBeamWidth";
	public static final String SURFACE = "surface";
	public static final String ACTIVE = "active";
	public static final String ID_PEDESTAL = "idPedestal";
	public static final String DIRTY = "dirty";
	public static final String SELECTED = "selected";
	public static final String NOTES = "notes";
	// FREE through SURFACE_MAX below mostly name @Transient filter properties; they are bound by
	// the form set but never stored.
	public static final String FREE = "free";
	public static final String AVAILABLE = "available";
	public static final String SORT_BY_LENGTH = "sortByLength";
	public static final String SORT_BY_NAME = "sortByName";
	public static final String BERTH_ON_DOCK_SORT = "berthOnDockSort";
	public static final String CHECK_DIMENSIONS = "checkDimensions";
	public static final String AVAILABLE_LENGTH = "availableLength";
	public static final String AVAILABLE_WIDTH = "availableWidth";
	public static final String DOLZINA_SECONDARY = "dolzinaSecondary";
	public static final String SIRINA_SECONDARY = "sirinaSecondary";
	public static final String VISINA_SECONDARY = "visinaSecondary";
	public static final String ID_LOCATION = "idLocation";
	public static final String ATTACHMENT_ELECTRICITY = "attachmentElectricity";
	public static final String ATTACHMENT_ELECTRICITY_AMPERAGE = "attachmentElectricityAmperage";
	public static final String ATTACHMENT_ELECTRICITY_PLUG_TYPE = "attachmentElectricityPlugType";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String PRESENT_ON_GRAPHICS = "presentOnGraphics";
	public static final String NOT_PRESENT_ON_GRAPHICS = "notPresentOnGraphics";
	public static final String SET_DEFAULT_LOCATION = "setDefaultLocation";
	public static final String DOLZINA_MIN = "dolzinaMin";
	public static final String DOLZINA_MAX = "dolzinaMax";
	public static final String SIRINA_MIN = "sirinaMin";
	public static final String GLOBINA_MIN = "globinaMin";
	public static final String ATTACHMENTS_AMPERAGES = "attachmentsAmperages";
	public static final String ACTIVE_SUBLEASE = "activeSublease";
	public static final String MAINTENANCE_COMMENT = "maintenanceComment";
	public static final String NNPRIKLJ_ID_SELECT = "nnprikljIdSelect";
	public static final String BERTH_TYPE_DESC = "berthTypeDesc";
	public static final String MAINTENANCE_FILTER = "maintenanceFilter";
	public static final String MAINTENANCE_FROM = "maintenanceFrom";
	public static final String MAINTENANCE_TO = "maintenanceTo";
	public static final String ATTACHMENT_ELECTRICITY_AMPERAGE_TYPE = "attachmentElectricityAmperageType";
	public static final String SURFACE_MIN = "surfaceMin";
	public static final String SURFACE_MAX = "surfaceMax";
	
	// Fields carry no mapping annotations; mapping comes from the getters. From idPrivez through
	// dirty each field backs a persisted getter.
	private Long idPrivez;
	private Long idPlovila;
	private Long idPlovilaPogodba;
	private Long idplovila12;
	private Long idplovila22;
	private BigDecimal dolzina;
	private BigDecimal dolzinamuringa;
	private BigDecimal dovoljenaTezaPlovila;
	private BigDecimal visina;
	private BigDecimal globina;
	private BigDecimal sirina;
	private String voda;
	private String kategorija;
	// Field is nPriveza, but the bean and query property is NPriveza, taken from getNPriveza, not
	// from this field name.
	private String nPriveza;
	private String objekt;
	private String odpadniSignali;
	private String telefon;
	private String elektrika;
	// Integer and nullable; the occupancy sum query treats a null limit as 0 rather than skipping
	// the berth.
	private Integer limit;
	private Integer sort;
	private Integer zasedeno;
	private LocalDate prostDo;
	private LocalDate zasedenDo;
	private Integer sortPrikaz;
	// Like occupancyStatistics, reservationDefault, onlineBookingExclude, active and dirty, this
	// holds a "Y"/"N" text flag: the form check boxes map true to "Y" and false to "N".
	private String dockwalk;
	private String berthType;
	private String namePlacing;
	private String boatGroupPlacing;
	private String boatPlacing;
	private String occupancyStatistics;
	private BigDecimal weight;
	private String idHash;
	private String svgOblikaTop;
	private String svgOblikaFront;
	private String reservationDefault;
	private String onlineBookingExclude;
	private BigDecimal timberBeamWidth;
	private BigDecimal surface;
	private String active;
	private Long idPedestal;
	private String dirty;
	// From notes down to surfaceMax every field backs a @Transient getter, so these values live
	// only in memory and are lost when the berth is reloaded.
	private String notes;
	private Boolean free;
	// The four exclude flags below appear in no form set, so they stay null unless code sets them.
	private Boolean excludeBerthsWithContractsOnFreeSearch;
	private Boolean excludeBerthsWithRegularReservations;
	private Boolean excludeBerthsOnMaintenance;
	private Boolean excludeBerthsOnContractBlockOut;
	private Boolean objectOnlineBooking;
	private Boolean onlineBooking;
	private Boolean available;
	private Boolean sortByLength;
	private Boolean sortByName;
	private String berthOnDockSort;
	// Starts true, so filter objects check dimensions unless a caller switches it off.
	private Boolean checkDimensions = true;
	private BigDecimal availableLength;
	private BigDecimal availableWidth;
	private BigDecimal dolzinaSecondary;
	private BigDecimal sirinaSecondary;
	private BigDecimal visinaSecondary;
	private Long idLocation;
	// Starts true, like checkDimensions.
	private Boolean checkZeroLimit = true;
	private Boolean attachmentElectricity;
	private Long attachmentElectricityAmperage;
	private String attachmentElectricityPlugType;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private Boolean presentOnGraphics;
	private Boolean notPresentOnGraphics;
	// Starts true, like checkDimensions.
	private Boolean setDefaultLocation = true;
	private BigDecimal dolzinaMin;
	private BigDecimal dolzinaMax;
	private BigDecimal sirinaMin;
	private BigDecimal globinaMin;
	private String attachmentsAmperages;
	private Boolean activeSublease;
	private Boolean meterPresent;
	private String maintenanceComment;
	private String calculationKat;
	private String calculationVrsta;
	private Long nnprikljIdSelect;
	private List<Nnpriklj> attachments;
	private String berthTypeDesc;
	private Boolean filterByUserLocations;
	private Boolean excludeBerthsOnSublease;
	private Boolean maintenanceFilter;
	private LocalDate maintenanceFrom;
	private LocalDate maintenanceTo;
	private Long attachmentElectricityAmperageType;
	private BigDecimal surfaceMin;
	private BigDecimal surfaceMax;

	// New instances start active. This includes filter beans built by
	// createBerthFilterDataForDockWalk.
	public Nnprivez() {
		// Sets the same YesNoKey text that isActiveStatus decodes. The active-only queries compare
		// the column with the literal 'Y', so a berth saved with this default is found by them
		// only when the two agree.
		active = YesNoKey.YES.engVal();
	}

	// With allocationSize = 1, one NNPRIVEZ_SEQ value is fetched per insert, which keeps ids in
	// step with a sequence that increments by one. A larger size would need the sequence increment
	// changed to match.
	@Id
	@Column(name = "ID_PRIVEZ")
	@SequenceGenerator(name = "NNPRIVEZ_ID_PRIVEZ_GENERATOR", sequenceName = "NNPRIVEZ_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NNPRIVEZ_ID_PRIVEZ_GENERATOR")
	public Long getIdPrivez() {
		// Null on a new instance until the provider takes the next NNPRIVEZ_SEQ value when the
		// berth is persisted.
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}


	// Length in the primary unit. getDolzinaSecondary and getArea both read this field directly,
	// so they change as soon as it is set.
	@Column(name = "DOLZINA")
	public BigDecimal getDolzina() {
		return this.dolzina;
	}

	public void setDolzina(BigDecimal dolzina) {
		this.dolzina = dolzina;
	}


	// No table or form set lists this property, so it is only read or written by code.
	@Column(name = "DOLZINAMURINGA")
	public BigDecimal getDolzinamuringa() {
		return this.dolzinamuringa;
	}

	public void setDolzinamuringa(BigDecimal dolzinamuringa) {
		this.dolzinamuringa = dolzinamuringa;
	}


	// Separate from WEIGHT: the form edits weight, not this column.
	@Column(name = "DOVOLJENA_TEZA_PLOVILA")
	public BigDecimal getDovoljenaTezaPlovila() {
		return this.dovoljenaTezaPlovila;
	}

	public void setDovoljenaTezaPlovila(BigDecimal dovoljenaTezaPlovila) {
		this.dovoljenaTezaPlovila = dovoljenaTezaPlovila;
	}


	// A stored text column, independent of the @Transient attachmentElectricity filter properties
	// further down.
	@Column(name = "ELEKTRIKA")
	public String getElektrika() {
		return this.elektrika;
	}

	public void setElektrika(String elektrika) {
		this.elektrika = elektrika;
	}


	// Depth has no secondary-unit variant, unlike length, width and height.
	@Column(name = "GLOBINA")
	public BigDecimal getGlobina() {
		return this.globina;
	}

	public void setGlobina(BigDecimal globina) {
		this.globina = globina;
	}

	// A vessel id stored on the berth itself. None of the queries here writes it; the P.idPlovila
	// they filter on belongs to Privezi.
	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return this.idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	// Besides this setter, the bulk update queries above overwrite this column from the current
	// contract.
	@Column(name = "ID_PLOVILA_POGODBA")
	public Long getIdPlovilaPogodba() {
		return idPlovilaPogodba;
	}

	public void setIdPlovilaPogodba(Long idPlovilaPogodba) {
		this.idPlovilaPogodba = idPlovilaPogodba;
	}

	// The column names IDPLOVILA1_2 and IDPLOVILA2_2 differ from the property names. The constants
	// IDPLOVILA12 and IDPLOVILA22 refer to the properties, not the columns.
	@Column(name = "IDPLOVILA1_2")
	public Long getIdplovila12() {
		return this.idplovila12;
	}

	public void setIdplovila12(Long idplovila12) {
		this.idplovila12 = idplovila12;
	}


	@Column(name = "IDPLOVILA2_2")
	public Long getIdplovila22() {
		return this.idplovila22;
	}

	public void setIdplovila22(Long idplovila22) {
		this.idplovila22 = idplovila22;
	}


	// Pier code stored as plain text, not a relation. The form picks it from Nnpomol by sifra, and
	// createBerthFilterDataForDockWalk fills it on filter beans.
	@Column(name = "KATEGORIJA")
	public String getKategorija() {
		return kategorija;
	}

	public void setKategorija(String kategorija) {
		this.kategorija = kategorija;
	}

	// Quoted so the database reads LIMIT as a column name rather than a keyword. Quoted
	// identifiers are case-sensitive, so the column must be named exactly LIMIT.
	@Column(name = "\"LIMIT\"")
	public Integer getLimit() {
		// Read by the occupancy sum query for berths with occupancyStatistics 'Y'; a null here
		// adds 0 to that sum.
		return this.limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}


	// Berth mark; getName and getInternalDesc return it. The lookup query compares UPPER of this
	// column with the bound value.
	@Column(name = "N_PRIVEZA")
	public String getNPriveza() {
		return this.nPriveza;
	}

	public void setNPriveza(String nPriveza) {
		this.nPriveza = nPriveza;
	}


	// Area code stored as text and chosen in the form from Nnobjekt by sifra.
	// getNnobjektObjectType derives its result from this value on every call; most queries
	// upper-case it, but the graphic count compares it exactly.
	@Column(name = "OBJEKT")
	public String getObjekt() {
		return objekt;
	}

	public void setObjekt(String objekt) {
		this.objekt = objekt;
	}

	@Column(name = "ODPADNI_SIGNALI")
	public String getOdpadniSignali() {
		return this.odpadniSignali;
	}

	public void setOdpadniSignali(String odpadniSignali) {
		this.odpadniSignali = odpadniSignali;
	}

	// Date-only value with no time part; the form edits it with a DATE_FIELD.
	@Column(name = "PROST_DO")
	public LocalDate getProstDo() {
		return this.prostDo;
	}

	public void setProstDo(LocalDate prostDo) {
		this.prostDo = prostDo;
	}


	// Width in the primary unit; feeds getSirinaSecondary and getArea.
	@Column(name = "SIRINA")
	public BigDecimal getSirina() {
		return this.sirina;
	}

	public void setSirina(BigDecimal sirina) {
		this.sirina = sirina;
	}


	// Quoted for the same reason as LIMIT. The column must be named exactly SORT.
	@Column(name = "\"SORT\"")
	public Integer getSort() {
		// Shown as the last column of the dual-measurement table set and edited as text in the
		// form.
		return this.sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}


	@Column(name = "TELEFON")
	public String getTelefon() {
		return this.telefon;
	}

	public void setTelefon(String telefon) {
		this.telefon = telefon;
	}


	// Height in the primary unit; feeds getVisinaSecondary.
	@Column(name = "VISINA")
	public BigDecimal getVisina() {
		return this.visina;
	}

	public void setVisina(BigDecimal visina) {
		this.visina = visina;
	}


	@Column(name = "VODA")
	public String getVoda() {
		return this.voda;
	}

	public void setVoda(String voda) {
		this.voda = voda;
	}


	// Date-only, edited with a DATE_FIELD like prostDo; nothing here checks it against prostDo.
	@Column(name = "ZASEDEN_DO")
	public LocalDate getZasedenDo() {
		return this.zasedenDo;
	}

	public void setZasedenDo(LocalDate zasedenDo) {
		this.zasedenDo = zasedenDo;
	}


	// Stored as an Integer but edited in a plain TEXT_FIELD, so the text has to convert to a whole
	// number.
	@Column(name = "ZASEDENO")
	public Integer getZasedeno() {
		return this.zasedeno;
	}

	public void setZasedeno(Integer zasedeno) {
		this.zasedeno = zasedeno;
	}

	// Not stored in NNPRIVEZ; set by callers for display or filtering only.
	@Transient
	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	// Bound to a Boolean check box, so it reads true or false once the form touches it and null
	// before that.
	@Transient
	public Boolean getFree() {
		return free;
	}

	public void setFree(Boolean free) {
		this.free = free;
	}

	@Transient
	public Boolean getExcludeBerthsWithContractsOnFreeSearch() {
		return excludeBerthsWithContractsOnFreeSearch;
	}

	public void setExcludeBerthsWithContractsOnFreeSearch(Boolean excludeBerthsWithContractsOnFreeSearch) {
		this.excludeBerthsWithContractsOnFreeSearch = excludeBerthsWithContractsOnFreeSearch;
	}

	@Transient
	public Boolean getExcludeBerthsWithRegularReservations() {
		return excludeBerthsWithRegularReservations;
	}

	public void setExcludeBerthsWithRegularReservations(Boolean excludeBerthsWithRegularReservations) {
		this.excludeBerthsWithRegularReservations = excludeBerthsWithRegularReservations;
	}

	@Transient
	public Boolean getExcludeBerthsOnMaintenance() {
		return excludeBerthsOnMaintenance;
	}

	public void setExcludeBerthsOnMaintenance(Boolean excludeBerthsOnMaintenance) {
		this.excludeBerthsOnMaintenance = excludeBerthsOnMaintenance;
	}

	@Transient
	public Boolean getExcludeBerthsOnContractBlockOut() {
		return excludeBerthsOnContractBlockOut;
	}

	public void setExcludeBerthsOnContractBlockOut(Boolean excludeBerthsOnContractBlockOut) {
		this.excludeBerthsOnContractBlockOut = excludeBerthsOnContractBlockOut;
	}

	// No form field; stays null unless code sets it.
	@Transient
	public Boolean getObjectOnlineBooking() {
		return objectOnlineBooking;
	}

	public void setObjectOnlineBooking(Boolean objectOnlineBooking) {
		this.objectOnlineBooking = objectOnlineBooking;
	}

	/**
	 * Search filter: berths open to online booking (their area books online and they are not excluded).
	 */
	@Transient
	public Boolean getOnlineBooking() {
		return onlineBooking;
	}

	public void setOnlineBooking(Boolean onlineBooking) {
		this.onlineBooking = onlineBooking;
	}

	// Bound to the ONLY_AVAILABLE check box as a Boolean.
	@Transient
	public Boolean getAvailable() {
		return available;
	}

	public void setAvailable(Boolean available) {
		this.available = available;
	}

	// Independent of sortByName; nothing in this class stops both flags from being true at once.
	@Transient
	public Boolean getSortByLength() {
		return sortByLength;
	}

	public void setSortByLength(Boolean sortByLength) {
		this.sortByLength = sortByLength;
	}

	@Transient
	public Boolean getSortByName() {
		return sortByName;
	}

	public void setSortByName(Boolean sortByName) {
		this.sortByName = sortByName;
	}

	// Holds an enum constant name as text; createBerthFilterDataForDockWalk puts
	// BerthOnDockSortType.LEFT_RIGHT_MIXED_ASC.name() here, and the form fills it from a
	// NameValueData value.
	@Transient
	public String getBerthOnDockSort() {
		return berthOnDockSort;
	}

	public void setBerthOnDockSort(String berthOnDockSort) {
		this.berthOnDockSort = berthOnDockSort;
	}

	// Returns the wrapper, so after setCheckDimensions(null) this gives null, and unboxing that to
	// boolean throws NullPointerException.
	@Transient
	public Boolean getCheckDimensions() {
		return checkDimensions;
	}

	public void setCheckDimensions(Boolean checkDimensions) {
		this.checkDimensions = checkDimensions;
	}

	// Persisted despite sitting among @Transient properties; SORT_PRIKAZ is a real column.
	@Column(name = "SORT_PRIKAZ")
	public Integer getSortPrikaz() {
		return sortPrikaz;
	}

	public void setSortPrikaz(Integer sortPrikaz) {
		this.sortPrikaz = sortPrikaz;
	}

	// Filter input typed into a text field; not a stored berth dimension.
	@Transient
	public BigDecimal getAvailableLength() {
		return availableLength;
	}

	public void setAvailableLength(BigDecimal availableLength) {
		this.availableLength = availableLength;
	}

	@Transient
	public BigDecimal getAvailableWidth() {
		return availableWidth;
	}

	public void setAvailableWidth(BigDecimal availableWidth) {
		this.availableWidth = availableWidth;
	}

	// Recomputed from dolzina on every call, overwriting the field, so a value passed to
	// setDolzinaSecondary is lost on the next read. @Transient keeps the provider from storing or
	// loading it.
	@Transient
	public BigDecimal getDolzinaSecondary() {
		// A null dolzina is passed straight to CommonUtils.getDualMeasureValue, whose result
		// decides what callers see.
		dolzinaSecondary = CommonUtils.getDualMeasureValue(dolzina);
		return dolzinaSecondary;
	}

	// Whatever is stored here is replaced on the next getDolzinaSecondary call.
	public void setDolzinaSecondary(BigDecimal dolzinaSecondary) {
		this.dolzinaSecondary = dolzinaSecondary;
	}

	// Recomputed from sirina on every call, as with getDolzinaSecondary.
	@Transient
	public BigDecimal getSirinaSecondary() {
		sirinaSecondary = CommonUtils.getDualMeasureValue(sirina);
		return sirinaSecondary;
	}

	public void setSirinaSecondary(BigDecimal sirinaSecondary) {
		this.sirinaSecondary = sirinaSecondary;
	}

	// Recomputed from visina on every call, as with getDolzinaSecondary.
	@Transient
	public BigDecimal getVisinaSecondary() {
		visinaSecondary = CommonUtils.getDualMeasureValue(visina);
		return visinaSecondary;
	}

	public void setVisinaSecondary(BigDecimal visinaSecondary) {
		this.visinaSecondary = visinaSecondary;
	}

	// Filter value only; the form fills it from Nnlocation ids, and setDefaultLocation starts true
	// alongside it.
	@Transient
	public Long getIdLocation() {
		return idLocation;
	}

	public void setIdLocation(Long idLocation) {
		this.idLocation = idLocation;
	}

	// Has no mapping annotation, yet under property access it is still persisted, under the
	// default column name derived from the property. The form maps its check box to "Y" and "N".
	public String getDockwalk() {
		return dockwalk;
	}

	public void setDockwalk(String dockwalk) {
		this.dockwalk = dockwalk;
	}

	// Stores the NnprivezType sifra picked in the form; the readable text for tables goes in the
	// @Transient berthTypeDesc.
	@Column(name = "BERTH_TYPE")
	public String getBerthType() {
		return berthType;
	}

	public void setBerthType(String berthType) {
		this.berthType = berthType;
	}

	// namePlacing, boatGroupPlacing and boatPlacing are each stored as the text value of the
	// NameValueData chosen in their combo boxes.
	@Column(name = "NAME_PLACING")
	public String getNamePlacing() {
		return namePlacing;
	}

	public void setNamePlacing(String namePlacing) {
		this.namePlacing = namePlacing;
	}

	@Column(name = "BOAT_GROUP_PLACING")
	public String getBoatGroupPlacing() {
		return boatGroupPlacing;
	}

	public void setBoatGroupPlacing(String boatGroupPlacing) {
		this.boatGroupPlacing = boatGroupPlacing;
	}

	@Column(name = "BOAT_PLACING")
	public String getBoatPlacing() {
		return boatPlacing;
	}

	public void setBoatPlacing(String boatPlacing) {
		this.boatPlacing = boatPlacing;
	}

	// The sum-limits query only counts berths whose value here is exactly 'Y'.
	@Column(name = "OCCUPANCY_STATISTICS")
	public String getOccupancyStatistics() {
		return occupancyStatistics;
	}

	public void setOccupancyStatistics(String occupancyStatistics) {
		this.occupancyStatistics = occupancyStatistics;
	}

	// Edited through the WEIGHT_NS form field; separate from the DOVOLJENA_TEZA_PLOVILA column.
	@Column(name = "WEIGHT")
	public BigDecimal getWeight() {
		return weight;
	}

	public void setWeight(BigDecimal weight) {
		this.weight = weight;
	}

	// Looked up through QUERY_NAME_GET_ALL_BY_ID_HASH with an exact comparison.
	@Column(name = "ID_HASH")
	public String getIdHash() {
		return idHash;
	}

	public void setIdHash(String idHash) {
		this.idHash = idHash;
	}

	// Free text edited in a TEXT_AREA; svgOblikaFront below is handled the same way.
	@Column(name = "SVG_OBLIKA_TOP")
	public String getSvgOblikaTop() {
		return svgOblikaTop;
	}

	public void setSvgOblikaTop(String svgOblikaTop) {
		this.svgOblikaTop = svgOblikaTop;
	}

	@Column(name = "SVG_OBLIKA_FRONT")
	public String getSvgOblikaFront() {
		return svgOblikaFront;
	}

	public void setSvgOblikaFront(String svgOblikaFront) {
		this.svgOblikaFront = svgOblikaFront;
	}

	@Column(name = "RESERVATION_DEFAULT")
	public String getReservationDefault() {
		return reservationDefault;
	}

	public void setReservationDefault(String reservationDefault) {
		this.reservationDefault = reservationDefault;
	}

	// Stored "Y"/"N" flag, unlike onlineBooking, which is a @Transient Boolean filter.
	@Column(name = "ONLINE_BOOKING_EXCLUDE")
	public String getOnlineBookingExclude() {
		return onlineBookingExclude;
	}

	public void setOnlineBookingExclude(String onlineBookingExclude) {
		this.onlineBookingExclude = onlineBookingExclude;
	}

	@Column(name = "TIMBER_BEAM_WIDTH")
	public BigDecimal getTimberBeamWidth() {
		return timberBeamWidth;
	}

	public void setTimberBeamWidth(BigDecimal timberBeamWidth) {
		this.timberBeamWidth = timberBeamWidth;
	}

	// The stored surface value; surfaceMin and surfaceMax are only filter bounds.
	@Column(name = "SURFACE")
	public BigDecimal getSurface() {
		return surface;
	}

	public void setSurface(BigDecimal surface) {
		this.surface = surface;
	}

	// The active-only queries compare this column with the literal 'Y'.
	@Column(name = "ACTIVE")
	public String getActive() {
		return active;
	}

	// Any text is accepted; only exactly 'Y' passes the active-only queries, while isActiveStatus
	// decodes the same text through StringUtils.getBoolFromEngStr.
	public void setActive(String active) {
		this.active = active;
	}

	// Long id picked in the form from Nnpedestal by idPedestal.
	@Column(name = "ID_PEDESTAL")
	public Long getIdPedestal() {
		return idPedestal;
	}

	public void setIdPedestal(Long idPedestal) {
		this.idPedestal = idPedestal;
	}

	@Column(name = "DIRTY")
	public String getDirty() {
		return dirty;
	}

	public void setDirty(String dirty) {
		this.dirty = dirty;
	}
	
	// No form field; keeps its true default unless code changes it.
	@Transient
	public Boolean getCheckZeroLimit() {
		return checkZeroLimit;
	}

	public void setCheckZeroLimit(Boolean checkZeroLimit) {
		this.checkZeroLimit = checkZeroLimit;
	}
	
	@Transient
	public Boolean getAttachmentElectricity() {
		return attachmentElectricity;
	}

	public void setAttachmentElectricity(Boolean attachmentElectricity) {
		this.attachmentElectricity = attachmentElectricity;
	}

	// Long id chosen from NnAmperage in the form; the plug type below is a String id from NnEuus.
	@Transient
	public Long getAttachmentElectricityAmperage() {
		return attachmentElectricityAmperage;
	}

	public void setAttachmentElectricityAmperage(Long attachmentElectricityAmperage) {
		this.attachmentElectricityAmperage = attachmentElectricityAmperage;
	}

	@Transient
	public String getAttachmentElectricityPlugType() {
		return attachmentElectricityPlugType;
	}

	public void setAttachmentElectricityPlugType(String attachmentElectricityPlugType) {
		this.attachmentElectricityPlugType = attachmentElectricityPlugType;
	}

	// dateFrom and dateTo have no form field, so only code fills them, and nothing here checks
	// their order.
	@Transient
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Transient
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	// presentOnGraphics and notPresentOnGraphics are separate flags, and only the second has a
	// form check box.
	@Transient
	public Boolean getPresentOnGraphics() {
		return presentOnGraphics;
	}

	public void setPresentOnGraphics(Boolean presentOnGraphics) {
		this.presentOnGraphics = presentOnGraphics;
	}

	@Transient
	public Boolean getNotPresentOnGraphics() {
		return notPresentOnGraphics;
	}

	public void setNotPresentOnGraphics(Boolean notPresentOnGraphics) {
		this.notPresentOnGraphics = notPresentOnGraphics;
	}

	// The getter is getSetDefaultLocation because the property itself is named setDefaultLocation.
	@Transient
	public Boolean getSetDefaultLocation() {
		return setDefaultLocation;
	}

	public void setSetDefaultLocation(Boolean setDefaultLocation) {
		this.setDefaultLocation = setDefaultLocation;
	}

	// dolzinaMin and dolzinaMax bind to the LENGTH_FROM and LENGTH_TO fields; nothing here checks
	// min against max.
	@Transient
	public BigDecimal getDolzinaMin() {
		return dolzinaMin;
	}

	public void setDolzinaMin(BigDecimal dolzinaMin) {
		this.dolzinaMin = dolzinaMin;
	}

	@Transient
	public BigDecimal getDolzinaMax() {
		return dolzinaMax;
	}

	public void setDolzinaMax(BigDecimal dolzinaMax) {
		this.dolzinaMax = dolzinaMax;
	}

	// Single lower bound, as is globinaMin; neither has an upper counterpart.
	@Transient
	public BigDecimal getSirinaMin() {
		return sirinaMin;
	}

	public void setSirinaMin(BigDecimal sirinaMin) {
		this.sirinaMin = sirinaMin;
	}

	@Transient
	public BigDecimal getGlobinaMin() {
		return globinaMin;
	}

	public void setGlobinaMin(BigDecimal globinaMin) {
		this.globinaMin = globinaMin;
	}

	// Plain text in the form, not a list of amperage ids.
	@Transient
	public String getAttachmentsAmperages() {
		return attachmentsAmperages;
	}

	public void setAttachmentsAmperages(String attachmentsAmperages) {
		this.attachmentsAmperages = attachmentsAmperages;
	}

	@Transient
	public Boolean getActiveSublease() {
		return activeSublease;
	}

	public void setActiveSublease(Boolean activeSublease) {
		this.activeSublease = activeSublease;
	}
	
	// No form field; null until code sets it.
	@Transient
	public Boolean getMeterPresent() {
		return meterPresent;
	}

	public void setMeterPresent(Boolean meterPresent) {
		this.meterPresent = meterPresent;
	}

	// Codes are compared trimmed and upper-cased by fromString; YEAR_PRORATA is stored as "YP".
	public enum MinBerthPriceType {
		UNKNOWN("UNKNOWN"),
		YEAR_PRORATA("YP");

		private final String code;

		private MinBerthPriceType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Never returns null. A value that matches no code, including null or unknown text, gives
		 * UNKNOWN, and so does the literal "UNKNOWN".
		 */
		public static MinBerthPriceType fromString(String value) {
			// Loops through values() in declaration order and returns the first code match; "yp"
			// or " YP " both give YEAR_PRORATA.
			for (MinBerthPriceType type : values()) {
				if (StringUtils.areTrimmedUpperStrEql(value, type.getCode())) {
					return type;
				}
			}
			// Reached when no code matched, for example for null or "XY".
			return UNKNOWN;
		}
	}

	@Transient
	public String getMaintenanceComment() {
		return maintenanceComment;
	}

	public void setMaintenanceComment(String maintenanceComment) {
		this.maintenanceComment = maintenanceComment;
	}
	
	// calculationKat and calculationVrsta have no form field and are never persisted.
	@Transient
	public String getCalculationKat() {
		return calculationKat;
	}

	public void setCalculationKat(String calculationKat) {
		this.calculationKat = calculationKat;
	}

	@Transient
	public String getCalculationVrsta() {
		return calculationVrsta;
	}

	public void setCalculationVrsta(String calculationVrsta) {
		this.calculationVrsta = calculationVrsta;
	}

	// Long id chosen from Nnpriklj by nnprikljId in the form.
	@Transient
	public Long getNnprikljIdSelect() {
		return nnprikljIdSelect;
	}

	public void setNnprikljIdSelect(Long nnprikljIdSelect) {
		this.nnprikljIdSelect = nnprikljIdSelect;
	}

	@Transient
	public List<Nnpriklj> getAttachments() {
		return attachments;
	}

	// Stores the caller's list reference as given, so later changes to that list show through
	// getAttachments.
	public void setAttachments(List<Nnpriklj> attachments) {
		this.attachments = attachments;
	}

	// Feeds the hidden BERTH_TYPE_NS column in the dual-measurement table set.
	@Transient
	public String getBerthTypeDesc() {
		return berthTypeDesc;
	}

	public void setBerthTypeDesc(String berthTypeDesc) {
		this.berthTypeDesc = berthTypeDesc;
	}

	// Length times width; a 12 by 4 berth gives 48. What happens when either is null is left to
	// NumberUtils.multiply.
	@Transient
	public BigDecimal getArea() {
		return NumberUtils.multiply(dolzina, sirina);
	}

	// The id serves as the value and the berth mark as the name wherever berths are listed through
	// ValueNameRetrievable.
	@Override
	@Transient
	public Object getValue() {
		return idPrivez;
	}

	@Override
	@Transient
	public String getName() {
		return nPriveza;
	}

	// The internal description is the berth mark as well.
	@Override
	@Transient
	public String getInternalDesc() {
		return nPriveza;
	}

	// Converts the stored active text to a boolean through StringUtils.getBoolFromEngStr.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}

	// Derived from the objekt code on every call. How unknown codes map is decided by
	// NnobjektObjectType.fromCode.
	@Transient
	public NnobjektObjectType getNnobjektObjectType() {
		return NnobjektObjectType.fromCode(objekt);
	}

	// Builds a non-persisted filter bean for the berths on one pier: pier set, dockwalk flag on,
	// and ordering LEFT_RIGHT_MIXED_ASC. The ordering is stored by enum name, so renaming that
	// constant changes the text consumers read back. The bean also carries the constructor's
	// active flag and the true defaults of checkDimensions, checkZeroLimit and setDefaultLocation.
	@Transient
	public static Nnprivez createBerthFilterDataForDockWalk(String kategorija) {
		Nnprivez nnprivezFilterData = new Nnprivez();
		nnprivezFilterData.setKategorija(kategorija);
		// name() yields the constant's identifier, so the stored text is "LEFT_RIGHT_MIXED_ASC".
		nnprivezFilterData.setBerthOnDockSort(BerthOnDockSortType.LEFT_RIGHT_MIXED_ASC.name());
		nnprivezFilterData.setDockwalk(YesNoKey.YES.engVal());
		return nnprivezFilterData;
	}

	// Tags written in text as a name wrapped in percent signs. Changing a code means text that
	// still holds the old tag no longer matches it.
	public enum NnprivezInstructionTag {
		BERTH_NAME("%BERTH_NAME%"),
		BERTH_LENGTH("%BERTH_LENGTH%"),
		BERTH_WIDTH("%BERTH_WIDTH%"),
		BERTH_HEIGHT("%BERTH_HEIGHT%"),
		BERTH_DEPTH("%BERTH_DEPTH%"),
		BERTH_LAST_NOTE("%BERTH_LAST_NOTE%"),
		BERTH_NOTES("%BERTH_NOTES%"),
		BERTH_EL_ATTACH_VOLTAGE("%BERTH_EL_ATTACH_VOLTAGE%"),
		BERTH_EL_ATTACH_AMPERAGE("%BERTH_EL_ATTACH_AMPERAGE%"),
		BERTH_EL_ATTACH_PLUG_TYPE("%BERTH_EL_ATTACH_PLUG_TYPE%");

		private final String code;

		private NnprivezInstructionTag(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * True when str contains at least one of the voltage, amperage or plug-type tags, matched
		 * as exact, case-sensitive substrings. A null string gives false.
		 */
		public static boolean doesStringContainElectricityAttachmentType(String str) {
			// Checked first so that contains is never called on null.
			if (str == null) {
				return false;
			}
			// "Plug %BERTH_EL_ATTACH_PLUG_TYPE%" gives true; "%berth_el_attach_voltage%" gives
			// false, because case differs; "%BERTH_NAME%" alone gives false.
			if (!str.contains(BERTH_EL_ATTACH_VOLTAGE.code) &&
					!str.contains(BERTH_EL_ATTACH_AMPERAGE.code) &&
					!str.contains(BERTH_EL_ATTACH_PLUG_TYPE.code)) {
				return false;
			}
			return true;
		}

		/**
		 * One entry per tag in declaration order, with the tag code as both name and value. A new
		 * list is built on each call.
		 */
		public static List<NameValueData> getAvailableTypes() {
			// With the ten tags declared, the list has ten entries, the first with name and value
			// "%BERTH_NAME%".
			List<NameValueData> types = new ArrayList<>();
			for (NnprivezInstructionTag tag : values()) {
				types.add(new NameValueData(tag.getCode(), tag.getCode()));
			}
			return types;
		}
	}

	@Transient
	public Boolean getFilterByUserLocations() {
		return filterByUserLocations;
	}

	public void setFilterByUserLocations(Boolean filterByUserLocations) {
		this.filterByUserLocations = filterByUserLocations;
	}

	// No form field; only code sets it.
	@Transient
	public Boolean getExcludeBerthsOnSublease() {
		return excludeBerthsOnSublease;
	}

	public void setExcludeBerthsOnSublease(Boolean excludeBerthsOnSublease) {
		this.excludeBerthsOnSublease = excludeBerthsOnSublease;
	}

	// The maintenance check box is a Boolean; maintenanceFrom and maintenanceTo are its date
	// fields, and nothing here checks their order.
	@Transient
	public Boolean getMaintenanceFilter() {
		return maintenanceFilter;
	}

	public void setMaintenanceFilter(Boolean maintenanceFilter) {
		this.maintenanceFilter = maintenanceFilter;
	}

	@Transient
	public LocalDate getMaintenanceFrom() {
		return maintenanceFrom;
	}

	public void setMaintenanceFrom(LocalDate maintenanceFrom) {
		this.maintenanceFrom = maintenanceFrom;
	}

	@Transient
	public LocalDate getMaintenanceTo() {
		return maintenanceTo;
	}

	public void setMaintenanceTo(LocalDate maintenanceTo) {
		this.maintenanceTo = maintenanceTo;
	}

	// Long id picked from NnAmperageType by idAmperageType.
	@Transient
	public Long getAttachmentElectricityAmperageType() {
		return attachmentElectricityAmperageType;
	}

	public void setAttachmentElectricityAmperageType(Long attachmentElectricityAmperageType) {
		this.attachmentElectricityAmperageType = attachmentElectricityAmperageType;
	}

	// surfaceMin and surfaceMax both use the SURFACE_NS caption, so the two fields show the same
	// label.
	@Transient
	public BigDecimal getSurfaceMin() {
		return surfaceMin;
	}

	public void setSurfaceMin(BigDecimal surfaceMin) {
		this.surfaceMin = surfaceMin;
	}

	@Transient
	public BigDecimal getSurfaceMax() {
		return surfaceMax;
	}

	public void setSurfaceMax(BigDecimal surfaceMax) {
		this.surfaceMax = surfaceMax;
	}
	
}
