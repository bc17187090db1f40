/*
 * Empty event type whose only information is the type itself.
 */
package cn.pelteno.common.events;

public class ClosePopupWebviewEvent {
}
