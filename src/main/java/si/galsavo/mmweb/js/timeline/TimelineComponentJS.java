/*
 * Vaadin server-side JavaScript component that connects a browser-side scheduler to the server
 * through an event bus. Handlers registered in attach receive calls from the connector script,
 * build typed event objects and post them to the Guava EventBus given at construction. Event
 * payloads are re-serialized from JSON and bound to EventJSON with Gson, while cell positions and
 * times are parsed from strings and numbers. The public methods send named calls back to the
 * browser through callFunction, and getState narrows the shared state to TimelineComponentStateJS.
 */
package si.galsavo.mmweb.js.timeline;

import com.google.common.eventbus.EventBus;
import com.google.gson.Gson;
import com.vaadin.annotations.JavaScript;
import com.vaadin.ui.AbstractJavaScriptComponent;
import com.vaadin.ui.JavaScriptFunction;

import elemental.json.JsonArray;

import si.galsavo.common.utils.StringUtils;

/**
 * The connector script must define every function named in callFunction below and invoke the names
 * registered with addFunction.
 */
@JavaScript({"dhtmlxscheduler.js", "dhtmlxscheduler_limit.js", "dhtmlxscheduler_timeline.js", "dhtmlxscheduler_units.js", 
	"timeline_library.js", "timeline_component_connector.js", "dhtmlxscheduler_export.js"})
public class TimelineComponentJS extends AbstractJavaScriptComponent {

	private static final long serialVersionUID = 1L;
	// Shared by every handler; it is not checked for null, so a null bus fails only when the first
	// browser callback posts.
	private EventBus eventBus;
	
	public TimelineComponentJS(EventBus eventBus) {
        this.eventBus = eventBus;
    }
	
	@Override
	public void attach() {
		// Handlers are registered before super.attach(), so they are in place by the time the
		// component is attached.
		addListeners();
		super.attach();
	}

	private void addListeners() {
		addFunction("onEventClicked", new JavaScriptFunction() {
			@Override
			public void call(JsonArray arguments) {
				// toJson() turns the first argument back into JSON text so Gson can bind it to
				// EventJSON; a new Gson is built on each call.
				EventJSON eventClicked = new Gson().fromJson(arguments.get(0).toJson(), EventJSON.class);
				eventBus.post(new TimelineEventClickedEvent(eventClicked));
			}
		});
		addFunction("onEventAdded", new JavaScriptFunction() {
			@Override
			public void call(JsonArray arguments) {
				EventJSON eventAdded = new Gson().fromJson(arguments.get(0).toJson(), EventJSON.class);
				eventBus.post(new TimelineEventAddedEvent(eventAdded));
			}
		});
		addFunction("onEventChanged", new JavaScriptFunction() {
			@Override
			public void call(JsonArray arguments) {
				EventJSON eventChanged = new Gson().fromJson(arguments.get(0).toJson(), EventJSON.class);
				eventBus.post(new TimelineEventChangedEvent(eventChanged));
			}
		});
		addFunction("onCellDblClick", new JavaScriptFunction() {
			@Override
			public void call(JsonArray arguments) {
				// The first two arguments arrive as strings and go through Integer.parseInt, which
				// throws NumberFormatException on non-numeric text. The third arrives as a JSON
				// number (a double) and is truncated to long, so 1500.7 becomes 1500.
				eventBus.post(new TimelineCellDoubleClickEvent(Integer.valueOf(Integer.parseInt(arguments.get(0).asString())), 
						Integer.valueOf(Integer.parseInt(arguments.get(1).asString())),
						Long.valueOf(Double.valueOf(arguments.get(2).asNumber()).longValue())));
			}
		});
		addFunction("onYScaleClick", new JavaScriptFunction() {
			@Override
			public void call(JsonArray arguments) {
				eventBus.post(new TimelineYScaleClickEvent(StringUtils.getIntegerFromStr(arguments.get(0).asString())));
			}
		});
		addFunction("onEventMouseHold", new JavaScriptFunction() {
			@Override
			public void call(JsonArray arguments) {
				EventJSON eventMouseHold = new Gson().fromJson(arguments.get(0).toJson(), EventJSON.class);
				eventBus.post(new TimelineEventMouseHoldEvent(eventMouseHold));
			}
		});
		addFunction("onButtonBackClick", new JavaScriptFunction() {
			@Override
			public void call(JsonArray arguments) {
				eventBus.post(new TimelineButtonBackClickEvent());
			}
		});
		addFunction("onButtonForwardClick", new JavaScriptFunction() {
			@Override
			public void call(JsonArray arguments) {
				eventBus.post(new TimelineButtonForwardClickEvent());
			}
		});
		addFunction("onCellClick", new JavaScriptFunction() {
			@Override
			public void call(JsonArray arguments) {
				// Posts only when neither of the first two arguments is the text "null"; for
				// example ("3", "null", 1500.0) posts nothing, while ("3", "4", 1500.9) posts
				// cells 3 and 4 with time 1500.
				if(!StringUtils.areTrimmedStrEql(arguments.get(0).asString(), "null") && 
						!StringUtils.areTrimmedStrEql(arguments.get(1).asString(), "null")) {
					eventBus.post(new TimelineCellClickEvent(Integer.parseInt(arguments.get(0).asString()), 
							Integer.parseInt(arguments.get(1).asString()), Double.valueOf(arguments.get(2).asNumber()).longValue()));
				}
			}
		});
		addFunction("onEventRightClick", new JavaScriptFunction() {
			@Override
			public void call(JsonArray arguments) {
				EventJSON eventRightClicked = new Gson().fromJson(arguments.get(0).toJson(), EventJSON.class);
				eventBus.post(new TimelineEventRightClickedEvent(eventRightClicked));
			}
		});
		addFunction("onEmptyDblClick", new JavaScriptFunction() {
			@Override
			public void call(JsonArray arguments) {
				// Reads the first argument as a string only after get(0) has returned a non-null
				// element.
				if(arguments.get(0) != null) {
					eventBus.post(new TimelineEmptyDoubleClickEvent(arguments.get(0).asString()));
				}				
			}
		});
		addFunction("onViewChange", new JavaScriptFunction() {
			@Override
			public void call(JsonArray arguments) {
				eventBus.post(new TimelineOnViewChangeEvent(arguments.get(0).asString()));
			}
		});
	}

	// Each of these methods queues a named call with its arguments for the connector script, and
	// Vaadin sends it to the browser with the next response.
	public void initTimeline() {
		callFunction("initTimeline");
	}

	public void updateTimeline() {
		callFunction("updateTimeline");
	}

	public void deleteEvent(Long id) {
		callFunction("deleteEvent", id);
	}

	public void setEventColor(Long id, String eventColor, String textColor) {
		callFunction("setEventColor", id, eventColor, textColor);
	}
	
	public void setDragCreate(boolean value) {
		callFunction("setDragCreate", value);
	}
	
	public void setTimeStep(int timeStep) {
		callFunction("setTimeStep", timeStep);
	}

	public void setStartHour(int startHour) {
		callFunction("setStartHour", startHour);
	}
	
	public void exportToPDF(String config) {
		callFunction("exportToPDF", config);
	}
	
	// The narrower return type is the class Vaadin uses when it creates this component's shared
	// state.
	@Override
	public TimelineComponentStateJS getState() {
		return (TimelineComponentStateJS) super.getState();
	}
}
