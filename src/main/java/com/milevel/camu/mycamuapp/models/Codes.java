package com.milevel.camu.mycamuapp.models;

/**
 * Element of VisConfigData.VstData. Nothing in the app reads its members.
 */
public class Codes {
}
