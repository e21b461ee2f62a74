package com.milevel.camu.mycamuapp.events;

/**
 * Posted when the storage config request has finished, whether or not it succeeded. It carries
 * nothing.
 */
public class ConfigReceivedEvent {
}
