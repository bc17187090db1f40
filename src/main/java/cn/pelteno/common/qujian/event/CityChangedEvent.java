/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package cn.pelteno.common.qujian.event;

public class CityChangedEvent {
}
