// Stand-in for Forge's event base class, which no registry serves.
package net.minecraftforge.eventbus.api;

public class Event {
}
