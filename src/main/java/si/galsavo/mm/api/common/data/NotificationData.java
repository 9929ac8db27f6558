/*
 * Carries one message to a customer. It holds the ids, the referenced object type, the message
 * type, title, body, creation time and an active flag. The nested NotificationType enum lists two
 * message type codes, NOTIFICATION and EMAILS. messageType itself is a free String, so nothing
 * ties it to the enum unless callers set it from getCode(). The creation time passes through the
 * project's LocalDateTime serializer and deserializer.
 */
package si.galsavo.mm.api.common.data;

import java.time.LocalDateTime;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import si.galsavo.mm.utils.LocalDateTimeDeserializer;
import si.galsavo.mm.utils.LocalDateTimeSerializer;

/**
 * A message to a customer (a notification or an e-mail), as the REST API returns it.
 */
public class NotificationData {

	private Long notificationId;
	private Long customerId;
	private String referenceObjectType;
	private String messageType;
	private String title;
	private String message;
	private LocalDateTime dateTimeCreated;
	/**
	 * A primitive boolean, so it is false until set and can never be null, unlike the boxed id
	 * fields.
	 */
	private boolean active;

	/**
	 * Where a message comes from, sent as its messageType.
	 */
	public enum NotificationType {
		NOTIFICATION("NOTIFICATION"),
		EMAILS("EMAILS");

		/**
		 * Each code matches its constant's name, but getCode reads this stored field, not name().
		 */
		private final String code;

		private NotificationType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	public Long getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(Long notificationId) {
		this.notificationId = notificationId;
	}

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	public String getReferenceObjectType() {
		return referenceObjectType;
	}

	public void setReferenceObjectType(String referenceObjectType) {
		this.referenceObjectType = referenceObjectType;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@JsonSerialize(using = LocalDateTimeSerializer.class)
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	public LocalDateTime getDateTimeCreated() {
		return dateTimeCreated;
	}

	public void setDateTimeCreated(LocalDateTime dateTimeCreated) {
		this.dateTimeCreated = dateTimeCreated;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
