/*
 * Form-backed bean for choosing an audience and a tag, or typing a new tag name. The class
 * annotation ties four property ids to fields. The string constants repeat those ids so other code
 * can refer to the fields without writing the text again.
 */
package si.galsavo.mm.utils.data;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;

/**
 * The "default" set names each field by its property id. Renaming a field means changing its
 * propertyId here and its matching constant below as well. Both combo boxes use NameValueData as
 * their bean class with "value" as the bean property.
 */
@FormPropertiesSets(
		formPropertiesSets = { @FormPropertiesSet(id = "default", formProperties = { 
				@FormProperties(propertyId = "audienceId", captionKey = "AUDIENCE", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = "tagName", captionKey = "TAG_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = "createNewTag", captionKey = "CREATE_NEW_TAG", fieldType = FieldType.CHECK_BOX),
				@FormProperties(propertyId = "newTagName", captionKey = "NEW_TAG_NAME", fieldType = FieldType.TEXT_FIELD) })
		})
public class MailChimpSyncContactsData {

	// These strings must match the field names and the propertyId values in the annotation above,
	// character for character.
	public static final String AUDIENCE_ID = "audienceId";
	public static final String TAG_NAME = "tagName";
	public static final String CREATE_NEW_TAG = "createNewTag";
	public static final String NEW_TAG_NAME = "newTagName";

	private String audienceId;
	private String tagName;
	// The box starts unticked. newTagName is not cleared or checked against this flag.
	private boolean createNewTag = false;
	private String newTagName;

	public String getAudienceId() {
		return audienceId;
	}

	public void setAudienceId(String audienceId) {
		this.audienceId = audienceId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	// It uses a get prefix on a primitive boolean where is would be usual. The JavaBeans property
	// is still named createNewTag.
	public boolean getCreateNewTag() {
		return createNewTag;
	}

	public void setCreateNewTag(boolean createNewTag) {
		this.createNewTag = createNewTag;
	}

	public String getNewTagName() {
		return newTagName;
	}

	public void setNewTagName(String newTagName) {
		this.newTagName = newTagName;
	}

}
