/*
 * Subclasses FileProvider without changing it, which gives the provider a class name of its own.
 */
package com.sysario.oiltogetherc.qqapi;

import androidx.core.content.FileProvider;

public class MyProvider extends FileProvider {

}
