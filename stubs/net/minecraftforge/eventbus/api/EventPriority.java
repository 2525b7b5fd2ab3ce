// Stand-in for Forge's listener priorities, which no registry serves. Listeners run in this order.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
