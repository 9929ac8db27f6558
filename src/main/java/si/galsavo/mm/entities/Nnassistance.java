/*
 * Maps one row of the NNASSISTANCE table through JPA property access, since @Id sits on a getter,
 * so every getter not marked @Transient becomes a column. The class-level annotations drive
 * generic screens. The table set lists eight properties by position. The form set binds eleven
 * properties to text areas, combo boxes and Y/N check boxes, naming each through the string
 * constants below. The two named queries read active rows, by type or for the portal. The nested
 * enum supplies the type choices, and the translation helpers move the six per-language
 * descriptions in and out of an ItemTranslationData.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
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
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Getter;
import si.galsavo.common.annotations.EntityDescriptor;
import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.Translatable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.ItemTranslationData;

/**
 * The persistent class for the NNASSISTANCE database table.
 * 
 */
@Entity
@EntityDescriptor(idColumnName = "id", idColumnClass = Long.class, descriptionColumnName = "opis", 
		activeColumnName = "akt", portalColumnName = "showInPortal")
@NamedQueries({
	// Both queries keep only rows whose akt equals the literal 'Y', so a null akt never matches.
	// getAllByType compares type to the :type parameter as bound. The portal query also requires
	// showInPortal = 'Y' and sorts by opis ascending.
	@NamedQuery(name=Nnassistance.QUERY_NAME_GET_ALL_BY_TYPE, query="SELECT N FROM Nnassistance N "
			+ "WHERE N.type = :type AND N.akt = 'Y'"),
	@NamedQuery(name=Nnassistance.QUERY_NAME_GET_ALL_ACTIVE_FOR_PORTAL, query="SELECT N FROM Nnassistance N "
			+ "WHERE N.akt = 'Y' AND N.showInPortal = 'Y' ORDER BY N.opis ASC")
})
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", tableProperties = {
						@TableProperties(captionKey = "DESCRIPTION_NS", propertyId = Nnassistance.OPIS, position = 10),
						@TableProperties(captionKey = "INTERNAL_DESCRIPTION", propertyId = Nnassistance.INTERNI_OPIS, position = 20),
						@TableProperties(captionKey = "TYPE_NS", propertyId = Nnassistance.TYPE, position = 30),
						@TableProperties(captionKey = "ALARM_NS", propertyId = Nnassistance.ALARM, booleanString = true, position = 40),
						@TableProperties(captionKey = "EMAIL_NS", propertyId = Nnassistance.EMAIL, booleanString = true, position = 50),
						@TableProperties(captionKey = "SMS", propertyId = Nnassistance.SMS, booleanString = true, position = 60),
						@TableProperties(captionKey = "NOTIFICATION_NS", propertyId = Nnassistance.NOTIFICATION, booleanString = true, position = 70),
						@TableProperties(captionKey = "SHOW_IN_PORTAL", propertyId = Nnassistance.SHOW_IN_PORTAL, booleanString = true, position = 80)
				})
		}
)
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(captionKey = "DESCRIPTION_NS", propertyId = Nnassistance.OPIS, fieldType = FieldType.TEXT_AREA),
						@FormProperties(captionKey = "INTERNAL_DESCRIPTION", propertyId = Nnassistance.INTERNI_OPIS, fieldType = FieldType.TEXT_AREA),
						@FormProperties(captionKey = "COMMENT_NS", propertyId = Nnassistance.COMMENT_BUILD, fieldType = FieldType.TEXT_AREA),
						@FormProperties(captionKey = "TYPE_NS", propertyId = Nnassistance.TYPE, fieldType = FieldType.COMBO_BOX, 
								beanClass = NameValueData.class,  beanIdClass = String.class, beanPropertyId = "value"),
						@FormProperties(captionKey = "ALARM_NS", propertyId = Nnassistance.ALARM, fieldType = FieldType.CHECK_BOX, 
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(captionKey = "EMAIL_NS", propertyId = Nnassistance.EMAIL, fieldType = FieldType.CHECK_BOX, 
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(captionKey = "SMS", propertyId = Nnassistance.SMS, fieldType = FieldType.CHECK_BOX, 
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(captionKey = "NOTIFICATION_NS", propertyId = Nnassistance.NOTIFICATION, fieldType = FieldType.CHECK_BOX, 
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(captionKey = "SHOW_IN_PORTAL", propertyId = Nnassistance.SHOW_IN_PORTAL, fieldType = FieldType.CHECK_BOX, 
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(captionKey = "ACTIVE_A_1SM", propertyId = Nnassistance.AKT, fieldType = FieldType.CHECK_BOX, 
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),						
						@FormProperties(captionKey = "ADD_TAG", propertyId = Nnassistance.COMMENT_BUILD_TAG, fieldType = FieldType.COMBO_BOX, 
								beanClass = NameValueData.class,  beanIdClass = String.class, beanPropertyId = "value")
				})
		}
)
public class Nnassistance implements Serializable, ValueNameRetrievable, Translatable{
	private static final long serialVersionUID = 1L;
	
	// The @NamedQuery annotations reference these constants, so the registered name and any lookup
	// made through the constant stay in step.
	public static final String QUERY_NAME_GET_ALL_BY_TYPE = "Nnassistance.getAllByType";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_FOR_PORTAL = "Nnassistance.getAllActiveForPortal";

	// Each value is the JavaBean property name of its getter, so getInterniOpis gives interniOpis.
	// Renaming a getter means changing its constant, or the annotations point at a property that
	// no longer exists.
	public static final String ID = "id";
	public static final String AKT = "akt";
	public static final String ALARM = "alarm";
	public static final String EMAIL = "email";
	public static final String SMS = "sms";
	
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	
	public static final String TYPE = "type";
	public static final String SHOW_IN_PORTAL = "showInPortal";
	public static final String COMMENT_BUILD = "commentBuild";
	public static final String NOTIFICATION = "notification";
	
	// COMMENT_BUILD_TAG names a property whose getter is @Transient, so the ADD_TAG combo box
	// edits a value that is never written to the table. NOTIFICATION_TITLE and
	// NOTIFICATION_CONTENT_BUILD name persisted columns that neither annotation set shows.
	public static final String COMMENT_BUILD_TAG = "commentBuildTag";
	public static final String NOTIFICATION_TITLE = "notificationTitle";
	public static final String NOTIFICATION_CONTENT_BUILD = "notificationContentBuild";
	
	// Lombok generates the constructor that takes the code, and @Getter on the field generates
	// getCode().
	@AllArgsConstructor
	public static enum NnassistanceType {
		UNKNOWN("UNKNOWN"),
		BOAT("BOA"),
		CAR("CAR"),
		MENU_ORDER("MNO");
		
		@Getter private final String code;
		
		/**
		 * Scans the constants in declaration order and returns the first whose code matches
		 * according to StringUtils.areTrimmedStrEql, so "CAR" yields CAR and "MNO" yields
		 * MENU_ORDER. When nothing matches, it returns UNKNOWN rather than null.
		 */
		public static NnassistanceType fromCode(String code) {
			for(NnassistanceType type : NnassistanceType.values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			
			return UNKNOWN;
		}
		
		/**
		 * Builds a new list on each call with BOAT, CAR and MENU_ORDER in that order, each as a
		 * NameValueData built from the constant's name() and its code. UNKNOWN is left out, so it
		 * is never offered as a choice.
		 */
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(BOAT.name(), BOAT.getCode()));
			availableTypes.add(new NameValueData(CAR.name(), CAR.getCode()));
			availableTypes.add(new NameValueData(MENU_ORDER.name(), MENU_ORDER.getCode()));
			return availableTypes;
		}
	}

	private Long id;
	private String akt;
	private String alarm;
	private String email;
	private String sms;    

	private String interniOpis;
	private String opis;
	// These map to the DESCRIPTION_* columns and are exchanged as one group by the
	// ItemTranslationData helpers and the Translatable getters below.
	private String descriptionEng;
	private String descriptionSlo;
	private String descriptionIta;
	private String descriptionFra;
	private String descriptionCro;
	private String descriptionDeu;
	
	// type is stored as a plain string and compared as-is by getAllByType.
	// NnassistanceType.fromCode turns such a string into a constant.
	private String type;
	private String showInPortal;
	private String commentBuild;
	private String notification;

	private String commentBuildTag;
	private String notificationTitle;
	private String notificationContentBuild;
	
	public Nnassistance() {
	}

	// Ids come from the NNASSISTANCE_SEQ sequence. allocationSize = 1 makes the provider fetch one
	// sequence value per insert instead of reserving a block, so the id set on persist is the
	// value the sequence returned.
	@Id
	@Column(name="ID")
	@SequenceGenerator(name="NNASSISTANCE_ID_GENERATOR", sequenceName="NNASSISTANCE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="NNASSISTANCE_ID_GENERATOR")
	public Long getId() {
		return this.id;
	}

	// @Transient keeps this second accessor for the same id from being mapped as another column.
	// It only delegates to getId().
	@Transient
	public Long getId_2() {
		return getId();
	}

	public void setId(Long id) {
		this.id = id;
	}


	// akt is the flag both named queries test against 'Y'. The form writes it through a check box
	// as "Y" or "N".
	@Column(name="AKT")
	public String getAkt() {
		return this.akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
	}


	// alarm, email, sms, notification and showInPortal follow the same convention: the form stores
	// "Y" or "N", and the table renders them as boolean strings.
	@Column(name="ALARM")
	public String getAlarm() {
		return this.alarm;
	}

	public void setAlarm(String alarm) {
		this.alarm = alarm;
	}


	@Column(name="EMAIL")
	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		this.email = email;
	}


	@Column(name="SMS")
	public String getSms() {
		return this.sms;
	}

	public void setSms(String sms) {
		this.sms = sms;
	}


	@Column(name="INTERNI_OPIS")
	public String getInterniOpis() {
		return this.interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}


	@Column(name="OPIS")
	public String getOpis() {
		return this.opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}


	@Column(name="DESCRIPTION_ENG")
	public String getDescriptionEng() {
		return this.descriptionEng;
	}

	public void setDescriptionEng(String descriptionEng) {
		this.descriptionEng = descriptionEng;
	}


	@Column(name="DESCRIPTION_SLO")
	public String getDescriptionSlo() {
		return this.descriptionSlo;
	}

	public void setDescriptionSlo(String descriptionSlo) {
		this.descriptionSlo = descriptionSlo;
	}


	@Column(name="DESCRIPTION_ITA")
	public String getDescriptionIta() {
		return this.descriptionIta;
	}

	public void setDescriptionIta(String descriptionIta) {
		this.descriptionIta = descriptionIta;
	}


	@Column(name="DESCRIPTION_FRA")
	public String getDescriptionFra() {
		return this.descriptionFra;
	}

	public void setDescriptionFra(String descriptionFra) {
		this.descriptionFra = descriptionFra;
	}


	@Column(name="DESCRIPTION_CRO")
	public String getDescriptionCro() {
		return this.descriptionCro;
	}

	public void setDescriptionCro(String descriptionCro) {
		this.descriptionCro = descriptionCro;
	}


	@Column(name="DESCRIPTION_DEU")
	public String getDescriptionDeu() {
		return this.descriptionDeu;
	}

	public void setDescriptionDeu(String descriptionDeu) {
		this.descriptionDeu = descriptionDeu;
	}


	@Column(name="TYPE")
	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}


	@Column(name="SHOW_IN_PORTAL")
	public String getShowInPortal() {
		return this.showInPortal;
	}

	public void setShowInPortal(String showInPortal) {
		this.showInPortal = showInPortal;
	}


	@Column(name="COMMENT_BUILD")
	public String getCommentBuild() {
		return this.commentBuild;
	}

	public void setCommentBuild(String commentBuild) {
		this.commentBuild = commentBuild;
	}


	@Column(name="NOTIFICATION")
	public String getNotification() {
		return this.notification;
	}

	public void setNotification(String notification) {
		this.notification = notification;
	}
	
	@Transient
	public String getCommentBuildTag() {
		return commentBuildTag;
	}

	public void setCommentBuildTag(String commentBuildTag) {
		this.commentBuildTag = commentBuildTag;
	}
	

	// Copies the six descriptions into a new ItemTranslationData, pairing descriptionCro with hrHr
	// and descriptionDeu with deDe. The strings are immutable, so editing the result changes
	// nothing here until it is passed to setTranslationsFromDataForName.
	@Transient
	public ItemTranslationData getItemTranslationDataForName() {
		ItemTranslationData itemTranslationData = new ItemTranslationData();
		itemTranslationData.setEnGb(descriptionEng);
		itemTranslationData.setSlSi(descriptionSlo);
		itemTranslationData.setHrHr(descriptionCro);
		itemTranslationData.setItIt(descriptionIta);
		itemTranslationData.setFrFr(descriptionFra);
		itemTranslationData.setDeDe(descriptionDeu);
		return itemTranslationData;
	}

	@Transient
	public void setTranslationsFromDataForName(ItemTranslationData itemTranslationData) {
		this.setDescriptionEng(itemTranslationData.getEnGb());
		this.setDescriptionSlo(itemTranslationData.getSlSi());
		this.setDescriptionCro(itemTranslationData.getHrHr());
		this.setDescriptionIta(itemTranslationData.getItIt());
		this.setDescriptionFra(itemTranslationData.getFrFr());
		this.setDescriptionDeu(itemTranslationData.getDeDe());
		
	}
	
	// For ValueNameRetrievable, id serves as the value, opis as the display name and interniOpis
	// as the internal description.
	@Transient
	@Override
	public Object getValue() {
		return id;
	}

	@Transient
	@Override
	public String getName() {
		return opis;
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return interniOpis;
	}
	
	// The default translation is opis. Each language getter returns its own field with no fallback
	// to opis when that field is null.
	@Transient
	public String getDefaultTranslation() {
		return opis;
	}
	
	@Transient
	public String getEnglish() {
		return descriptionEng;
	}
	
	@Transient
	public String getSlovene() {
		return descriptionSlo;
	}
	
	@Transient
	public String getCroatian() {
		return descriptionCro;
	}
	
	@Transient
	public String getGerman() {
		return descriptionDeu;
	}
	
	@Transient
	public String getItalian() {
		return descriptionIta;
	}
	
	@Transient
	public String getFrench() {
		return descriptionFra;
	}

	@Column(name = "NOTIFICATION_TITLE")
	public String getNotificationTitle() {
		return notificationTitle;
	}

	public void setNotificationTitle(String notificationTitle) {
		this.notificationTitle = notificationTitle;
	}

	@Column(name = "NOTIFICATION_CONTENT_BUILD")
	public String getNotificationContentBuild() {
		return notificationContentBuild;
	}

	public void setNotificationContentBuild(String notificationContentBuild) {
		this.notificationContentBuild = notificationContentBuild;
	}
}
