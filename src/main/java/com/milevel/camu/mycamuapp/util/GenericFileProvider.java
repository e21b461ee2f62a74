/*
 * Subclasses FileProvider with no changes, so it can be declared as its own provider.
 */
package com.milevel.camu.mycamuapp.util;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {}
