package com.milevel.camu.mycamuapp.events;

/**
 * Posted when a sign-in has succeeded. It carries nothing.
 */
public class SuccessLoginEvent {
}
