package com.milevel.camu.mycamuapp.events;

/**
 * Posted when a registration has been accepted. It carries nothing.
 */
public class RegistrationSuccessEvent {
}
