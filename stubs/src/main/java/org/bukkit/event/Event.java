/* Stand-in for the Spigot API's Event. */
package org.bukkit.event;

public abstract class Event {
}
